/*
 * Collects static helpers used across the app: date, duration, size and price formatting;
 * opening-hours text; file, stream, zip and Uri-to-path handling; routing links to the dialer,
 * SMS, mail, store, web views and in-app screens; map marker building; notification, alarm and
 * permission checks; and string, number and cipher utilities. Many methods stand alone, but some
 * form chains. getOpeningHoursSummary splits weekday flags with buildDayRanges and formats the
 * parts with appendDayNames, getWeekdayRangesText and getOpeningHoursText. handleLink tries its
 * handlers in a fixed order before it falls back to openSocialOrWeb. Two static fields hold shared
 * state: languageCode, which getOpeningHoursSummary writes and getOpeningHoursText reads, and
 * markerOffset, which createUserMarker computes once. Many helpers catch failures and return a
 * default, and most string checks go through isBlank, which also treats the text "null" as blank.
 */
package app.util5;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.TabStopSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alivetravel.app.R;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velbevik.dao.model.container.travel.StringHelper;
import com.velbevik.map.SKMapSurfaceViewIMap;
import com.velbevik.osm.views.MarkerItineraryVector;
import com.velbevik.view.GuideContainerSplashScreenActivity;
import com.velbevik.view.component.list.StickyListHeadersRecyclerGridView;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.SKFileManager;
import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.map.SKAnnotation;
import com.zentatec.ngx.map.SKAnnotationView;
import com.zentatec.ngx.map.SKPolyline;
import com.zentatec.ngx.map.SKScreenPoint;
import com.zentatec.ngx.packages.SKPackage;
import com.zentatec.ngx.packages.SKPackageManager;

import app.account.EmailAccount;
import app.agenda.ActionClickListener;
import app.analytics.AnalyticsEventBuilder;
import app.compat3.StringUtils;
import app.compat3.TextSelectionTask;
import app.config.ImageUrls;
import app.compat.ColorUtils;
import app.database.BaseDao;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.dialog2.CallbackDialog;
import app.dispatch.WebViewDialogFragment;
import app.executor2.BackgroundExecutor;
import app.guide.action.Action;
import app.guide.action.NavigationHelper;
import app.html.HtmlParser;
import okhttp3.Response;
import okhttp3.ResponseBody;
import app.list.adapter.BaseListAdapter;
import app.locale.ModePrefs;
import app.locale.UserPrefs;
import app.location.tracking.BackgroundAction;
import app.map6.BaseMapFragment;
import app.task.Observer;
import app.poi.ui.PoiDialogFragment;
import app.poi2.AppSettings;
import app.poi2.Currency2;
import app.poi2.MapAnnotation;
import app.poi2.OperationHours;
import app.poi2.Poi;
import app.poi2.TravelGroupInfo;
import app.poi2.Traveler;
import app.poi2.Trip;
import app.reminder.ItineraryTask;
import app.res.FloatResources;
import app.res.FloatResourcesApi29;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.AlarmManagerCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NavUtils;
import app.text.TextFormatUtils;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import app.trip.TripQueries;
import app.trip.support.TripHelper;
import app.ui.holder.TypedHolder;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.io.inputstream.ZipInputStream;
import itinerary.model.DateRangeType;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigInteger;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.chrono.IsoChronology;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.joda.time.Period;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

/**
 * Abstract and made up only of static members, so it is used through the class name and is not
 * instantiated directly.
 */
public abstract class AppUtils {

    /**
     * Weekday label resource ids in Monday-first order. buildDayRanges maps index i of its
     * day-flag array to entry i here. getWeekdayRangesText and getOpeningHoursSummary compare
     * range ends against these same ids, so reordering them changes what counts as weekdays,
     * weekends or every day.
     */
    public static final int[] weekdayStringIds = {R.string.Mon__, R.string.Tue__, R.string.Wed__, R.string.Thu__, R.string.Fri__, R.string.Sat__, R.string.Sun__};
    /**
     * Language code read by getOpeningHoursText, where "no" turns off the "from midnight to"
     * wording. getOpeningHoursSummary overwrites it on every call, so any other caller of
     * getOpeningHoursText sees whichever language was passed last.
     */
    public static String languageCode = "pt";
    public static int cachedMarkerSize = -1;

    /**
     * Anchor offset for the user marker. It stays -1 until createUserMarker first measures a view,
     * and every later user marker reuses that first computed value.
     */
    public static int markerOffset = -1;

    /**
     * Empties the items only when the adapter is a BaseListAdapter; other adapters and null are
     * left as they are.
     */
    public static void releaseLoader(RecyclerView.Adapter loader) {
        if (loader != null) {
            if (loader instanceof BaseListAdapter) {
                ((BaseListAdapter) loader).clearItems();
            }
        }
    }

    /**
     * Builds a per-class preference key: a class a.B with key "x" gives "zoomLevel_a.B_x".
     * latitudeKey and longitudeKey use the same shape, so the three values stored for one screen
     * stay paired.
     */
    public static String zoomLevelKey(Class cls, String key) {
        return "zoomLevel_" + cls.getName() + "_" + key;
    }

    /**
     * True only for a non-null list and 0 <= index < size; an empty list rejects every index.
     */
    public static boolean isValidIndex(int index, ArrayList list) {
        return list != null && index >= 0 && index < list.size();
    }

    public static void openDocumentPicker(ActivityResultLauncher startForResult) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] {"image/*", "application/pdf",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.ms-excel"});
        TravelUtils.launchIntent(intent, startForResult);
    }

    /**
     * The sticky-header grid resets itself; any other RecyclerView only loses its scroll
     * listeners. A null view is ignored.
     */
    public static void resetRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            if (recyclerView instanceof StickyListHeadersRecyclerGridView) {
                ((StickyListHeadersRecyclerGridView) recyclerView).resetView();
            } else {
                recyclerView.clearOnScrollListeners();
            }
        }
    }

    /**
     * Japanese gets the LONG style and every other language gets MEDIUM. The test compares
     * display-language names, so any locale whose language is Japanese matches, whatever its
     * country.
     */
    public static DateTimeFormatter getDateFormatterForLocale(Context context) {
        Locale locale = UserPrefs.getLocale(context);
        if (Locale.JAPAN.getDisplayLanguage().equalsIgnoreCase(locale.getDisplayLanguage())) {
            return DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(locale);
        }
        return DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(locale);
    }

    /**
     * On Android 10 and later, fine location alone is not enough: background location must also be
     * granted. Older versions need only fine location.
     */
    public static boolean hasLocationPermission(Context context) {
        boolean granted = hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        return app.util3.AppUtils.isAtLeastAndroid10() ? granted && hasPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) : granted;
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, which the regex then
     * removes, so "café" becomes "cafe". Null, blank or the text "null" give "".
     */
    public static String stripAccents(String text) {
        return isBlank(text) ? "" : Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
    }

    /**
     * Encrypts with AES in ECB mode, using the raw bytes of key as the key material, so the byte
     * length of key must be a valid AES key size. Any failure leaves the result null.
     */
    public static byte[] aesEncrypt(String key, byte[] data) {
        byte[] encrypted = null;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, secretKeySpec);
            encrypted = new byte[cipher.getOutputSize(data.length)];
            // update writes the first whole blocks at offset 0 and returns how many bytes it
            // wrote. doFinal then writes the padded last block right after them, into the buffer
            // sized by getOutputSize.
            cipher.doFinal(encrypted, cipher.update(data, 0, data.length, encrypted, 0));
        } catch (Exception unused) {
        }
        return encrypted;
    }

    public static DateTimeFormatter getDateTimeFormatter(Context context) {
        String timePattern;
        Locale locale = UserPrefs.getLocale(context);
        // A null time style asks for the date-only pattern of the locale; the time part is added
        // by hand below.
        String localizedDateTimePattern = DateTimeFormatterBuilder.getLocalizedDateTimePattern(FormatStyle.MEDIUM, null, IsoChronology.INSTANCE, locale);
        // The time part follows the device 24-hour setting, not the locale's own time pattern, so
        // a 12-hour locale on a 24-hour device still shows "HH:mm".
        if (DateFormat.is24HourFormat(context)) {
            timePattern = "HH:mm";
        } else {
            timePattern = "hh:mm a";
        }
        return DateTimeFormatter.ofPattern(localizedDateTimePattern + ", " + timePattern, locale);
    }

    /**
     * Needs fine, coarse and, on Android 10 and later, background location all granted.
     */
    public static boolean hasFineAndCoarseLocation(Context context) {
        return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) && hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) && hasBackgroundLocation(context);
    }

    /**
     * Extracts the whole archive with zip4j into outputPath and creates the output directory when
     * it is missing.
     */
    public static void unzipFile(String zipPath, String outputPath) {
        try {
            ZipFile archive = new ZipFile(zipPath);
            // An empty or whitespace-only output path is rejected before anything is written.
            if (outputPath == null || outputPath.trim().length() <= 0) {
                throw new ZipException("output path is null or invalid");
            }
            File outputDir = new File(outputPath);
            if (outputDir.exists()) {
                // An existing path that is a plain file cannot hold the entries, so it is
                // rejected.
                if (!outputDir.isDirectory()) {
                    throw new ZipException("output directory is not valid");
                }
            } else if (!outputDir.mkdirs()) {
                throw new ZipException("Cannot create output directories");
            }
            try {
                archive.extractAll(outputPath);
            } catch (ZipException e) {
                throw e;
            } catch (Exception e) {
                // Failures that are not zip errors are wrapped, so callers always see a
                // ZipException from the extraction step.
                throw new ZipException(e);
            }
        } catch (Throwable th) {
            // rethrowUnchecked lets the checked ZipException leave this method without a throws
            // clause. The throw keyword only satisfies the compiler, because the helper itself
            // throws.
            throw rethrowUnchecked(th);
        }
    }

    /**
     * After this, getLayoutParams is non-null for any non-null view; params that are already set
     * are kept.
     */
    public static void ensureLayoutParams(View view) {
        if (view != null && view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        }
    }

    /**
     * Works like getDateTimeFormatter but drops the year from the date part through
     * cleanDatePattern, plus one further year marker that the regex leaves behind.
     */
    public static DateTimeFormatter getShortDateTimeFormatter(Context context) {
        Locale locale = UserPrefs.getLocale(context);
        String localizedDateTimePattern = DateTimeFormatterBuilder.getLocalizedDateTimePattern(FormatStyle.MEDIUM, null, IsoChronology.INSTANCE, locale);
        String timePattern24 = "HH:mm";
        return DateTimeFormatter.ofPattern(cleanDatePattern(localizedDateTimePattern).replaceAll("年", "") + ", " + (DateFormat.is24HourFormat(context) ? timePattern24 : "hh:mm a"), locale);
    }

    /**
     * Performs the same three checks as hasFineAndCoarseLocation: fine, coarse and background
     * location.
     */
    public static boolean hasCoarseLocationAccess(Context context) {
        return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) && hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) && hasBackgroundLocation(context);
    }

    /**
     * Extracts every entry flat into outputDir and stops early once the observer stops running.
     * The archive is deleted only after a full, uncancelled run.
     */
    public static boolean extractZipFile(String zipPath, String outputDir, Observer observer) {
        // A missing archive returns false before zip4j is touched.
        if (!new File(zipPath).exists()) {
            return false;
        }
        try {
            ZipFile archive = new ZipFile(zipPath);
            List headers = archive.getFileHeaders();
            byte[] buffer = new byte[1024];
            for (Object item : headers) {
                FileHeader header = (FileHeader) item;
                // Checked before each entry, so a cancel takes effect between files.
                if (!observer.isRunning()) {
                    break;
                }
                String name = header.getFileName();
                // Folder parts are dropped, so "a/b/c.txt" is written as "c.txt"; entries with the
                // same base name in different folders overwrite each other.
                if (!isBlank(name) && name.contains("/")) {
                    name = name.substring(name.lastIndexOf("/") + 1);
                }
                // Folder entries become blank after the cut and are skipped, as are hidden names
                // starting with a dot.
                if (!isBlank(name) && !name.startsWith(".")) {
                    String path = outputDir + "/" + name;
                    // Creates the parent folders and an empty file first; the output stream then
                    // truncates any existing content.
                    ensureFileExists(path);
                    try (OutputStream outputStream = openOutputStream(path)) {
                        try (ZipInputStream entryStream = archive.getInputStream(header)) {
                            while (true) {
                                int read = entryStream.read(buffer, 0, 1024);
                                // Also checked after each 1 KB chunk, so a cancel can leave a
                                // partly written file behind.
                                if (read == -1 || !observer.isRunning()) {
                                    break;
                                }
                                outputStream.write(buffer, 0, read);
                            }
                        }
                    }
                }
            }
            // A cancelled run keeps the archive and reports false.
            if (!observer.isRunning()) {
                return false;
            }
            // The archive is removed after a successful extraction; the result of delete is
            // ignored.
            new File(zipPath).delete();
            return true;
        } catch (Exception unused) {
            // Any failure, such as a damaged archive, gives false and leaves the archive in place.
            return false;
        }
    }

    /**
     * At most two decimals and no trailing zeros: 1.5 gives "1.5" and 2.0 gives "2". The decimal
     * separator comes from the default locale.
     */
    public static String formatDecimal(double value) {
        return new DecimalFormat("#.##").format(value);
    }

    /**
     * Uses the localized MEDIUM date pattern with the year removed by cleanDatePattern, so a
     * pattern "MMM d, y" becomes "MMM d".
     */
    public static DateTimeFormatter getMediumDateFormatter(Context context) {
        Locale locale = UserPrefs.getLocale(context);
        return DateTimeFormatter.ofPattern(cleanDatePattern(DateTimeFormatterBuilder.getLocalizedDateTimePattern(FormatStyle.MEDIUM, null, IsoChronology.INSTANCE, locale)), locale);
    }

    public static boolean canPostNotifications(Context context) {
        // Only Android 13 and later have the runtime notification permission; earlier versions
        // report true.
        return app.util3.AppUtils.isAtLeastAndroid13() ? hasPermission(context, Manifest.permission.POST_NOTIFICATIONS) : true;
    }

    /**
     * Copies the stream to path in 1 KB chunks after creating the parent folders. The caller keeps
     * ownership of inputStream, which is not closed here.
     */
    public static boolean writeStreamToFile(InputStream inputStream, String path) {
        if (inputStream == null) {
            return false;
        }
        new File(new File(path).getParent()).mkdirs();
        try {
            try (OutputStream outputStream = openOutputStream(path)) {
                byte[] buffer = new byte[1024];
                while (true) {
                    // The loop ends on -1 at the end of the stream; with a non-empty buffer, read
                    // does not return 0 before that.
                    int read = inputStream.read(buffer);
                    if (read > 0) {
                        outputStream.write(buffer, 0, read);
                    } else {
                        outputStream.flush();
                        break;
                    }
                }
            }
            // True even for an empty stream, which leaves an empty file.
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    public static void clearMapCache(Context context) {
        // Clears the map cache folder only when it holds more than 200 entries, and then deletes
        // the whole folder.
        File file = new File(MapUtils.getMapRootDir(context) + "Maps/v1/20150413" + "/cache/");
        String[] list = file.list();
        if (list != null && list.length > 200) {
            deleteRecursive(file);
        }
    }

    public static String getMimeType(File file) {
        // The type is looked up from the extension of the full path first. If that gives nothing,
        // it retries with only the part from the last dot, and finally falls back to
        // TextFormatUtils.guessMimeType on the file name.
        String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath()));
        if (isBlank(mimeTypeFromExtension)) {
            int lastIndexOf = file.getAbsolutePath().lastIndexOf(".");
            if (lastIndexOf != -1) {
                mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath().substring(lastIndexOf)));
            }
        }
        return stringOrDefault(mimeTypeFromExtension, TextFormatUtils.guessMimeType(file.getName()));
    }

    /**
     * A URL counts as a PDF when it contains ".pdf" in any case, or when it is a PDFViewer link
     * whose pdfName query parameter is set.
     */
    public static boolean isPdfUrl(String url) {
        if (isBlank(url)) {
            return false;
        }
        if (url.toLowerCase().contains(".pdf")) {
            return true;
        }
        if (url.contains("PDFViewer") && url.contains("pdfName")) {
            return !isBlank(TextFormatUtils.parseQueryParams(url).get("pdfName"));
        }
        return false;
    }

    /**
     * Writes content as UTF-8 and replaces any existing file. Failures are ignored, so callers
     * cannot tell whether the write happened.
     */
    public static void writeTextFile(String path, String content) {
        try {
            ensureFileExists(path);
            OutputStream openOutputStream = openOutputStream(path);
            Charset charset = StandardCharsets.UTF_8;
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openOutputStream, charset);
            // Closing the BufferedWriter flushes it and closes the file stream under it.
            try (Writer bufferedWriter = new BufferedWriter(outputStreamWriter)) {
                bufferedWriter.write(content);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Adds up the lengths of all files below file, recursing into subfolders. A plain file or an
     * unreadable folder gives 0 because listFiles returns null.
     */
    public static long getFolderSize(File file) {
        File[] listFiles = file.listFiles();
        long size = 0;
        if (listFiles != null) {
            for (File child : listFiles) {
                size += child.isFile() ? child.length() : getFolderSize(child);
            }
        }
        return size;
    }

    public static MapAnnotation createMarker(int id, double latitude, double longitude, boolean onTop, int color, View view, String imagePath) {
        // The id goes both to the constructor and to field b.
        MapAnnotation mapAnnotation = new MapAnnotation(id);
        mapAnnotation.color = color;
        mapAnnotation.b = id;
        mapAnnotation.e = new SKCoordinate(latitude, longitude);
        // Field f gets 16 for a marker drawn on top and 5 otherwise.
        if (onTop) {
            mapAnnotation.f = 16;
        } else {
            mapAnnotation.f = 5;
        }
        SKAnnotationView annotationView = new SKAnnotationView(0);
        // An image path is set only when it is not blank, so the annotation view otherwise keeps
        // its default.
        if (!isBlank(imagePath)) {
            annotationView.b = imagePath;
        }
        annotationView.a = view;
        mapAnnotation.d = annotationView;
        return mapAnnotation;
    }

    /**
     * A package code counts as installed when its files exist under the map package path, or when
     * any installed package's a field matches it, ignoring case. Blank codes count as not
     * installed.
     */
    public static boolean isPackageInstalled(Context context, String packageCode) {
        if (isBlank(packageCode)) {
            return false;
        }
        if (SKFileManager.hasPackage(packageCode, MapUtils.getMapPackagePath(context))) {
            return true;
        }
        for (SKPackage skPackage : SKPackageManager.a.getInstalledPackages()) {
            if (skPackage.a.equalsIgnoreCase(packageCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same copy loop as writeStreamToFile, but ensureFileExists first creates the parent
     * folders and an empty file. The stream stays open for the caller to close.
     */
    public static boolean saveStream(InputStream inputStream, String path) {
        if (inputStream == null) {
            return false;
        }
        try {
            ensureFileExists(path);
            try (OutputStream outputStream = openOutputStream(path)) {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read > 0) {
                        outputStream.write(buffer, 0, read);
                    } else {
                        outputStream.flush();
                        break;
                    }
                }
            }
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    public static String formatLocalized(Context context, String format, Object... args) {
        // Formats with the app's chosen locale rather than the device default, so digits and
        // separators follow the user's language setting.
        return String.format(UserPrefs.getLocale(context), format, args);
    }

    public static boolean unboxBoolean(Boolean bool) {
        // Null, blank or the text "null" give false; otherwise the wrapped value is returned.
        boolean empty = isNullOrEmpty(bool);
        return empty ? false : bool.booleanValue();
    }

    public static boolean isValidEmail(String email) {
        // The platform email pattern must match the whole string.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Saves a successful HTTP response body to path and creates the parent folders first. An
     * unsuccessful response, a blank path or a missing body gives false.
     */
    public static boolean writeContentToFile(String path, Response response) {
        if (response == null || !response.isSuccessful() || isBlank(path)) {
            return false;
        }
        try {
            File file = new File(path);
            if (!file.exists()) {
                File parentFile = file.getParentFile();
                if (!parentFile.exists() && !parentFile.mkdirs()) {
                    throw new FileNotFoundException("Can't create " + parentFile);
                }
            }
            Logger logger = Logger.getLogger("okio.Okio");
            // The false argument truncates an existing file instead of appending to it.
            FileOutputStream fileOutputStream = new FileOutputStream(file, false);
            okio.BufferedSink buffer = okio.Okio.buffer(okio.Okio.sink(fileOutputStream));
            boolean written = true;
            try {
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        // bytes() reads the whole body into memory before writing, so the download
                        // has to fit in the heap.
                        buffer.write(body.bytes());
                    } catch (Throwable th) {
                        // The body is closed on the failure path too; a failure while closing is
                        // attached to the first error instead of replacing it.
                        try {
                            body.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                    body.close();
                } else {
                    written = false;
                }
            } catch (Throwable th3) {
                // Same pattern for the sink: the original failure is kept and the close failure is
                // suppressed into it.
                try {
                    buffer.close();
                } catch (Throwable th4) {
                    th3.addSuppressed(th4);
                }
                throw th3;
            }
            // Closing the buffered sink flushes the written bytes to the file.
            buffer.close();
            return written;
        } catch (Exception unused) {
            return false;
        }
    }

    public static String getOpeningHoursText(Context context, OperationHours operationHours) {
        // Hour and minute fields use -1 for unset. The method returns "" when every field is 0 or
        // -1, for example 00:00 to 00:00 or nothing set at all.
        if (!(((operationHours.endTimeHour == 0) || (operationHours.endTimeHour == -1)) && ((operationHours.endTimeMin == 0) || (operationHours.endTimeMin == -1)) && ((operationHours.startTimeHour == 0) || (operationHours.startTimeHour == -1)) && ((operationHours.startTimeMin == 0) || (operationHours.startTimeMin == -1)) ? false : true)) {
            return "";
        }
        // End exactly 00:00 with a real start reads "from HH:MM to midnight", for example a start
        // of 18:30. A start hour above 0 with minutes -1 prints minute 0.
        if ((operationHours.endTimeHour == 0 && operationHours.endTimeMin == 0) && (operationHours.startTimeHour != -1) && (operationHours.startTimeMin != -1) && (operationHours.startTimeHour != 0 || operationHours.startTimeMin != 0)) {
            return context.getString(R.string.from_STRING_to_STRING, context.getString(R.string.towDigitPattern, Integer.valueOf(operationHours.startTimeHour)) + ":" + context.getString(R.string.towDigitPattern, Integer.valueOf((operationHours.startTimeHour <= 0 || operationHours.startTimeMin != -1) ? operationHours.startTimeMin : 0)), context.getString(R.string.midnight));
        } else if (((operationHours.startTimeHour == 0 && operationHours.startTimeMin == 0) && operationHours.endTimeHour != -1 && operationHours.endTimeMin != -1) && ((operationHours.endTimeHour != 0 || operationHours.endTimeMin != 0) && !languageCode.equalsIgnoreCase("no"))) {
            return context.getString(R.string.from_STRING_to_STRING, context.getString(R.string.midnight), context.getString(R.string.towDigitPattern, Integer.valueOf(operationHours.endTimeHour)) + ":" + context.getString(R.string.towDigitPattern, Integer.valueOf((operationHours.endTimeHour <= 0 || operationHours.endTimeMin != -1) ? operationHours.endTimeMin : 0)));
        } else if ((operationHours.startTimeHour > 0 || operationHours.startTimeMin > 0) && (operationHours.endTimeHour == -1 && operationHours.endTimeMin == -1)) {
            if (operationHours.startTimeHour == 12) {
                if (operationHours.startTimeMin == 0 || operationHours.startTimeMin == -1) {
                    return context.getString(R.string.from_STRING, context.getString(R.string.noon));
                }
            }
            return context.getString(R.string.from_STRING, context.getString(R.string.towDigitPattern, Integer.valueOf(operationHours.startTimeHour)) + ":" + context.getString(R.string.towDigitPattern, Integer.valueOf((operationHours.startTimeHour <= 0 || operationHours.startTimeMin != -1) ? operationHours.startTimeMin : 0)));
        } else if ((operationHours.endTimeHour > 0 || operationHours.endTimeMin > 0) && (operationHours.startTimeHour == -1 && operationHours.startTimeMin == -1)) {
            return context.getString(R.string.until_STRING, context.getString(R.string.towDigitPattern, Integer.valueOf(operationHours.endTimeHour)) + ":" + context.getString(R.string.towDigitPattern, Integer.valueOf((operationHours.endTimeHour <= 0 || operationHours.endTimeMin != -1) ? operationHours.endTimeMin : 0)));
        } else {
            // General case: negative minutes count as 0 and every number passes through the
            // two-digit pattern resource. Start 9/-1 and end 17/30 therefore print the numbers 9
            // and 0, then 17 and 30.
            return context.getString(R.string.from_STRING_to_STRING, context.getString(R.string.towDigitPattern, Integer.valueOf(operationHours.startTimeHour)) + ":" + context.getString(R.string.towDigitPattern, Integer.valueOf(Math.max(operationHours.startTimeMin, 0))), context.getString(R.string.towDigitPattern, Integer.valueOf(operationHours.endTimeHour)) + ":" + context.getString(R.string.towDigitPattern, Integer.valueOf(Math.max(operationHours.endTimeMin, 0))));
        }
    }

    public static boolean parseBooleanSafe(Boolean bool) {
        // A null Boolean gives false; otherwise its own value, read back from its text.
        String text = bool != null ? bool.toString() : "";
        return isBlank(text) ? false : Boolean.parseBoolean(text);
    }

    public static boolean isValidHttpUrl(String url) {
        if (isBlank(url) || url.startsWith("http://")) {
            return false;
        }
        try {
            // URI.create throws on a raw "|", so pipes are percent-encoded first. The encoded form
            // is also what the final pattern check sees.
            String escaped = url.replaceAll("\\|", "%7C");
            URI create = URI.create(escaped);
            String scheme = create.getScheme();
            String host = create.getHost();
            String path = create.getPath();
            String query = create.getQuery();
            if (scheme != null && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
                // Paths ending in .exe or .bat are refused.
                if (host != null && !host.isEmpty() && (path == null || (!path.endsWith(".exe") && !path.endsWith(".bat")))) {
                    if (!(query == null || (!query.contains("http://") && !query.contains("https://")))) {
                        return false;
                    }
                    // An embedded scheme inside the path is refused the same way.
                    if (path != null && path.contains("://")) {
                        return false;
                    }
                    return Patterns.WEB_URL.matcher(escaped).matches();
                }
                return false;
            }
            return false;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Formats the validity dates of opening hours with the year-less medium formatter. Both dates
     * give " start to end:", with a newline after the colon when newLine is set. Only one date
     * gives " from X" or " until Y", and none gives "".
     */
    public static String getDateRangeText(OperationHours operationHours, boolean newLine, Context context) {
        OffsetDateTime startDate = operationHours.startDate;
        OffsetDateTime endDate = operationHours.endDate;
        DateTimeFormatter mediumDateFormatter = getMediumDateFormatter(context);
        if (startDate == null || endDate == null) {
            if (startDate != null) {
                return StringUtils.concat(" ", context.getString(R.string.from_STRING, startDate.format(mediumDateFormatter)));
            } else if (endDate != null) {
                return " " + context.getString(R.string.until_STRING, endDate.format(mediumDateFormatter));
            } else {
                return "";
            }
        }
        String string = context.getString(R.string.STRING_to_STRING, startDate.format(mediumDateFormatter), endDate.format(mediumDateFormatter));
        if (newLine) {
            string = string + ":\n";
        } else {
            string = string + ":";
        }
        return StringUtils.concat(" ", string);
    }

    public static boolean parseBooleanValue(Object obj) {
        // Any object whose text is "true", in any case, gives true; null, blank or other text
        // gives false.
        String text = obj != null ? obj.toString() : "";
        return isBlank(text) ? false : Boolean.parseBoolean(text);
    }

    /**
     * Messages of 2000 characters or more are split into 2000-character chunks between START-LARGE
     * and END-LARGE markers logged at WARNING, so 4500 characters log as 2000, 2000 and 500.
     * Shorter messages go straight to logMessage without markers.
     */
    public static void logLargeMessage(String tag, String message, boolean severe) {
        int chunks = message.length() / 2000;
        if (chunks <= 0) {
            logMessage(tag, message, severe);
            return;
        }
        Logger.getLogger(tag).log(Level.WARNING, "START-LARGE\n");
        int chunk = 0;
        // The loop runs length/2000 + 1 times, so a length that is an exact multiple of 2000 ends
        // with an empty chunk.
        while (chunk <= message.length() / 2000) {
            int start = chunk * 2000;
            chunk++;
            logMessage(tag, message.substring(start, Math.min(chunk * 2000, message.length())), severe);
        }
        Logger.getLogger(tag).log(Level.WARNING, "END-LARGE\n");
    }

    public static String getWeekdayRangesText(Context context, TypedHolder typedHolder) {
        StringBuilder sb = new StringBuilder();
        // Reads the primary ranges of a buildDayRanges result. Mon–Sun, Mon–Fri and Sat–Sun become
        // the every-day, weekdays and weekends labels and end the loop; any other range is written
        // through the dash resource.
        int size = ((ArrayList) typedHolder.primary).size();
        for (int i = 0; i < size; i++) {
            int[] range = (int[]) ((ArrayList) typedHolder.primary).get(i);
            if (range[0] == R.string.Mon__ && range[1] == R.string.Sun__) {
                sb.append(context.getString(R.string.every_day));
                break;
            } else if (range[0] == R.string.Mon__ && range[1] == R.string.Fri__) {
                sb.append(context.getString(R.string.weekdays));
                break;
            } else if (range[0] == R.string.Sat__ && range[1] == R.string.Sun__) {
                sb.append(context.getString(R.string.on_weekends));
                break;
            } else {
                // Every plain range is followed by a comma, and each range after the first is
                // preceded by a space.
                if (i > 0) {
                    sb.append(" ");
                }
                sb.append(context.getString(R.string.STRING_DASH_STRING, context.getString(range[0]), context.getString(range[1])));
                sb.append(",");
            }
        }
        // Only the trailing comma left by the last plain range is removed. A special label reached
        // after plain ranges is appended directly after their comma.
        int length = sb.length();
        if (length > 0) {
            int last = length - 1;
            if (sb.charAt(last) == ',') {
                sb.deleteCharAt(last);
            }
        }
        return sb.toString();
    }

    /**
     * Returns the parsed color, or defaultColor when color is blank or not in a form
     * Color.parseColor accepts. "#FF0000" and "red" both parse; "xyz" gives the default.
     */
    public static int parseColorOr(int defaultColor, String color) {
        int result = defaultColor;
        if (!isBlank(color)) {
            try {
                return Color.parseColor(color);
            } catch (Exception unused) {
                return result;
            }
        }
        return result;
    }

    public static void loadNativeLibrary() {
        try {
            // Loads the native map library. A missing or failing library is ignored, so later
            // native calls can still fail.
            System.loadLibrary("ngnative");
        } catch (Throwable unused) {
        }
    }

    public static boolean appendDayNames(TypedHolder typedHolder, StringBuilder sb, Context context) {
        boolean appended = false;
        // Appends the single-day labels of a buildDayRanges result as "A, B" and returns whether
        // any were added.
        Iterator it = ((ArrayList) typedHolder.secondary).iterator();
        while (it.hasNext()) {
            sb.append(context.getString(((Integer) it.next()).intValue()));
            sb.append(", ");
            if (!appended) {
                appended = true;
            }
        }
        int length = sb.length();
        // The final ", " is removed by deleting its space and then its comma. The check looks only
        // at the last two characters, so a builder that already ended with ", " before the call is
        // trimmed too.
        if (length > 1) {
            int commaIndex = length - 2;
            if (sb.charAt(commaIndex) == ',') {
                sb.deleteCharAt(length - 1);
                sb.deleteCharAt(commaIndex);
            }
        }
        return appended;
    }

    public static double parseDoubleOr(String text, double defaultValue) {
        // Null, blank, "null" or unparsable text give defaultValue; parseDoubleStrict throws on
        // bad text instead.
        if (isBlank(text)) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(text);
        } catch (Exception unused) {
            return defaultValue;
        }
    }

    /**
     * Wraps exc in a Throwable whose message is "class:message:details" and which carries exc's
     * stack trace, so the report keeps the original call site and adds the details.
     */
    public static void logException(Exception exc, boolean report, String details) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(exc.getClass());
            sb.append(":");
            sb.append(exc.getMessage());
            sb.append(":");
            sb.append(details);
            Throwable th = new Throwable(sb.toString());
            th.setStackTrace(exc.getStackTrace());
            recordCrash(th, report);
        } catch (Exception e) {
            // If building the wrapper fails, the original exception and the new one are recorded
            // separately.
            recordCrash(exc, report);
            recordCrash(e, report);
        }
    }

    public static Uri getFileUri(Context context, File file) {
        if (context != null) {
            // The authority is the package name plus ".provider", which must match the
            // FileProvider declared for the app. The file must lie in one of that provider's
            // configured paths, or getUriForFile throws.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        }
        return null;
    }

    /**
     * The default comes first and the text second. Null, blank, "null" or non-integer text such as
     * "1.5" give defaultValue.
     */
    public static int parseIntOr(int defaultValue, String text) {
        int result = defaultValue;
        if (isBlank(text)) {
            return result;
        }
        try {
            return Integer.parseInt(text);
        } catch (Exception unused) {
            return result;
        }
    }

    public static void logMessage(String tag, String message, boolean severe) {
        // severe selects SEVERE instead of INFO on the java.util.logging logger named by tag.
        if (severe) {
            Logger.getLogger(tag).log(Level.SEVERE, message);
        } else {
            Logger.getLogger(tag).log(Level.INFO, message);
        }
    }

    /**
     * Converts hex to bytes two digits at a time, so "0AFF" gives 0x0A and 0xFF. Only uppercase
     * digits are in the lookup string. An odd final digit is dropped because the array length is
     * length/2.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int index = 0, offset = 0; offset < bytes.length; offset++) {
            bytes[offset] = (byte) (("0123456789ABCDEF".indexOf(hex.charAt(index++)) << 4) + "0123456789ABCDEF".indexOf(hex.charAt(index++)));
        }
        return bytes;
    }

    public static int toIntOr(int num, Object obj) {
        // Goes through the object's text, so Integer 5 and "5" both give 5; null gives num.
        return parseIntOr(num, toStringOrEmpty(obj));
    }

    public static void recordCrash(Throwable th, boolean report) {
        // Nothing is sent unless report is true and th is not null. Errors from the reporting
        // library are swallowed.
        if (report) {
            try {
                // Crashes are only reported up to this cut-off date.
                Calendar instance = Calendar.getInstance();
                // Calendar field 1 is YEAR, 5 is DAY_OF_MONTH and 2 is the zero-based MONTH; the
                // fields not set keep the current time of day.
                instance.set(1, 2023);
                instance.set(5, 28);
                instance.set(2, 7);
                if (!Calendar.getInstance().getTime().after(instance.getTime()) && th != null) {
                    FirebaseCrashlytics.getInstance().recordException(th);
                }
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * Parses html with HtmlParser. Blank input gives null, not an empty Spanned. The extra steps
     * run only when addTabStops is set, resources is given and the parser returns a
     * SpannableStringBuilder.
     */
    public static Spanned htmlToSpanned(String html, boolean addTabStops, UrlClickListener urlClickListener, Resources resources) {
        if (isBlank(html)) {
            return null;
        }
        Spanned spanned = HtmlParser.parse(html, 0);
        if (addTabStops && resources != null && (spanned instanceof SpannableStringBuilder)) {
            SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) spanned;
            // Up to two trailing newlines are cut, so closing block tags do not leave blank lines
            // under the text.
            if (spannableStringBuilder.charAt(spannableStringBuilder.length() - 1) == '\n') {
                spannableStringBuilder.delete(spannableStringBuilder.length() - 1, spannableStringBuilder.length());
            }
            if (spannableStringBuilder.charAt(spannableStringBuilder.length() - 1) == '\n') {
                spannableStringBuilder.delete(spannableStringBuilder.length() - 1, spannableStringBuilder.length());
            }
            // dpToPx adds 0.5 before the int cast, so 36 dp at density 2.0 gives 72 px and nine
            // stops at 72, 144 and so on up to 648.
            int tabWidth = (int) dpToPx(36, resources.getDisplayMetrics());
            for (int i = 1; i < 10; i++) {
                // 33 is SPAN_EXCLUSIVE_EXCLUSIVE, and each tab stop spans the whole text.
                spannableStringBuilder.setSpan(new TabStopSpan.Standard(i * tabWidth), 0, spannableStringBuilder.length(), 33);
            }
            if (urlClickListener != null) {
                for (URLSpan urlSpan : spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), URLSpan.class)) {
                    int spanStart = spannableStringBuilder.getSpanStart(urlSpan);
                    int spanEnd = spannableStringBuilder.getSpanEnd(urlSpan);
                    // The old span is removed before a LinkSpan2 is set on the same range, so taps
                    // on the link reach urlClickListener.
                    spannableStringBuilder.removeSpan(urlSpan);
                    spannableStringBuilder.setSpan(new LinkSpan2(urlSpan, urlClickListener), spanStart, spanEnd, 33);
                }
            }
        }
        return spanned;
    }

    public static int optIntFromJson(int defaultValue, String key, org.json.JSONObject json) {
        // A null json gives the default. Otherwise the value under key goes through toIntOr, so
        // "12" and 12 both give 12, and a missing key gives the default.
        return json != null ? toIntOr(defaultValue, json.opt(key)) : defaultValue;
    }

    public static String getOpeningStatusText(Context context, OperationHours operationHours) {
        // Exactly one hour field unset gives the every-day label followed by getOpeningHoursText;
        // both unset gives the Open label.
        if (operationHours.endTimeHour == -1 || operationHours.startTimeHour == -1) {
            if (!(operationHours.endTimeHour == -1 && operationHours.startTimeHour == -1)) {
                return context.getString(R.string.every_day) + " " + getOpeningHoursText(context, operationHours);
            }
            return context.getString(R.string.Open);
        } else if (!(operationHours.endTimeHour == 0 && operationHours.startTimeHour == 0 && operationHours.endTimeMin == 0 && operationHours.startTimeMin == 0)) {
            return context.getString(R.string.every_day) + " " + getOpeningHoursText(context, operationHours);
        } else {
            return context.getString(R.string.Open);
        }
    }

    public static Spanned htmlToSpannedClean(String html, UrlClickListener urlClickListener, Resources resources) {
        // Converts the text to HTML, tidies img and CSS spacing with fixHtml, trims it, turns
        // paragraphs into line breaks with wrapHtmlParagraphs, then parses it with tab stops.
        return htmlToSpanned(wrapHtmlParagraphs(fixHtml(TextFormatUtils.toHtmlText(html)).trim()), true, urlClickListener, resources);
    }

    public static int parseIntObject(Object obj) {
        // -1 marks a missing or unparsable value.
        return parseIntOr(-1, obj != null ? obj.toString() : "");
    }

    public static void openPlayStore(FragmentActivity activity, String packageId) {
        // Does nothing for an unavailable activity or a blank package id; otherwise opens the
        // store details page for packageId.
        if (TravelUtils.isActivityUnavailable(activity)) {
            return;
        }
        if (isBlank(packageId)) {
            return;
        }
        openPlayStoreUrl(activity, "https://play.google.com/store/apps/details?id=" + packageId);
    }

    public static int getVersionCode(Context context) {
        try {
            // -1 when the package info cannot be read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception unused) {
            return -1;
        }
    }

    public static String toStringOrEmpty(Object value) {
        // Null and the text "null" both become "".
        return stringOrDefault(value != null ? value.toString() : "", "");
    }

    /**
     * Return codes: 0 when nothing is tried, -1 when the store activity starts, -9 when starting
     * fails. Starting fails, for example, when no store app is installed, because setPackage
     * limits the intent to that app.
     */
    public static int openPlayStoreUrl(FragmentActivity activity, String playStoreUrl) {
        if (TravelUtils.isActivityUnavailable(activity)) {
            return 0;
        }
        if (isBlank(playStoreUrl)) {
            return 0;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(playStoreUrl));
            intent.setPackage("com.android.vending");
            activity.startActivity(intent);
            return -1;
        } catch (Exception e) {
            return -9;
        }
    }

    public static String getStatusSymbol(String status) {
        // Maps the three statuses, ignoring case, to one-character strings; blank or unknown
        // statuses give "".
        return isBlank(status) ? "" : "confirmed".equalsIgnoreCase(status) ? "|" : "pending".equalsIgnoreCase(status) ? "&" : "cancelled".equalsIgnoreCase(status) ? "\u00cb" : "";
    }

    /** A hash code that agrees with equalsIgnoreCase: each character is folded as that comparison folds it. */
    public static int hashIgnoreCase(String text) {
        int h = 0;
        for (int i = 0; i < text.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(text.charAt(i)));
        }
        return h;
    }

    public static String stringOrDefault(String text, String defaultValue) {
        // Only null, "" or "null" (in any case, trimmed or not) give defaultValue. Whitespace-only
        // text is returned as is, unlike with isBlank.
        return (text == null || text.length() == 0 || text.equalsIgnoreCase("null") || text.trim().equalsIgnoreCase("null")) ? defaultValue : text;
    }

    public static void launchApp(FragmentActivity fragmentActivity, String packageName) {
        if (TravelUtils.isActivityUnavailable(fragmentActivity)) {
            return;
        }
        try {
            // A package without a launch intent yields null, which fails on addCategory; the
            // exception is swallowed and nothing starts.
            Intent launchIntentForPackage = fragmentActivity.getApplicationContext().getPackageManager().getLaunchIntentForPackage(packageName);
            launchIntentForPackage.addCategory("android.intent.category.LAUNCHER");
            fragmentActivity.startActivity(launchIntentForPackage);
        } catch (Exception unused) {
        }
    }

    public static String getStatusLabel(Context context, String status) {
        // Maps the three statuses, ignoring case, to localized labels. Anything else, a blank
        // status or a null context gives "".
        if (!isBlank(status) && context != null) {
            return "confirmed".equalsIgnoreCase(status) ? context.getString(R.string.Confirmed) : "pending".equalsIgnoreCase(status) ? context.getString(R.string.Pending) : "cancelled".equalsIgnoreCase(status) ? context.getString(R.string.Cancelled) : "";
        }
        return "";
    }

    public static double parseDoubleStrict(String text, double defaultValue) {
        // Unlike parseDoubleOr, non-numeric text throws NumberFormatException; only null, blank
        // and "null" use the default.
        return isBlank(text) ? defaultValue : Double.valueOf(text).doubleValue();
    }

    /**
     * Routes a contact by type. Messaging links open as given, sms and phone values get their URI
     * prefix, email goes through sendEmail, and webSite links open in the app when possible.
     * Unknown types are ignored.
     */
    public static void openContact(String type, String value, FragmentActivity fragmentActivity) {
        if (isBlank(type) || isBlank(value)) {
            return;
        }
        if (TravelUtils.isActivityDestroyed(fragmentActivity)) {
            return;
        }
        if ("whatsapp".equalsIgnoreCase(type)) {
            // openInApp is false here, so a messaging link that no handler claims is not opened in
            // the in-app web view.
            handleLink(value, -1, false, false, false, false, fragmentActivity);
        } else if ("sms".equalsIgnoreCase(type)) {
            handleLink(StringUtils.concat("sms: ", value), -1, true, false, false, false, fragmentActivity);
        } else if ("email".equalsIgnoreCase(type)) {
            sendEmail(fragmentActivity, value);
        } else if ("phone".equalsIgnoreCase(type)) {
            handleLink(StringUtils.concat("tel:", value), -1, true, false, false, false, fragmentActivity);
        } else if ("webSite".equalsIgnoreCase(type)) {
            handleLink(value, -1, true, false, false, false, fragmentActivity);
        }
    }

    public static String getCityName(double latitude, double longitude, Geocoder geocoder) {
        // Invalid coordinates give "" without asking the geocoder.
        if (!TravelDataHelper.isValidCoordinate(latitude, longitude)) {
            return "";
        }
        try {
            List<Address> fromLocation = geocoder.getFromLocation(latitude, longitude, 1);
            if (fromLocation != null && fromLocation.size() > 0) {
                Address address = fromLocation.get(0);
                String locality = address != null ? address.getLocality() : "";
                String adminArea = address != null ? address.getAdminArea() : "";
                // Prefers the first result's locality, then its admin area. No result or a
                // geocoder failure gives "", and failures are also reported.
                return !isBlank(locality) ? locality : !isBlank(adminArea) ? adminArea : "";
            }
        } catch (Exception e) {
            recordCrash(e, true);
        }
        return "";
    }

    public static String getTerminalPrefix(Context context, String transportType) {
        // Only "Plane" transports get the terminal label, with a trailing space ready for the
        // terminal name.
        if ("Plane".equalsIgnoreCase(transportType)) {
            return context.getString(R.string.Terminal) + " ";
        }
        return "";
    }

    public static void dialPhone(Context context, String phoneUri) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(phoneUri));
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, which a non-activity context needs to start an
        // activity. ACTION_DIAL only fills in the number in the dialer.
        intent.setFlags(268435456);
        context.startActivity(intent);
    }

    public static String getCityFromPlace(Place place) {
        AddressComponents addressComponents = place.getAddressComponents();
        if (addressComponents == null) {
            return "";
        } else {
            List<AddressComponent> asList = addressComponents.asList();
            if (isEmptyList(asList)) {
                return "";
            } else {
                // Returns the name of the first address component whose types include locality,
                // postal_town or either admin-area level. Components are checked in list order, so
                // an admin area listed before the locality wins.
                for (AddressComponent addressComponent : asList) {
                    List types = addressComponent.getTypes();
                    String[] cityTypes = {"locality", "postal_town", "administrative_area_level_2", "administrative_area_level_1"};
                    if (!isEmptyList(types) && !isAllBlank(cityTypes)) {
                        int length = cityTypes.length;
                        int i = 0;
                        while (i < length) {
                            if (types.contains(cityTypes[i])) {
                                return addressComponent.getName();
                            }
                            i++;
                        }
                    }
                }
                return "";
            }
        }
    }

    public static String getArabicNumber(int number, Context context) {
        return context.getString(R.string.arabic_number, Integer.valueOf(number));
    }

    public static void sendEmail(FragmentActivity fragmentActivity, String email) {
        handleLink(StringUtils.concat("mailto:", email), -1, true, false, false, false, fragmentActivity);
    }

    /**
     * At least 1, and 1 when context is null.
     */
    public static int getGridColumnCount(Context context) {
        if (context == null) {
            return 1;
        }
        return Math.max(1, context.getResources().getInteger(R.integer.grid_column_count));
    }

    /**
     * Resolves a picked Uri to a file path. Document URIs are handled by authority, then generic
     * content and file URIs. If nothing matches, the Uri's text is returned, and "" only for a
     * null Uri.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        boolean documentUri = DocumentsContract.isDocumentUri(context, uri);
        Uri contentUri = null;
        String path = null;
        if (documentUri) {
            if (StringHelper.appendPackageName(context, new StringBuilder(), ".provider").equals(uri.getAuthority())) {
                // For the app's own provider, the document id is itself the path.
                path = DocumentsContract.getDocumentId(uri);
            } else if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // External-storage ids look like "primary:Download/a.pdf", which maps to the
                // external storage root plus "Download/a.pdf". Volumes other than primary and home
                // leave the path null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String storageType = split[0];
                if ("primary".equalsIgnoreCase(storageType)) {
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                } else if ("home".equalsIgnoreCase(storageType)) {
                    path = Environment.getExternalStorageDirectory() + "/documents/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                String documentId = DocumentsContract.getDocumentId(uri);
                // Download ids can carry "raw:" followed by a real path, which is used directly.
                if (documentId != null && documentId.startsWith("raw:")) {
                    path = documentId.substring(4);
                } else {
                    String[] downloadRoots = {"content://downloads/public_downloads", "content://downloads/my_downloads"};
                    // A numeric id is tried against both download roots. A non-numeric id makes
                    // Long.valueOf throw, which is caught so the copy fallback below runs.
                    for (int i = 0; i < 2; i++) {
                        try {
                            Uri withAppendedId = ContentUris.withAppendedId(Uri.parse(downloadRoots[i]), Long.valueOf(documentId));
                            String dataPath = getDataColumn(withAppendedId, null, null, context);
                            if (dataPath != null) {
                                path = dataPath;
                                break;
                            }
                        } catch (Exception unused) {
                        }
                    }
                    // When no path was found, the content is copied into cache/documents and the
                    // path of that copy is returned.
                    if (path == null) {
                        String name;
                        // Without a MIME type, the last path segment serves as the name; otherwise
                        // the provider's display name is used.
                        if (context.getContentResolver().getType(uri) == null) {
                            name = uri.getLastPathSegment();
                        } else {
                            try (Cursor query = context.getContentResolver().query(uri, null, null, null, null)) {
                                int columnIndex = query.getColumnIndex("_display_name");
                                query.moveToFirst();
                                name = query.getString(columnIndex);
                            }
                        }
                        if (name != null) {
                            // Keeps only the last path segment of the name, so the copy always
                            // lands directly in the documents folder.
                            name = new File(name).getName();
                        }
                        File documentsDir = new File(context.getCacheDir(), "documents");
                        if (!documentsDir.exists()) {
                            documentsDir.mkdirs();
                        }
                        context.getCacheDir();
                        File targetFile;
                        if (name != null) {
                            targetFile = new File(documentsDir, name);
                            // An existing name gets a counter before its extension, so "a.pdf"
                            // becomes "a(1).pdf", then "a(2).pdf". 46 is '.', and a name with no
                            // dot, or only a leading one, gets no extension.
                            if (targetFile.exists()) {
                                int lastIndexOf = name.lastIndexOf(46);
                                String extension;
                                if (lastIndexOf > 0) {
                                    String baseName = name.substring(0, lastIndexOf);
                                    extension = name.substring(lastIndexOf);
                                    name = baseName;
                                } else {
                                    extension = "";
                                }
                                int copyIndex = 0;
                                while (targetFile.exists()) {
                                    copyIndex++;
                                    targetFile = new File(documentsDir, name + "(" + copyIndex + ")" + extension);
                                }
                            }
                            try {
                                // createNewFile reserves the name. If that fails, there is no
                                // target and the path stays null.
                                if (!targetFile.createNewFile()) {
                                    targetFile = null;
                                }
                            } catch (IOException unused) {
                                targetFile = null;
                            }
                        } else {
                            targetFile = null;
                        }
                        if (targetFile != null) {
                            path = targetFile.getAbsolutePath();
                            try (InputStream openInputStream = context.getContentResolver().openInputStream(uri)) {
                                try (OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(path, false))) {
                                    byte[] buffer = new byte[1024];
                                    int read;
                                    while ((read = openInputStream.read(buffer)) != -1) {
                                        outputStream.write(buffer, 0, read);
                                    }
                                }
                            } catch (IOException unused) {
                                // A failed copy deletes the partial file and clears the path.
                                targetFile.delete();
                                path = null;
                            }
                        }
                    }
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media ids look like "image:42": the type picks the MediaStore table and the
                // number is looked up by _id. Unknown types leave contentUri null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String mediaType = split[0];
                if ("image".equals(mediaType)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(mediaType)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(mediaType)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                path = getDataColumn(contentUri, "_id=?", new String[] {split[1]}, context);
            }
        } else if (uri != null && "content".equalsIgnoreCase(uri.getScheme())) {
            if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                // For this content authority, the last path segment is returned as the path.
                path = uri.getLastPathSegment();
            } else if (StringHelper.appendPackageName(context, new StringBuilder(), ".provider").equals(uri.getAuthority())) {
                // The app's own provider maps to the app base path plus the last segment.
                StringBuilder sb = new StringBuilder();
                sb.append(AppContextHelper.getInstance(context).getBasePath());
                sb.append("/");
                sb.append(uri.getLastPathSegment());
                path = sb.toString();
            } else {
                path = getDataColumn(uri, null, null, context);
            }
        } else if (uri != null && "file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        }
        return path != null ? path : uri != null ? uri.toString() : "";
    }

    /**
     * Uses the same return codes as openPlayStoreUrl and opens only URLs that pass isValidHttpUrl.
     */
    public static int openUrlExternally(String url, Activity activity) {
        if (TravelUtils.isActivityUnavailable(activity)) {
            return 0;
        }
        if (!isValidHttpUrl(url)) {
            return 0;
        }
        try {
            TravelUtils.startViewIntent("android.intent.action.VIEW", Uri.parse(url), activity);
            return -1;
        } catch (Exception e) {
            return -9;
        }
    }

    public static MapAnnotation createTextMarker(double latitude, double longitude, int id, int color, Context context, Typeface typeface, String label, boolean big) {
        MapAnnotation mapAnnotation = new MapAnnotation(id);
        mapAnnotation.b = id;
        mapAnnotation.e = new SKCoordinate(latitude, longitude);
        // Field f is 2 here. The view comes from TripQueries.createMarkerView with the big or the
        // normal layout, as big selects.
        mapAnnotation.f = 2;
        SKAnnotationView annotationView = new SKAnnotationView(0);
        annotationView.a = TripQueries.createMarkerView(color, label, context.getResources().getDimensionPixelSize(R.dimen.view_marker_cruise_day_text_size_new), typeface, big ? R.layout.marker_big_layout : R.layout.marker_layout, context);
        mapAnnotation.d = annotationView;
        return mapAnnotation;
    }

    public static String cleanDatePattern(String pattern) {
        // Removes the year from a localized date pattern. A few fixed locale year phrases go
        // first. Then any run of separators or quoted words around y's becomes a space and the
        // result is trimmed, so "dd.MM.y" gives "dd.MM" and "MMM d, y" gives "MMM d".
        return pattern.replaceAll("y 'alle'", "").replaceAll("y 'г'.", "").replaceAll("y年", "").replaceAll("'de' y,", ",").replaceAll("([^\\p{Alpha}']|('[\\p{Alpha}]+'))*y+([^\\p{Alpha}'])*", " ").trim();
    }

    public static void sendSms(Context context, String smsUri, String body) {
        if (context == null) {
            return;
        }
        // Opens smsUri with an optional sms_body extra. The activity starts only when one
        // resolves, so no ActivityNotFoundException reaches the caller.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(smsUri));
        intent.setFlags(268435456);
        if (!isBlank(body)) {
            intent.putExtra("sms_body", body);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static String getDataColumn(Uri uri, String selection, String[] selectionArgs, Context context) {
        // Returns the _data column of the first row, or null when there is no row or no such
        // column, or the query fails.
        try (Cursor query = context.getContentResolver().query(uri, null, selection, selectionArgs, null)) {
            if (query != null && query.moveToFirst()) {
                if (uri != MediaStore.Images.Media.EXTERNAL_CONTENT_URI && uri != MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) {
                    Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }
                return query.getString(query.getColumnIndexOrThrow("_data"));
            }
        } catch (Exception unused) {
        }
        return null;
    }

    public static NumberFormat getCurrencyFormat(Context context, String currencyCode, boolean skipCache) {
        Currency currency;
        // Returns the cached priceFormat unless skipCache is set. Once something is cached, it is
        // returned whatever currencyCode later calls pass.
        if (!skipCache) {
            NumberFormat numberFormat = app.util5.AppSettings.getInstance(context).priceFormat;
            if (numberFormat != null) {
                return numberFormat;
            }
        }
        NumberFormat currencyInstance = NumberFormat.getCurrencyInstance(UserPrefs.getInstance(context).locale);
        try {
            // An unknown code throws, and the US dollar is used instead.
            currency = Currency.getInstance(currencyCode);
        } catch (Exception e) {
            Currency instance = Currency.getInstance(Locale.US);
            AnalyticsEventBuilder event = new AnalyticsEventBuilder();
            event.putString("action", "currency");
            event.putString("method", currencyCode);
            AnalyticsLogger.checkApplication(context);
            currency = instance;
        }
        currencyInstance.setCurrency(currency);
        // Zero minimum digits, so whole amounts print without decimals; the maximum number of
        // fraction digits keeps the currency's default.
        currencyInstance.setMinimumIntegerDigits(0);
        currencyInstance.setMinimumFractionDigits(0);
        // Only calls that use the cache store their format; skipCache calls leave the cache as it
        // was.
        if (!skipCache) {
            app.util5.AppSettings.getInstance(context).priceFormat = currencyInstance;
        }
        return currencyInstance;
    }

    public static boolean openSocialOrWeb(String url, int requestCode, boolean openInApp, Context context, FragmentManager fragmentManager) {
        // Social-network hosts open in a custom tab whatever openInApp says. Other valid links
        // open in the web-view dialog only when openInApp is true. false means the caller must
        // handle the link.
        if (!isValidHttpUrl(url)) {
            return false;
        }
        String host = stringOrDefault(Uri.parse(url).getHost(), "");
        if (host.equals("m.facebook.com") || host.equals("www.facebook.com") || host.equals("facebook.com") || host.equals("m.twitter.com") || host.equals("www.twitter.com") || host.equals("twitter.com") || host.equals("m.x.com") || host.equals("www.x.com")) {
            NavigationHelper.openCustomTabUrl(context, url);
            return true;
        } else if (!openInApp) {
            return false;
        } else {
            WebViewDialogFragment.showDialogForUrl(requestCode, url, false, fragmentManager);
            return true;
        }
    }

    /** Opens a web link as openSocialOrWeb does, and any other link (another app's scheme) in the app that handles it. */
    public static boolean handleDeepLink(String url, int requestCode, boolean openInApp, Context context, FragmentManager fragmentManager) {
        if (openSocialOrWeb(url, requestCode, openInApp, context, fragmentManager)) {
            return true;
        }
        // Any other link opens in whichever app resolves it. NEW_TASK lets a non-activity context
        // start it, and the resolve check returns false instead of throwing when no app matches.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        intent.setFlags(268435456);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    public static DateTimeFormatter getDayFormatter(Context context) {
        // Two-digit day of month, such as "05".
        return DateTimeFormatter.ofPattern("dd", UserPrefs.getLocale(context));
    }

    /**
     * Turns up to seven day flags (1 means active, Monday first) into runs. Runs of two or more
     * days go to primary as {first, last} label ids; single days go to secondary. {1,1,1,0,1,0,0}
     * gives the range Mon–Wed and the single day Fri.
     */
    public static TypedHolder buildDayRanges(int[] days) {
        TypedHolder typedHolder = new TypedHolder(14);
        int rangeStart = -1;
        int rangeEnd = -1;
        for (int i = 0; i < days.length; i++) {
            // An inactive day closes the current run.
            if (days[i] != 1) {
                if (rangeStart != -1 && rangeEnd != -1) {
                    ((ArrayList) typedHolder.primary).add(new int[] {rangeStart, rangeEnd});
                } else if (rangeStart != -1) {
                    ((ArrayList) typedHolder.secondary).add(Integer.valueOf(rangeStart));
                }
                rangeStart = -1;
                rangeEnd = -1;
            } else if (rangeStart == -1) {
                rangeStart = weekdayStringIds[i];
            } else {
                rangeEnd = weekdayStringIds[i];
            }
            // The last day also closes an open run, so flags ending in 1,1 yield Sat–Sun.
            if (i == days.length - 1) {
                if (rangeStart == -1 || rangeEnd == -1) {
                    if (rangeStart != -1) {
                        ((ArrayList) typedHolder.secondary).add(Integer.valueOf(rangeStart));
                    }
                } else {
                    ((ArrayList) typedHolder.primary).add(new int[] {rangeStart, rangeEnd});
                }
            }
        }
        return typedHolder;
    }

    /**
     * Routes url in a fixed order: PDF, maps, store, messaging, SMS, the app's own login, mailto,
     * tel, POI and article links, then the web. Each match returns true, so changing the order
     * changes which handler wins for overlapping URLs. The three PDF flags go unchanged to the
     * background PDF handler.
     */
    public static boolean handleLink(String url, int requestCode, boolean openInApp, boolean pdfOption1, boolean pdfOption2, boolean pdfOption3, FragmentActivity fragmentActivity) {
        boolean handledMarket;
        boolean handledWhatsApp;
        boolean handledSms;
        if (TravelUtils.isActivityDestroyed(fragmentActivity)) {
            return false;
        }
        if (isBlank(url)) {
            return false;
        }
        try {
            // A PDF first tries a custom tab, and only then the background handler.
            if (isPdfUrl(url) && NavigationHelper.openCustomTabUrl(fragmentActivity, url)) {
                return true;
            }
            if (isPdfUrl(url)) {
                TravelUtils.executeInBackground(fragmentActivity, url, pdfOption1, pdfOption2, pdfOption3);
                return true;
            } else if (NavigationHelper.openMapsUrl(fragmentActivity, url)) {
                return true;
            } else {
                if (url.toLowerCase().startsWith("market://")) {
                    handledMarket = true;
                    openPlayStoreUrl(fragmentActivity, "https://play.google.com/store/apps/" + url.substring(9));
                } else {
                    handledMarket = false;
                }
                if (handledMarket) {
                    return true;
                }
                // This prefix check is case-sensitive, unlike the market, sms, mailto and tel
                // checks.
                if (isBlank(url) || !url.startsWith("https://wa.me/")) {
                    handledWhatsApp = false;
                } else {
                    handledWhatsApp = true;
                    openWhatsApp(fragmentActivity, url);
                }
                if (handledWhatsApp) {
                    return true;
                }
                if (url.toLowerCase().startsWith("sms:")) {
                    handledSms = true;
                    sendSms(fragmentActivity, url, "");
                } else {
                    handledSms = false;
                }
                if (handledSms) {
                    return true;
                } else if ("mtrip://login".equalsIgnoreCase(url)) {
                    return true;
                } else if (url.toLowerCase().startsWith("mailto:")) {
                    // SENDTO with a mailto URI offers only apps that handle that scheme.
                    TravelUtils.startViewIntent("android.intent.action.SENDTO", Uri.parse(url), fragmentActivity);
                    return true;
                } else if (url.toLowerCase().startsWith("tel:")) {
                    dialPhone(fragmentActivity, url);
                    return true;
                } else if (url.startsWith("mtrip://poi/")) {
                    PoiDialogFragment.reportPoi(fragmentActivity, url, 11000);
                    return true;
                } else if (url.startsWith("mtrip://article")) {
                    // Article links run as an ItineraryTask on the render executor, carrying the
                    // request code.
                    BackgroundExecutor.runOnRender(new ItineraryTask(url, requestCode, 1, fragmentActivity));
                    return true;
                } else {
                    // Anything else must pass isValidHttpUrl inside openSocialOrWeb; the
                    // application context opens the custom tab.
                    return openSocialOrWeb(url, requestCode, openInApp, fragmentActivity.getApplicationContext(), fragmentActivity.getSupportFragmentManager());
                }
            }
        } catch (ActivityNotFoundException e) {
            TripHelper.showExceptionError(e, fragmentActivity);
            return false;
        }
    }

    /**
     * Returns {start, end}. If either bound is -1 and the trip has dates, the range is the trip's
     * start up to the last instant of that day. Given bounds are used when they are at least 60
     * seconds apart; otherwise the trip's dates, and failing that, now until the end of today.
     */
    public static OffsetDateTime[] getOpeningTimes(long start, long end, Trip trip) {
        OffsetDateTime[] offsetDateTimes = new OffsetDateTime[2];

        if ((start == -1L || end == -1L) && trip != null && trip.hasDates()) {
            offsetDateTimes[0] = trip.startDate;
            // LocalTime.MAX sets 23:59:59.999999999 on the start's own date and offset.
            offsetDateTimes[1] = offsetDateTimes[0].with(LocalTime.MAX);
            return offsetDateTimes;
        }

        OffsetDateTime startDate = app.util3.AppUtils.epochToOffsetDateTime(start);
        OffsetDateTime endDate = app.util3.AppUtils.epochToOffsetDateTime(end);
        // Equal or too-close times, such as 30 seconds apart, fall through to the trip or today.
        if (endDate != null && startDate != null && !startDate.isEqual(endDate) && Duration.between(startDate, endDate).getSeconds() >= 60L) {
            offsetDateTimes[0] = startDate;
            offsetDateTimes[1] = endDate;
        } else if (trip != null && trip.hasDates()) {
            offsetDateTimes[0] = trip.startDate;
            offsetDateTimes[1] = trip.endDate;
        } else {
            OffsetDateTime now = OffsetDateTime.now();
            offsetDateTimes[0] = now;
            offsetDateTimes[1] = now.with(LocalTime.MAX);
        }
        return offsetDateTimes;
    }

    public static String getSafeFilePath(Context context, Uri uri) {
        try {
            String pathFromUri = getFilePathFromUri(context, uri);
            if (isBlank(pathFromUri)) {
                if (uri != null) {
                    pathFromUri = AppContextHelper.getInstance(context).getBasePath() + "/" + uri.getLastPathSegment();
                }
                if (!isBlank(pathFromUri) && pathFromUri.startsWith("file:///")) {
                    pathFromUri = pathFromUri.replaceAll("file://", "");
                }
            }
            return pathFromUri;
        } catch (Exception unused) {
            return null;
        }
    }

    public static void openWhatsApp(FragmentActivity fragmentActivity, String url) {
        if (TravelUtils.isActivityUnavailable(fragmentActivity)) {
            return;
        }
        // Only links that pass isValidHttpUrl open, and only in the package set below. A missing
        // app makes startActivity throw, and that is swallowed.
        if (!isValidHttpUrl(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setPackage("com.whatsapp");
            fragmentActivity.startActivity(intent);
        } catch (Exception unused) {
        }
    }

    public static void appendLinkedText(TextView textView, HashMap links, FragmentActivity fragmentActivity) {
        if (TravelUtils.isActivityDestroyed(fragmentActivity)) {
            return;
        }
        // Appends each map entry as a clickable label followed by a space. Entries come in HashMap
        // iteration order, not insertion order.
        Iterator it = links.entrySet().iterator();
        int color = ColorUtils.getColor(fragmentActivity, R.color.ultraLightGreyColor);
        while (it.hasNext()) {
            Map.Entry next = (Map.Entry) it.next();
            String label = (String) next.getKey() + " ";
            String value = (String) next.getValue();
            // The span stops before the added space, so the space is not clickable. 17 is
            // SPAN_INCLUSIVE_EXCLUSIVE.
            int length = label.length() - 1;
            app.trip.filter.ActionClickListener linkAction = new app.trip.filter.ActionClickListener(value, fragmentActivity, 3);
            SpannableString spannableString = new SpannableString(label);
            try {
                spannableString.setSpan(new LinkSpan(linkAction, color), 0, length, 17);
            } catch (Exception e) {
                // A span that cannot be set is reported with the label and length, and the label
                // is still appended as plain text.
                EventReporter.reportNonFatal(e.getMessage() + ":" + label + "m:" + length);
            }
            textView.append(spannableString);
        }
        // Links react to taps only with LinkMovementMethod. It is set once, and only while links
        // are clickable.
        if (!(textView.getMovementMethod() instanceof LinkMovementMethod) && textView.getLinksClickable()) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Builds an auto-cancelling notification on channelId that opens pendingIntent, shows bigText
     * when expanded and carries the current time. The small icon is a fixed drawable id, and
     * posting is left to the caller.
     */
    public static NotificationCompat.Builder buildNotification(String title, String text, String bigText, String channelId, PendingIntent pendingIntent, Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setColor(ColorUtils.getColor(context, R.color.mainColor));
        builder.setSmallIcon(2131231313);
        // The builder and the style cut overlong texts themselves.
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(bigText);
        builder.setStyle(style);
        builder.setWhen(System.currentTimeMillis());
        // All defaults; the lights default also sets the show-lights flag.
        builder.setDefaults(7);
        return builder;
    }

    public static String getDownloadLinkHtml(TravelDatabase travelData) {
        try {
            // Fills the localized download sentence with two HTML anchors that carry the guide
            // identifier; any failure gives "".
            String guideId = AppSettings.getGuideIdentifier(travelData);
            return travelData.context.getString(R.string.Download_the_travel_guide_for_STRING_and_STRING, new Object[] {"<a href=\"https://www.guide-links.example/itunes-link/" + guideId + "\" style=\"color:#7da955;\">" + "iPhone" + "</a>", "<a href=\"https://www.guide-links.example/google-play-link/" + guideId + "\" style=\"color:#7da955;\">" + "Android" + "</a>"});
        } catch (Exception unused) {
            return "";
        }
    }

    public static void migrateCache(Context context) {
        // Unless the migration preference reads 18, the map package folder is moved next to the
        // map root as save_pkg, which keeps it out of the deletion that follows. The rest of the
        // map root is then deleted.
        if (ModePrefs.getMgInstance(context).getInt(18, "need_migration4") != 18) {
            String mapsDir = MapUtils.getMapRootDir(context) + "Maps/v1/20150413";
            File file = new File(mapsDir + "/package");
            if (file.exists()) {
                file.renameTo(new File(new File(MapUtils.getMapRootDir(context)).getParent() + "/save_pkg"));
            }
            deleteRecursive(new File(MapUtils.getMapRootDir(context)));
        }
    }

    public static float getFloatResource(int resId, Context context) {
        Resources resources = context.getResources();
        ThreadLocal cache = FloatResources.typedValueCache;
        float value;
        // From Android 10 the platform reads the float directly. Earlier versions resolve it into
        // a per-thread TypedValue and require type 4 (TYPE_FLOAT), throwing NotFoundException
        // otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            value = FloatResourcesApi29.getFloat(resources, resId);
        } else {
            ThreadLocal threadLocal = FloatResources.typedValueCache;
            // One TypedValue is reused per thread, so lookups allocate nothing new and threads
            // never share an instance.
            TypedValue typedValue = (TypedValue) threadLocal.get();
            if (typedValue == null) {
                typedValue = new TypedValue();
                threadLocal.set(typedValue);
            }
            resources.getValue(resId, typedValue, true);
            if (typedValue.type != 4) {
                throw new Resources.NotFoundException("Resource ID #0x" + Integer.toHexString(resId) + " type #0x"
                        + Integer.toHexString(typedValue.type) + " is not valid");
            }
            value = typedValue.getFloat();
        }
        return value;
    }

    /**
     * Builds a back stack the way TaskStackBuilder does: the splash activity's declared parent
     * chain, then the splash activity, then intent. Back from the target therefore goes through
     * the splash screen.
     */
    public static PendingIntent buildPendingIntent(int requestCode, Context context, Intent intent) {
        ArrayList arrayList = new ArrayList();
        Intent splashIntent = new Intent(context, GuideContainerSplashScreenActivity.class);
        ComponentName component = splashIntent.getComponent();
        if (component == null) {
            component = splashIntent.resolveActivity(context.getPackageManager());
        }
        if (component != null) {
            int size = arrayList.size();
            try {
                for (Intent parentIntent = NavUtils.getParentActivityIntent(context, component); parentIntent != null; parentIntent = NavUtils.getParentActivityIntent(context, parentIntent.getComponent())) {
                    // Each parent is inserted at the index taken before the loop, so the furthest
                    // ancestor ends up first.
                    arrayList.add(size, parentIntent);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
        }
        arrayList.add(splashIntent);
        arrayList.add(intent);
        if (!arrayList.isEmpty()) {
            Intent[] intentArr = (Intent[]) arrayList.toArray(new Intent[0]);
            // Only the root intent gets the task flags, and it is copied before the flags are
            // added.
            intentArr[0] = new Intent(intentArr[0]).addFlags(268484608);
            return PendingIntent.getActivities(context, requestCode, intentArr, 1275068416, null);
        }
        throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
    }

    public static DateTimeFormatter getTimeFormatter(Context context) {
        // The pattern is 24-hour or 12-hour from the device setting; the app locale supplies the
        // AM/PM text.
        return DateTimeFormatter.ofPattern(DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a").withLocale(UserPrefs.getLocale(context));
    }

    public static void resetCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                // Moves to before the first row, so the next moveToNext starts at row 0. Failures
                // such as a closed cursor are ignored.
                cursor.moveToPosition(-1);
            } catch (Exception unused) {
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    public static void bounceView(View view) {
        // Loads the bounce animation with the application context.
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext().getApplicationContext(), R.anim.bounce));
    }

    public static float dpToPx(int dp, DisplayMetrics displayMetrics) {
        // Adding 0.5 makes a later int cast round to the nearest pixel: 36 dp at density 1.5 gives
        // 54.5, which casts to 54.
        return dp * displayMetrics.density + 0.5f;
    }

    public static int safeSize(List list) {
        return list != null ? list.size() : 0;
    }

    /**
     * True when the target is already gone; false for null or for a plain file, which this method
     * never deletes.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null) {
            return false;
        }
        if (!fileOrDirectory.exists()) {
            return true;
        }
        if (!fileOrDirectory.isDirectory()) {
            return false;
        }
        try {
            FileUtils.deleteDirectory(fileOrDirectory);
            return true;
        } catch (IOException e) {
            // When FileUtils fails partway, deletion is retried one child at a time and stops at
            // the first failure.
            try {
                String[] list = fileOrDirectory.list();
                if (list != null) {
                    int length = list.length;
                    int i = 0;
                    while (i < length) {
                        File file = new File(fileOrDirectory, list[i]);
                        if (file.isDirectory()) {
                            if (!deleteRecursive(file)) {
                                return false;
                            }
                        } else if (!file.delete()) {
                            return false;
                        }
                        i++;
                    }
                }
                return fileOrDirectory.delete();
            } catch (Exception e2) {
                return false;
            }
        }
    }

    /**
     * Uses binary units with at most two decimals: 500 gives "500 byte", 1536 gives "1.5 Kb" and
     * 1572864 gives "1.5 Mb". Negative sizes fall into the first branch.
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            StringBuilder sb = new StringBuilder();
            sb.append(formatDecimal((double) size));
            sb.append(" byte");
            return sb.toString();
        } else if (size >= 1024 && size < 1048576) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(formatDecimal(((double) size) / 1024.0d));
            sb2.append(" Kb");
            return sb2.toString();
        } else if (size >= 1048576 && size < 1073741824) {
            StringBuilder sb3 = new StringBuilder();
            sb3.append(formatDecimal(((double) size) / 1048576.0d));
            sb3.append(" Mb");
            return sb3.toString();
        } else if (size >= 1073741824 && size < 1099511627776L) {
            StringBuilder sb4 = new StringBuilder();
            sb4.append(formatDecimal(((double) size) / 1.073741824E9d));
            sb4.append(" Gb");
            return sb4.toString();
        } else if (size >= 1099511627776L && size < 1125899906842624L) {
            StringBuilder sb5 = new StringBuilder();
            sb5.append(formatDecimal(((double) size) / 1.099511627776E12d));
            sb5.append(" Tb");
            return sb5.toString();
        } else if (size >= 1125899906842624L && size < 1152921504606846976L) {
            StringBuilder sb6 = new StringBuilder();
            sb6.append(formatDecimal(((double) size) / 1.125899906842624E15d));
            sb6.append(" Pb");
            return sb6.toString();
        } else if (size < 1152921504606846976L) {
            StringBuilder sb7 = new StringBuilder();
            sb7.append("");
            sb7.append(size);
            return sb7.toString();
        } else {
            // Sizes of 2^60 and above print in Eb.
            StringBuilder sb8 = new StringBuilder();
            sb8.append(formatDecimal(((double) size) / 1.152921504606847E18d));
            sb8.append(" Eb");
            return sb8.toString();
        }
    }

    public static String formatDuration(long timeMillis, Context context) {
        // Days are taken modulo 365. More than six days prints only the day count through the day
        // resource; 370 days counts as 5 and takes the Joda path.
        int days = (int) ((timeMillis / 86400000) % 365);
        if (days > 6) {
            return context.getString(R.string.decimalValue_d_, days);
        } else {
            PeriodFormatterBuilder periodFormatterBuilder =
                    new PeriodFormatterBuilder().printZeroNever()
                            .appendDays()
                            .appendSuffix("d", "d ")
                            .printZeroRarelyFirst()
                            .appendHours()
                            .appendSuffix("h", "h ")
                            .printZeroRarelyFirst()
                            .appendMinutes()
                            .appendSuffix("m", "m ")
                            .appendSeconds()
                            .appendSuffix("s", "s ");
            PeriodFormatter periodFormatter = periodFormatterBuilder.toFormatter();

            try {
                // normalizedStandard folds hours above 23 into days, so 26 hours print as 1 day
                // and 2 hours. Each field picks its singular or plural suffix.
                return periodFormatter.withLocale(UserPrefs.getLocale(context)).print(new Period(timeMillis).normalizedStandard());
            } catch (Exception e) {
                // If printing fails, the day count is shown instead.
                return context.getString(R.string.decimalValue_d_, days);
            }
        }
    }

    /**
     * Builds the user-position marker with field f set to 5. The offset written to g's field b is
     * computed from the first view only and then cached in markerOffset.
     */
    public static SKAnnotation createUserMarker(int id, double latitude, double longitude, Context context) {
        SKAnnotation annotation = new SKAnnotation(id);
        annotation.e = new SKCoordinate(latitude, longitude);
        annotation.f = 5;
        SKAnnotationView annotationView = new SKAnnotationView(0);
        View view = null;
        try {
            view = TravelUtils.inflateLayout(R.layout.user_routing_marker_vector_layout, context);
        } catch (Exception unused) {
        }

        SKScreenPoint offset = annotation.g;
        if (markerOffset == -1) {
            // An unmeasured view gets wrap-content params and is measured with unspecified specs
            // (0), so its size is known.
            if (view.getMeasuredWidth() == 0 || view.getMeasuredHeight() == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                view.measure(0, 0);
            }
            int max = Math.max(view.getMeasuredHeight(), view.getMeasuredWidth());
            int powerOfTwo = 1;
            // Rounds the larger side up to a power of two and takes a quarter of it plus one, so
            // 48 px gives 64 and then 17.
            while (powerOfTwo < max) {
                powerOfTwo <<= 1;
            }
            markerOffset = (powerOfTwo / 4) + 1;
        }
        offset.b = markerOffset;
        annotationView.a = view;
        annotation.d = annotationView;
        return annotation;
    }

    /**
     * Cuts s before the last occurrence of suffix, so (".", "a.b.c") gives "a.b". Nothing changes
     * when suffix is absent or found only at index 0, or when s has fewer than two characters.
     */
    public static String trimAfterLast(String suffix, String s) {
        if (s != null
                && s.length() >= 1
                && suffix.length() >= 1
                && s.length() > 1) {
            int lastIndex = s.lastIndexOf(suffix);
            if (lastIndex > 0 && lastIndex < s.length()) {
                s = s.substring(0, lastIndex);
            }
        }

        return s;
    }

    /**
     * Cancels the notification with id; a null context or any failure is ignored.
     */
    public static void cancelNotification(int id, Context context) {
        try {
            NotificationManager notificationManager = null;
            if (context != null) {
                notificationManager =
                        (NotificationManager) context.getSystemService("notification");
            }
            if (notificationManager != null) {
                notificationManager.cancel(id);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same as formatDuration, but without seconds and without the more-than-six-days shortcut.
     */
    public static String formatDurationNoSeconds(long timeMillis, Context context) {
        PeriodFormatterBuilder periodFormatterBuilder =
                new PeriodFormatterBuilder()
                        .printZeroNever()
                        .appendDays()
                        .appendSuffix("d", "d ")
                        .printZeroRarelyFirst()
                        .appendHours()
                        .appendSuffix("h", "h ")
                        .printZeroRarelyFirst()
                        .appendMinutes()
                        .appendSuffix("m", "m ");
        PeriodFormatter periodFormatter = periodFormatterBuilder.toFormatter();
        return periodFormatter
                .withLocale(UserPrefs.getLocale(context))
                .print(new Period(timeMillis).normalizedStandard());
    }

    /**
     * Maps a transport type, ignoring case, to a drawable id. Boat and Ferry share one icon, and
     * unknown types get the same icon as Taxi.
     */
    public static int getTransportIcon(String s) {
        int drawableId;
        if ("Tram".equalsIgnoreCase(s)) {
            drawableId = R.drawable.train;
        } else if ("Plane".equalsIgnoreCase(s)) {
            drawableId = 2131230955;
        } else if ("Private Flight".equalsIgnoreCase(s)) {
            drawableId = 2131231329;
        } else if ("Boat".equalsIgnoreCase(s)) {
            drawableId = 2131231098;
        } else if ("Ferry".equalsIgnoreCase(s)) {
            drawableId = 2131231098;
        } else if ("Bus".equalsIgnoreCase(s)) {
            drawableId = 2131230980;
        } else if (("shuttle".equalsIgnoreCase(s)) || "Transfer".equalsIgnoreCase(s)) {
            drawableId = 2131231339;
        } else if ("Car".equalsIgnoreCase(s)) {
            drawableId = 2131230982;
        } else if (("Private car".equalsIgnoreCase(s)) || "Limo".equalsIgnoreCase(s)) {
            drawableId = 2131230981;
        } else if ("Taxi".equalsIgnoreCase(s)) {
            drawableId = 2131231342;
        } else if ("Train".equalsIgnoreCase(s)) {
            drawableId = 2131231355;
        } else if ("Helicopter".equalsIgnoreCase(s)) {
            drawableId = 2131231128;
        } else if ("Sea Plane".equalsIgnoreCase(s)) {
            drawableId = 2131231336;
        } else if ("Yacht".equalsIgnoreCase(s)) {
            drawableId = 2131231360;
        } else if ("Tender".equalsIgnoreCase(s)) {
            drawableId = 2131231343;
        } else {
            drawableId = 2131231342;
        }

        return drawableId;
    }

    /**
     * Removes one occurrence of each element of source from removeList, because
     * ArrayList.remove(Object) drops only the first equal element. Removing [a] from [a, b, a]
     * leaves [b, a].
     */
    public static void removeAll(
            ArrayList removeList, ArrayList source) {
        if (!source.isEmpty()) {
            Iterator iterator = source.iterator();

            while (iterator.hasNext()) {
                removeList.remove(iterator.next());
            }
        }
    }

    /**
     * Cancels the alarm set with the same id and an Intent equal by filterEquals, which ignores
     * extras. Android 12 and later require a mutability flag on PendingIntent, hence
     * FLAG_IMMUTABLE.
     */
    public static void cancelAlarm(int id, Context context, Intent intent) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
            if (alarmManager == null) {
                return;
            }
            alarmManager.cancel(
                    PendingIntent.getBroadcast(
                            context,
                            id,
                            intent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        } catch (Exception e) {
        }
    }

    /**
     * Finds a date for a media item. It tries the retriever's date tag (key 5, METADATA_KEY_DATE)
     * first, then the content store's date_added or last_modified column, and finally the given
     * fallback. Only the date part of the tag is kept, at midnight UTC.
     */
    public static OffsetDateTime getMediaDate(Uri uri, OffsetDateTime offsetDateTime, Context context) {
        String metadata;
        Exception failure = null;
        OffsetDateTime date = null;
        try {
            MediaMetadataRetriever mediaMetadataRetriever;
            // Both branches read the tag and release the retriever, including when reading fails.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mediaMetadataRetriever = new MediaMetadataRetriever();

                try {
                    mediaMetadataRetriever.setDataSource(context, uri);
                    metadata = mediaMetadataRetriever.extractMetadata(5);
                } catch (Throwable th) {
                    try {
                        mediaMetadataRetriever.release();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }

                    throw th;
                }

                mediaMetadataRetriever.release();
            } else {
                mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    mediaMetadataRetriever.setDataSource(context, uri);
                    metadata = mediaMetadataRetriever.extractMetadata(5);
                } finally {
                    mediaMetadataRetriever.release();
                }
            }
        } catch (Exception exception) {
            failure = exception;
            // On failure metadata becomes "", which later selects the data-source log message.
            metadata = "";
        }

        if (failure == null) {
            try {
                DateTimeFormatter defaultFormatter = DateFormats.dateTimeFormatter;
                // The tag's usual form is "yyyyMMdd'T'HHmmss.SSS'Z'". LocalDate.parse keeps the
                // parsed date and drops the time.
                date = LocalDate.parse(metadata, DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss.SSS'Z'", ImageUrls.locale))
                        .atStartOfDay().atOffset(ZoneOffset.UTC);
            } catch (Exception exception) {
                failure = exception;
            }
        }

        if (failure != null) {
            try {
                // A non-blank tag in another form gets a second try with "yyyy MM dd". A blank or
                // null tag is logged as a data-source problem, with text taken from the Uri by
                // TextFormatUtils.extractHost.
                if (!isBlank(metadata)) {
                    logException(failure, true, "Can't parse (1/2) '" + metadata + "'");
                    date = LocalDate.parse(metadata, DateTimeFormatter.ofPattern("yyyy MM dd", ImageUrls.locale)).atStartOfDay()
                            .atOffset(ZoneOffset.UTC);
                } else {
                    logException(failure, true, "Can't setDataSource '" + TextFormatUtils.extractHost(uri.toString(), true) + "'");
                    date = null;
                }
            } catch (Exception exception) {
                logException(failure, true, "Can't parse (2/2) '" + metadata + "'");
                date = null;
            }
        }

        if (date != null) {
            return date;
        }

        String[] projection = {"date_added", "last_modified"};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null) {
                // The result of moveToFirst is not checked; an empty cursor makes getLong throw,
                // which is caught, and the fallback is returned.
                cursor.moveToFirst();
                int dateAdded = cursor.getColumnIndex(projection[0]);
                // date_added is taken as seconds. last_modified is taken as milliseconds and
                // divided by 1000 before the same conversion. Values of 0 or 1 are skipped.
                if (dateAdded != -1) {
                    long value = cursor.getLong(dateAdded);
                    if (value > 1L) {
                        return app.util3.AppUtils.toOffsetDateTime2(value, null);
                    }
                }
                int lastModified = cursor.getColumnIndex(projection[1]);
                if (lastModified != -1) {
                    long value = cursor.getLong(lastModified);
                    if (value > 1L) {
                        return app.util3.AppUtils.toOffsetDateTime2(value / 1000L, null);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return offsetDateTime;
    }

    /**
     * Maps a transport or item type, ignoring case, to a one-character string. Plane and Private
     * Flight share one, as do Limo and Private car. Unknown types get the same character that
     * getStatusSymbol uses for cancelled.
     */
    public static String getTransportSymbol(String s) {
        if ("Tram".equalsIgnoreCase(s)) {
            return "\u00c3";
        }
        if (!"Plane".equalsIgnoreCase(s) && !"Private Flight".equalsIgnoreCase(s)) {
            if ("Boat".equalsIgnoreCase(s)) {
                return "\u0102";
            } else if ("Ferry".equalsIgnoreCase(s)) {
                return "\u0226";
            } else if ("Bus".equalsIgnoreCase(s)) {
                return "\u00c4";
            } else if ("shuttle".equalsIgnoreCase(s)) {
                return "\ue601";
            } else if ("Car".equalsIgnoreCase(s)) {
                return "\u00c9";
            } else if ("Limo".equalsIgnoreCase(s)) {
                return "\u1ea2";
            } else if ("Private car".equalsIgnoreCase(s)) {
                return "\u1ea2";
            } else if ("Taxi".equalsIgnoreCase(s)) {
                return "\u00c5";
            } else if ("Train".equalsIgnoreCase(s)) {
                return "\u01cd";
            } else if ("accommodation".equalsIgnoreCase(s)) {
                return "J";
            } else if ("restaurant".equalsIgnoreCase(s)) {
                return "\u1edc";
            } else if ("meeting".equalsIgnoreCase(s)) {
                return "\u01fe";
            } else if ("activity".equalsIgnoreCase(s)) {
                return "\u1e54";
            } else if ("Helicopter".equalsIgnoreCase(s)) {
                return "\u1e3e";
            } else if ("Tender".equalsIgnoreCase(s)) {
                return "\u014c";
            } else if ("Sea Plane".equalsIgnoreCase(s)) {
                return "\u1e46";
            } else if ("Yacht".equalsIgnoreCase(s)) {
                return "\u00d5";
            } else if ("Transfer".equalsIgnoreCase(s)) {
                return "\u020d";
            }

            return "\u00cb";
        }

        return "\u0100";
    }

    /**
     * Clears each removed POI's occurrence cache before dropping it from removeList. destroyed
     * must hold only Poi objects, or the cast fails.
     */
    public static void removeAllItems(ArrayList removeList, ArrayList destroyed) {
        if (!destroyed.isEmpty()) {
            Iterator iterator = destroyed.iterator();

            while (iterator.hasNext()) {
                Poi poi = (Poi) iterator.next();
                poi.occurrenceCache.clear();
                removeList.remove(poi);
            }
        }
    }

    public static boolean checkStorageSpace(LifecycleOwner host) {
        Context context;
        // Returns true when app.util3's free-space check for 2 passes, or when no context can be
        // found to show a dialog. Otherwise it shows confirm dialog 59300 and returns false.
        if (!app.util3.AppUtils.hasFreeSpace(2L) && (context = TravelUtils.getContextOf(host)) != null) {
            String okText = context.getString(R.string.OK);
            Object[] formatArgs = new Object[] {2L, null, null};
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long blockSize = statFs.getBlockSizeLong();
            // Free megabytes are free blocks times block size divided by 1048576, read from the
            // external storage root; the message also carries the 2 required and a support
            // contact.
            formatArgs[1] = statFs.getFreeBlocksLong() * blockSize / 1048576L;
            formatArgs[2] = "support@company.example";
            String confirmText =
                    context.getString(
                            R.string.For_100_POURCENT__offline_access__please_ensure_that_you_have_enough_space_available_on_your_device___External_storage_required_tow_points__decimalValue__Mb__decimalValue__Mb_available___If_this_message_persists__please_contact_us_at_STRING__,
                            formatArgs);
            TripHelper.showConfirmDialog(59300, okText, confirmText, host);
            return false;
        } else {
            return true;
        }
    }

    /**
     * A checked IOException from Files leaves unchecked through rethrowUnchecked, so a caller such
     * as readFile can still catch it as IOException.
     */
    public static InputStream openInputStream2(String path) {
        try {
            return Files.newInputStream(Paths.get(path));
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    public static String getUserUrl(Context context) {
        try {
            // Builds the user page path from the loaded traveller's passportNumber field; any
            // failure gives "".
            Traveler user = SessionStore.getInstance(context).loadUserData(context);
            String passportNumber = user.passportNumber;
            return "trips.company.example/users/" + (passportNumber == null ? null : passportNumber);
        } catch (Exception e) {
            return "";
        }
    }

    public static void scheduleAlarm(int type, long triggerAtMillis, PendingIntent operation, Context context) {
        // On Android 12 and later, without the exact-alarm permission, the alarm is skipped
        // silently; otherwise it is set exactly through AlarmManagerCompat.
        if (app.util3.AppUtils.isAtLeastAndroid12() && !canScheduleExactAlarms(context)) {
            return;
        }

        try {
            AlarmManager alarmManager = null;
            if (context != null) {
                alarmManager = (AlarmManager) context.getSystemService("alarm");
            }

            if (alarmManager != null) {
                AlarmManagerCompat.setExact(alarmManager, type, triggerAtMillis, operation);
            }
        } catch (SecurityException e) {
            // Whether a SecurityException is reported depends on comparing now with a fixed
            // calendar date, set the same way as in recordCrash.
            Calendar minCalendar = Calendar.getInstance();
            minCalendar.set(1, 2019);
            minCalendar.set(5, 28);
            minCalendar.set(2, 11);
            boolean afterMinDate = Calendar.getInstance().getTime().after(minCalendar.getTime());
            recordCrash(e, afterMinDate);
        }
    }

    public static String fixHtml(String html) {
        // Drops empty alt attributes from img tags and adds a space after the semicolon before
        // color and background-color declarations; null becomes "".
        return stringOrDefault(html, "")
                .replace("img alt=\"\" src=", "img src=")
                .replaceAll(";color:", "; color:")
                .replaceAll(";background-color:", "; background-color:");
    }

    public static String getFileNameFromUrl(String str) {
        if (isBlank(str)) {
            return "";
        }
        // PDFViewer links return their pdfName, with ".pdf" added when missing.
        if (str.contains("PDFViewer") && str.contains("pdfName")) {
            String pdfName = TextFormatUtils.parseQueryParams(str).get("pdfName");
            if (!isBlank(pdfName)) {
                return !pdfName.endsWith(".pdf") ? pdfName.concat(".pdf") : pdfName;
            }
        }
        int lastIndex = str.lastIndexOf("?");
        if (lastIndex > -1) {
            str = str.substring(0, lastIndex);
        }

        lastIndex = str.lastIndexOf("/");
        if (lastIndex > -1) {
            str = str.substring(lastIndex + 1);
        } else {
            str = "";
        }

        return str;
    }

    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    /** The device's time zone id, such as "Europe/Paris". */
    public static String getDefaultTimeZone() {
        return java.util.TimeZone.getDefault().getID();
    }

    public static void trackItem(int item) {
        try {
            // The custom key is attached to crash reports sent afterwards; failures are ignored.
            FirebaseCrashlytics.getInstance().setCustomKey("item", item);
        } catch (Exception ignored) {
        }
    }

    public static void setCrashKeys(String current, int trip, int destination, String language) {
        try {
            FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
            instance.setCustomKey("current", current);
            instance.setCustomKey("language", language);
            instance.setCustomKey("trip", trip);
            instance.setCustomKey("destination", destination);
        } catch (Exception ignored) {
        }
    }

    public static String replacePlaceholders(String input, String currency, String currentGuide, Context context) {
        if (!isValidHttpUrl(input)) {
            return input;
        } else {
            Locale deviceLocale = Locale.getDefault();
            String modifiedInput =
                    input
                            .replace("---device_locale---", deviceLocale.toString())
                            .replace("---device_language---", deviceLocale.getLanguage())
                            .replace(
                                    "---device_currency---",
                                    getCurrencyForLocale(deviceLocale, context).getCurrencyCode());
            // User data is filled in only while the URL still passes isValidHttpUrl after the
            // device values went in; otherwise those tokens stay.
            if (isValidHttpUrl(modifiedInput)) {
                Traveler user = SessionStore.getInstance(context).loadUserData(context);
                String email = user.email;
                modifiedInput =
                        modifiedInput.replace("---user_email---", stringOrDefault(email, ""));
                String firstName = user.firstName;
                modifiedInput =
                        modifiedInput.replace(
                                "---user_firstname---", stringOrDefault(firstName, ""));
                String lastName = user.lastName;
                modifiedInput =
                        modifiedInput.replace("---user_lastname---", stringOrDefault(lastName, ""));
                String phone = user.phone;
                modifiedInput = modifiedInput.replace("---phone---", stringOrDefault(phone, ""));
                String identifier = user.identifier;
                modifiedInput =
                        modifiedInput.replace("---user_identifier---", stringOrDefault(identifier, ""));
            }

            modifiedInput =
                    modifiedInput.replace("---currency---", stringOrDefault(currency, ""));
            modifiedInput =
                    modifiedInput.replace("---guide_identifier---", stringOrDefault(currentGuide, ""));
            Locale appLocale = UserPrefs.getInstance(context).locale;
            if (appLocale != null) {
                String language = appLocale.getLanguage();
                // A blank app language falls back to "pt", and a null app locale leaves the token
                // in place.
                modifiedInput =
                        modifiedInput.replace("---language---", isBlank(language) ? "pt" : language);
            }
            TravelDatabase travelData = TravelDatabase.getInstance(context);
            if (!isBlank(modifiedInput)) {
                EmailAccount emailAccount = TravelGroupInfo.loadActiveGroup(travelData);
                // The group ids are filled in only when an active group exists; otherwise those
                // tokens stay.
                if (emailAccount != null) {
                    modifiedInput =
                            modifiedInput
                                    .replace("---acid---", stringOrDefault(emailAccount.corporateId, ""))
                                    .replace("---aoid---", stringOrDefault(emailAccount.officeId, ""));
                }
            }

            return modifiedInput;
        }
    }

    public static OutputStream openOutputStream(String path) throws IOException {
        // Files.newOutputStream creates the file or truncates an existing one. Missing parent
        // folders make it throw, so callers create them first.
        return Files.newOutputStream(Paths.get(path));
    }

    public static String newTempName() {
        // A random local name with a fixed prefix; newLocalPngName adds a .png extension to a
        // similar name.
        return "aa_j_local_" + randomUuid();
    }

    public static void setTextAndFocusLater(EditText editText, String text) {
        editText.setText(text);
        if (!isBlank(text)) {
            // The selection task is posted, so it runs after the new text has been handled; blank
            // text skips it.
            editText.post(
                    new TextSelectionTask(
                            editText,
                            text,
                            13));
        }
    }

    /**
     * Turns paragraph markup into line breaks inside a single paragraph. Empty paragraphs and
     * [[[]]] become <br>, blockquotes become six non-breaking spaces, and every remaining </p>
     * becomes two <br>. The whole text is wrapped in <p>...</p>; blank input gives "".
     */
    public static String wrapHtmlParagraphs(String html) {
        if (isBlank(html)) {
            return "";
        } else {
            html =
                    html.replace("<p><br></p>", "<br>")
                            .replace("<p></p>", "")
                            .replace("[[[]]]", "<br>")
                            .replace("<blockquote>", "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;")
                            .replace("</blockquote>", "");
            // A closing </p> at the very end goes through StringHelper.substringTrimmed before the
            // other paragraph tags are replaced.
            if (html.endsWith("</p>")) {
                html = StringHelper.substringTrimmed(4, 0, html);
            }

            html = html.replace("<p>", "").replace("</p>", "<br><br>");
            return "<p>" + html + "</p>";
        }
    }

    public static String formatMinutes(int minutes, Context context, boolean veryShort) {
        // Zero minutes, or more than 90 when veryShort, give "". Under 60 passes the minutes as a
        // float to the minutes resource, such as 45.
        if ((!veryShort || minutes <= 90) && minutes != 0) {
            if (minutes < 60) {
                return context.getString(R.string.___0f_min, Float.valueOf(minutes));
            } else {
                // 125 gives the hours-and-minutes resource with 2 and 5; 120 gives "2" followed by
                // the hour label.
                int remainder = minutes % 60;
                if (remainder > 0) {
                    return context.getString(
                            R.string.__decimalValue__h_decimalValue__min, minutes / 60, remainder);
                } else {
                    return minutes / 60 + context.getString(R.string.h);
                }
            }
        } else {
            return "";
        }
    }

    public static String newLocalPngName() {
        return "local_" + randomUuid() + ".png";
    }

    public static void setMapListeners(SKMapSurfaceViewIMap mapSurfaceView, app.map.base.SKBaseMapFragment view) {
        // One map fragment receives every map event; all ten listener setters point to the same
        // object.
        mapSurfaceView.setMapSurfaceCreatedListener(view);
        mapSurfaceView.setMapAnnotationListener(view);
        mapSurfaceView.setMapTapListener(view);
        mapSurfaceView.setCompassListener(view);
        mapSurfaceView.setPanListener(view);
        mapSurfaceView.setZoomListener(view);
        mapSurfaceView.setMapRegionChangedListener(view);
        mapSurfaceView.setCurrentPositionSelectedListener(view);
        mapSurfaceView.setObjectSelectedListener(view);
        mapSurfaceView.setCalloutViewListener(view);
    }

    public static void closeCursor(Cursor cursor) {
        // Closes only an open cursor, so a second call does nothing.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static NumberFormat getCurrencyFormatter(Context context, String currencyCode) {
        // Cached like getCurrencyFormat, but in the separate numberFormat slot and with no way to
        // bypass the cache: the first currency passed stays in use.
        NumberFormat numberFormat = app.util5.AppSettings.getInstance(context).numberFormat;
        if (numberFormat != null) {
            return numberFormat;
        } else {
            Currency currency;
            try {
                currency = Currency.getInstance(currencyCode);
            } catch (Exception e) {
                currency = Currency.getInstance(Locale.US);
                AnalyticsEventBuilder event = new AnalyticsEventBuilder();
                event.putString("action", "currency");
                event.putString("method", currencyCode);
                AnalyticsLogger.checkApplication(context);
            }

            if (currency == null) {
                return null;
            } else {
                NumberFormat currencyInstance =
                        NumberFormat.getCurrencyInstance(UserPrefs.getInstance(context).locale);
                currencyInstance.setCurrency(currency);
                currencyInstance.setMinimumIntegerDigits(0);
                currencyInstance.setMinimumFractionDigits(0);
                app.util5.AppSettings.getInstance(context).numberFormat = currencyInstance;
                return currencyInstance;
            }
        }
    }

    public static String validUrlOrEmpty(String url) {
        return !isValidHttpUrl(url) ? "" : url;
    }

    /**
     * 16 is SOFT_INPUT_ADJUST_RESIZE, so the dialog window resizes when the keyboard opens.
     * Nothing happens before the dialog or its window exists.
     */
    public static void adjustDialogInput(CallbackDialog dialogFragment) {
        Dialog dialog = dialogFragment.getDialog();
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setSoftInputMode(16);
    }

    /**
     * Adds every file under sourceFolder to zipStream, with its path relative to baseFolder, and
     * recurses into subfolders. sourceFolder should end with a separator, as the recursive call
     * ensures. With base "/d/", the file "/d/s/x.txt" becomes the entry "s/x.txt".
     */
    public static boolean zipDirectory(String baseFolder, String sourceFolder, ZipOutputStream zipStream) throws IOException {
        File[] fileList = new File(sourceFolder).listFiles();
        if (fileList != null) {
            for (File file : fileList) {
                if (file.isDirectory()) {
                    zipDirectory(baseFolder, StringUtils.newBuilderWith(sourceFolder).append(file.getName()).append(File.separator).toString(), zipStream);
                } else {
                    // replace removes every occurrence of baseFolder from the folder path, not
                    // only the leading one.
                    zipStream.putNextEntry(new ZipEntry(sourceFolder.replace(baseFolder, "") + file.getName()));
                    try (InputStream fileStream = openInputStream2(sourceFolder + File.separator + file.getName())) {
                        // IOUtils.copy writes into the current entry; the next putNextEntry closes
                        // it.
                        IOUtils.copy(fileStream, zipStream);
                    }
                }
            }
        }

        return true;
    }

    public static Uri getImageUri(Context context) {
        UserPrefs prefs = UserPrefs.getInstance(context);
        // The file name stored under C_IMAGE_FILE_NAME_ becomes a FileProvider Uri through
        // getFileUri.
        String imagePath = prefs.q0("C_IMAGE_FILE_NAME_", "");
        return getFileUri(context, new File(imagePath));
    }

    public static String getAppVersionName(Context context) {
        try {
            // "" when the package info cannot be read or versionName is null.
            return stringOrDefault(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static void bindText(String text, int viewId, View actionView, ActionClickListener menuItemClickListener) {
        // Sets the text (null becomes "") and the click listener on a TextView child. Other view
        // types or a missing id are ignored, and a null listener keeps any listener already set.
        View view = actionView.findViewById(viewId);
        if (view != null && view instanceof TextView) {
            TextView textView = (TextView) view;
            if (menuItemClickListener != null) {
                textView.setOnClickListener(menuItemClickListener);
            }

            textView.setText(toStringOrEmpty(text));
        }
    }

    /**
     * Zips sourceFolder into the file at outputFolder, with entry names relative to sourceFolder.
     * Errors give false, and the stream is closed in every case.
     */
    public static boolean zipFolder(String sourceFolder, String outputFolder) {
        try {
            ZipOutputStream fileOut = new ZipOutputStream(openOutputStream(outputFolder));

            boolean isOutWrittenCorrectly;
            try {
                isOutWrittenCorrectly = zipDirectory(sourceFolder, sourceFolder, fileOut);
            } finally {
                if (fileOut != null) {
                    fileOut.close();
                }

            }

            return isOutWrittenCorrectly;
        } catch (Exception e) {
            return false;
        }
    }

    public static String intToChar(int iconCharacter) {
        String result = "";
        if (iconCharacter > 0) {
            try {
                // Formatting to hex and parsing back gives the same number, which the char cast
                // cuts to 16 bits, so 0xE601 gives the single character U+E601. Values of 0 or
                // below give "".
                String hex = String.format("%X", iconCharacter);
                int codePoint = Integer.parseInt(hex, 16);
                result = String.valueOf((char) codePoint);
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * Creates channelId when missing and returns the manager. NotificationChannel exists only from
     * Android 8.0. An existing channel is returned untouched, so changes made here do not reach
     * it.
     */
    public static NotificationManager createNotificationChannel(
            String name, String channelId, boolean isDefault, Context context) {
        NotificationManager notificationManager = null;
        if (context != null) {
            notificationManager =
                    (NotificationManager) context.getSystemService("notification");
        }

        if (notificationManager == null) {
            return null;
        } else if (notificationManager.getNotificationChannel(channelId) != null) {
            return notificationManager;
        } else {
            // Importance 3 is IMPORTANCE_DEFAULT and 4 is IMPORTANCE_HIGH for the default channel.
            int importance = 3;
            if (isDefault) {
                importance = 4;
            }

            NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);
            // The download and location channels get no sound and importance 2 (IMPORTANCE_LOW) in
            // place of the value above.
            if ("DL_CHANNEL_2".equalsIgnoreCase(channelId) || "LOC_CHANNEL_2".equalsIgnoreCase(channelId)) {
                notificationChannel.setSound(null, null);
                notificationChannel.setImportance(2);
            }

            notificationChannel.setDescription(name);
            notificationManager.createNotificationChannel(notificationChannel);
            return notificationManager;
        }
    }

    public static void setTextOrHide(TextView view, CharSequence text) {
        // Hides with GONE (8) when the text is null, blank or "null".
        setTextOrHideWith(view, text, 8);
    }

    /**
     * Builds days, hours and minutes from milliseconds and leaves out zero parts. 93,780,000 ms
     * gives 1 day, 2 hours and 3 minutes through the three resources. Days wrap at 365 and hours
     * at 24; seconds are dropped.
     */
    public static String formatDurationLong(long durationMillis, Context context) {
        int days = (int) (durationMillis / 86400000L % 365L);
        int hours = (int) (durationMillis / 3600000L % 24L);
        long minutes = durationMillis % 3600000L / 60000L;
        StringBuilder sb = new StringBuilder();
        String part;
        if (days <= 0) {
            part = "";
        } else {
            part = context.getString(R.string.decimalValue_d_, days) + " ";
        }

        sb.append(part);
        if (hours <= 0) {
            part = "";
        } else {
            part = context.getString(R.string.decimalValue_h_, hours) + " ";
        }

        sb.append(part);
        if (minutes <= 0L) {
            part = "";
        } else {
            part = context.getString(R.string.decimalValue__min, minutes);
        }

        sb.append(part);
        return sb.toString();
    }

    public static Currency getCurrencyForLocale(Locale locale, Context context) {
        try {
            // Currency.getInstance(locale) throws for a locale without a country, such as plain
            // "en"; those fall back to the US dollar.
            return Currency.getInstance(locale);
        } catch (Exception e) {
            if (locale != null) {
                String localeName = locale.toString();
                AnalyticsEventBuilder event = new AnalyticsEventBuilder();
                event.putString("action", "currency");
                event.putString("method", localeName);
                AnalyticsLogger.checkApplication(context);
            }

            return Currency.getInstance(Locale.US);
        }
    }

    public static boolean initSkMaps(Context context) {
        try {
            SKMaps skMapsInstance = SKMaps.e;
            // Returns true at once when the shared SDK instance's a flag is set.
            if (skMapsInstance.a) {
                return true;
            }
            // Otherwise initialises with a key decrypted from three string resources and the map
            // root folder; any failure gives false.
            return skMapsInstance.initializeSKMaps(decryptResource(R.string.ska_sk, R.string.ska_em, R.string.ska_ss, context),
                    SKMaps.getSKMapsInitSettings(MapUtils.getMapRootDir(context.getApplicationContext())), context);
        } catch (Throwable th) {
            return false;
        }
    }

    /** Whether the offline maps can be used on this device: the map SDK is (or now gets) initialised. */
    public static boolean isMapEnabled(Context context) {
        return initSkMaps(context);
    }

    public static void setTextOrHideWith(TextView textView, CharSequence text, int visibility) {
        // Shows the text with VISIBLE (0), or applies the given visibility when the text is blank;
        // the text is replaced only when it is shown.
        if (isEmptySequence(text)) {
            textView.setVisibility(visibility);
        } else {
            textView.setVisibility(0);
            textView.setText(text);
        }
    }

    public static String toHexColor(int color) {
        // Drops the alpha byte, so 0x80336699 gives "#336699".
        return String.format("#%06X", 16777215 & color);
    }

    public static Object getItemOrNull(int index, List items) {
        // Null for a negative or too-large index, or for a null list.
        return index <= -1 || items == null || index >= items.size() ? null : items.get(index);
    }

    public static boolean canScheduleExactAlarms(Context context) {
        // Android 12 and later need the special exact-alarm permission. A missing AlarmManager or
        // any failure counts as not allowed, and older versions are always allowed.
        if (app.util3.AppUtils.isAtLeastAndroid12()) {
            try {
                AlarmManager alarmManager = null;
                if (context != null) {
                    alarmManager = (AlarmManager) context.getSystemService("alarm");
                }

                if (alarmManager != null) {
                    return alarmManager.canScheduleExactAlarms();
                }
            } catch (Exception e) {
            }
            return false;
        } else {
            return true;
        }
    }

    public static void styleSwipeRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeResources(R.color.mainColor, R.color.mainColor_pressed);
        // The pull distance that triggers a refresh is DeviceInfo's defaultIconSize.
        swipeRefreshLayout.setDistanceToTriggerSync(DeviceInfo.getInstance(swipeRefreshLayout.getContext()).defaultIconSize);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.light_light_gray);
    }

    /**
     * Reads the whole stream as UTF-8 without closing it; null input or a read failure gives "".
     */
    public static String readStream(InputStream inputStream) {
        if (inputStream == null) {
            return "";
        }

        try {
            return IOUtils.toString(inputStream, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    public static Object getArrayItemOrNull(int index, Object[] items) {
        if (index > -1 && items != null && index < items.length) {
            return items[index];
        }
        return null;
    }

    public static boolean hasBackgroundLocation(Context context) {
        // Before Android 10 there is no separate background location permission, so the check
        // passes.
        return app.util3.AppUtils.isAtLeastAndroid10()
                ? hasPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                : true;
    }

    public static void focusEditText(EditText editText) {
        if (editText == null) {
            return;
        }

        editText.requestFocus();
        editText.requestFocusFromTouch();
        // The keyboard is requested 200 ms after the focus calls. SHOW_IMPLICIT marks the request
        // as not explicitly asked for by the user.
        editText.postDelayed(() -> ((android.view.inputmethod.InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT), 200L);
    }

    /**
     * Opens, reads and closes the file. A missing file gives "", because the rethrown IOException
     * is caught here.
     */
    public static String readFile(String path) {
        try {
            InputStream inputStream2 = openInputStream2(path);

            String content;
            try {
                content = readStream(inputStream2);
            } finally {
                if (inputStream2 != null) {
                    inputStream2.close();
                }

            }

            return content;
        } catch (IOException e) {
            return "";
        }
    }

    public static String getItineraryUrl(TravelDatabase db) {
        if (db != null) {
            Context context = db.context;
            if (context != null) {
                try {
                    // The main trip's share id is appended as "/itinerary/<id>" when it is
                    // positive; otherwise only the user URL is returned. A null db or context, or
                    // any failure, gives "".
                    int shareId = Trip.refreshMainTrip(true, db).shareId;
                    String userUrl = getUserUrl(context);
                    return shareId > 0 ? userUrl + "/itinerary/" + shareId : userUrl;
                } catch (Exception e) {
                    return "";
                }
            }
        }

        return "";
    }

    public static boolean isEmptySequence(CharSequence text) {
        // Uses the same rules as isBlank, so the text "null" counts as empty.
        return text == null || isBlank(text.toString());
    }

    public static void slideOutView(View view) {
        // Only a VISIBLE view animates, with the view and 1 handed to VisibilityAnimListener;
        // failures are ignored.
        if (view != null && view.getVisibility() == 0) {
            try {
                Context context = view.getContext();
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.slid_down);
                animation.setAnimationListener(new VisibilityAnimListener(view, 1));
                view.startAnimation(animation);
            } catch (Exception ignored) {
            }
        }
    }

    public static void copyToClipboard(String label, Action action, View view) {
        // Blank labels are ignored. Otherwise the copy runs as BackgroundAction 9 on the render
        // executor, with the clipboard manager and action passed along.
        if (!isBlank(label)) {
            Context context = view.getContext();
            ClipboardManager clipboardManager = null;
            if (context != null) {
                clipboardManager = (ClipboardManager) context.getSystemService("clipboard");
            }

            BackgroundExecutor.runOnRender(new BackgroundAction(9, view, label, clipboardManager, action, false));
        }
    }

    public static SKPolyline createPolyline(ArrayList route) {
        SKPolyline line = new SKPolyline();
        // Red at half alpha, as RGBA floats, for both fill and outline.
        float[] colors = new float[]{1.0F, 0.0F, 0.0F, 0.5F};
        line.setColor(colors);
        line.setOutlineColor(colors);
        // Duplicates are removed in first-seen order, so a point visited again later is dropped:
        // [A, B, A, C] becomes [A, B, C].
        line.b = new ArrayList(new LinkedHashSet(route));
        line.e = 10;
        return line;
    }

    public static boolean isNullOrEmpty(Object value) {
        boolean empty;
        // Null, blank and "null" text count as empty.
        if (value == null) {
            empty = true;
        } else {
            empty = isBlank(value.toString());
        }

        return empty;
    }

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }

    }

    /**
     * Creates the parent folders and an empty file when path does not exist. Errors are ignored,
     * so callers only notice when they open the file.
     */
    public static void ensureFileExists(String path) {
        if (!isBlank(path)) {
            try {
                File file = new File(path);
                if (!file.exists()) {
                    File parentFile = new File(file.getParent());
                    parentFile.mkdirs();
                    file.createNewFile();
                }
            } catch (Exception e) {
            }
        }
    }

    public static MapAnnotation createItineraryMarker(
            double latitude,
            double longitude,
            int id,
            int color,
            Context context,
            Typeface typeface,
            String labelText,
            boolean showIcon) {
        // Marks the annotation as an itinerary marker with field f set to 5.
        MapAnnotation annotation = new MapAnnotation(id);
        annotation.isItineraryMarker = true;
        annotation.b = id;
        annotation.e = new SKCoordinate(latitude, longitude);
        annotation.f = 5;
        SKAnnotationView annotationView = new SKAnnotationView(0);
        // With showIcon, the big marker layout is built by TripQueries.createMarkerView; otherwise
        // a vector marker is inflated and styled, and a failure leaves the view null.
        if (showIcon) {
            annotationView.a =
                    TripQueries.createMarkerView(
                            color, labelText, 0.0F, typeface, R.layout.marker_big_layout, context);
        } else {
            float textSize =
                    (float)
                            context
                                    .getResources()
                                    .getDimensionPixelSize(R.dimen.view_marker_cruise_day_text_size_new);
            View markerView;

            try {
                markerView = TravelUtils.inflateLayout(R.layout.marker_itinerary_big_layout, context);
                MarkerItineraryVector markerItineraryVector = markerView.findViewById(R.id.markerVector1);
                // A text size of 1 px or less leaves the vector's default size.
                if (textSize > 1.0F) {
                    markerItineraryVector.setTextSize(textSize);
                }

                markerItineraryVector.markerColor = color;
                markerItineraryVector.label = labelText;
                Typeface themeTypeface =
                        FontLoader.loadThemeTypeface(R.style.Subhead, markerItineraryVector.getContext());
                // The theme font and marker color go to the text paint before resizeMarker runs. A
                // typeface that is passed in is applied last, so it replaces the theme font.
                Paint textPaint = markerItineraryVector.textPaint;
                textPaint.setTypeface(themeTypeface);
                textPaint.setColor(markerItineraryVector.markerColor);
                TripQueries.resizeMarker(markerItineraryVector);
                if (typeface != null) {
                    markerItineraryVector.setTypeFace(typeface);
                }
            } catch (Exception e) {
                markerView = null;
            }

            annotationView.a = markerView;
        }

        annotation.d = annotationView;
        return annotation;
    }

    public static boolean isBlank(String str) {
        // Null, whitespace-only, and "null" in any case, with or without surrounding spaces, all
        // count as blank.
        return str == null
                || str.trim().length() == 0
                || str.equalsIgnoreCase("null")
                || str.trim().equalsIgnoreCase("null");
    }

    public static boolean isEmpty(String str) {
        return isBlank(str);
    }

    public static void slideInView(View view) {
        // Only a GONE view is animated in. It is made VISIBLE before the animation starts, so the
        // animation is drawn.
        if (view != null && view.getVisibility() == 8) {
            try {
                Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.slid_up);
                animation.setAnimationListener(
                        new VisibilityAnimListener(view, 0));
                view.setVisibility(0);
                view.startAnimation(animation);
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * Creates missing folders and returns the path unchanged; blank input gives "". The result of
     * mkdirs is ignored.
     */
    public static String ensureDirExists(String path) {
        if (isBlank(path)) {
            return "";
        } else {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            return path;
        }
    }

    public static String getTimeOffsetText(int days, Context context) {
        // Positive offsets get a plus sign, so 1 gives " (+1) ". Zero and negative values print as
        // getArabicNumber formats them.
        return days > 0
                ? " (+" + getArabicNumber(days, context) + ") "
                : " (" + getArabicNumber(days, context) + ") ";
    }

    /**
     * Null or empty counts as empty.
     */
    public static boolean isEmptyList(List list) {
        return list == null || list.size() < 1;
    }

    public static int hashToInt(String s) {
        try {
            MessageDigest.getInstance("SHA-256");
            // Takes the low 32 bits of the SHA-256 digest and clears the sign bit, so the result
            // is the same on every run and never negative.
            byte[] bytes = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            BigInteger bigInteger = new BigInteger(1, bytes);
            return 2147483647 & bigInteger.intValue();
        } catch (Exception e) {
            // If SHA-256 is unavailable, String.hashCode is used, and that value can be negative.
            return s.hashCode();
        }
    }

    /**
     * Builds the opening-hours summary for open and closed hours, each by whole year, on a date or
     * for a period; other range types give "". It first stores language in languageCode for
     * getOpeningHoursText, and buildDayRanges splits the weekday flags into ranges and single
     * days.
     */
    public static String getOpeningHoursSummary(OperationHours hours, String language, Context context) {
        languageCode = language;
        int[] weekdays = new int[] {
                hours.monday, hours.tuesday, hours.wednesday, hours.thursday, hours.friday, hours.saturday, hours.sunday
        };
        StringBuilder sb = new StringBuilder();
        DateRangeType rangeType = hours.rangeType;
        String text = "";
        if (hours.isOpen()) {
            if (rangeType == DateRangeType.ALL_YEAR) {
                // Seven active days need no day list, only the status text.
                if (hours.countActiveDays() == 7) {
                    sb.append(" ").append(getOpeningStatusText(context, hours));
                } else {
                    TypedHolder typedHolder = buildDayRanges(weekdays);
                    boolean added = appendDayNames(typedHolder, sb, context);
                    // With no ranges, the single days are followed by the hours text, or by the
                    // Open label when the hours text is blank.
                    if (((ArrayList) typedHolder.primary).isEmpty()) {
                        if (added) {
                            sb.append(" ");
                        }

                        text = getOpeningHoursText(context, hours);
                        if (isBlank(text)) {
                            sb.append(context.getString(R.string.Open));
                        } else {
                            sb.append(text);
                        }
                    } else {
                        if (added) {
                            sb.append(", ");
                        }

                        sb.append(getWeekdayRangesText(context, typedHolder));
                        sb.append(" ");
                        sb.append(getOpeningHoursText(context, hours));
                    }
                }

                return sb.toString();
            } else if (rangeType == DateRangeType.ON_DATE) {
                String hoursText = getOpeningHoursText(context, hours);
                sb.append(hoursText);
                // A date with hours reads "date: hours"; a date without hours reads "date Open".
                if (sb.length() > 0) {
                    sb.insert(0, hours.onDate.format(getMediumDateFormatter(context)) + ": ");
                } else {
                    sb.append(hours.onDate.format(getMediumDateFormatter(context)) + " " + context.getString(R.string.Open));
                }

                return sb.toString();
            } else if (rangeType == DateRangeType.FOR_PERIOD) {
                // For a period, the date range comes first, then the days and the hours.
                sb.append(getDateRangeText(hours, false, context));
                if (hours.countActiveDays() == 7) {
                    sb.append(" ").append(getOpeningStatusText(context, hours));
                } else {
                    TypedHolder typedHolder = buildDayRanges(weekdays);
                    if (appendDayNames(typedHolder, sb, context)) {
                        sb.append(", ");
                    }

                    String ranges = getWeekdayRangesText(context, typedHolder);
                    if (!isBlank(ranges)) {
                        sb.append(" ").append(ranges).append(" ");
                    }

                    sb.append(getOpeningHoursText(context, hours));
                }

                return sb.toString();
            } else {
                return sb.toString();
            }
        } else if (rangeType == DateRangeType.ALL_YEAR) {
            TypedHolder typedHolder = buildDayRanges(weekdays);
            text = getWeekdayRangesText(context, typedHolder);
            if (!isBlank(text)) {
                sb.append(text);
                sb.append(" ");
            }

            text = getOpeningHoursText(context, hours);
            if (!isBlank(text)) {
                sb.append(text);
                sb.append("\n");
            }

            appendDayNames(typedHolder, sb, context);
            if (sb.toString().trim().length() < 1) {
                return context.getString(R.string.Closed);
            } else {
                return context.getString(R.string.Closed) + ": " + sb;
            }
        } else if (rangeType == DateRangeType.ON_DATE) {
            text = getOpeningHoursText(context, hours);
            if (isBlank(text)) {
                return hours.onDate.format(getMediumDateFormatter(context)) + ": " + context.getString(R.string.Closed);
            } else {
                StringBuilder result = new StringBuilder();
                result.append(hours.onDate.format(getMediumDateFormatter(context))).append(": ").append(context.getString(R.string.Closed)).append(" ");
                result.append(text);
                return result.toString();
            }
        } else if (rangeType == DateRangeType.FOR_PERIOD) {
            // A period with no active day gives the date range, the Closed label and the hours.
            if (hours.countActiveDays() == 0) {
                sb.append(getDateRangeText(hours, false, context));
                sb.append(context.getString(R.string.Closed)).append(" ").append(getOpeningHoursText(context, hours));
            } else {
                TypedHolder typedHolder = buildDayRanges(weekdays);
                ArrayList wdRanges = (ArrayList) typedHolder.primary;
                boolean multipleRanges;
                // More than one range puts a newline after the period text.
                if (wdRanges.size() > 1) {
                    multipleRanges = true;
                } else {
                    multipleRanges = false;
                }

                text = getDateRangeText(hours, multipleRanges, context);
                if (!isBlank(text)) {
                    sb.append(text);
                    sb.append(" ");
                }

                appendDayNames(typedHolder, sb, context);
                Iterator rangeIterator = wdRanges.iterator();

                while (rangeIterator.hasNext()) {
                    int[] range = (int[]) rangeIterator.next();
                    String firstDay = context.getString(range[0]);
                    text = context.getString(range[1]);
                    String closed;
                    // Each range adds the Closed label. Mon–Sun adds only the label; any other
                    // range adds "Closed A-B" and a newline.
                    if (range[0] == R.string.Mon__ && range[1] == R.string.Sun__) {
                        closed = context.getString(R.string.Closed);
                        sb.append(closed);
                    } else {
                        closed = context.getString(R.string.Closed);
                        sb.append(closed).append(" ");
                        sb.append(context.getString(R.string.STRING_DASH_STRING, firstDay, text));
                        sb.append("\n");
                    }
                }

                sb.append(" ").append(getOpeningHoursText(context, hours));
            }

            return sb.toString();
        } else {
            return sb.toString();
        }
    }

    public static String getLastUpdateText(TravelDatabase db) {
        try {
            // Formats the last update date from AppSettings with the year-less medium formatter;
            // any failure gives "".
            Context context = db.context;
            Object[] formatArgs =
                    new Object[] {AppSettings.getLastUpdateDate(null, db).format(getMediumDateFormatter(context))};
            return context.getString(R.string.Last_update_tow_points__STRING, formatArgs);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isEmptyMap(Map map) {
        return map == null || map.isEmpty();
    }

    public static String capitalize(String text) {
        try {
            // Only strings of two or more characters change, so "a" stays "a".
            if (!isBlank(text) && text.length() >= 2) {
                text = Character.toUpperCase(text.charAt(0)) + text.substring(1);
            }
        } catch (Exception e) {
        }
        return text;
    }

    /**
     * Prints amount in currency with the fraction cut off by the int cast. When the cached
     * currency differs, an approximate conversion follows in brackets, amount × cached.rate /
     * currency.rate. 100 with rates 1.0 and 0.9 gives the formatted 100 followed by " (≈" with the
     * formatted 90.
     */
    public static String formatPrice(double amount, Currency2 currency, TravelDatabase db) {
        String text = "";
        if (currency == null) {
            return text;
        } else {
            NumberFormat currencyFormatter = getCurrencyFormatter(db.context, currency.name);
            if (currencyFormatter == null) {
                return text;
            } else {
                text = currencyFormatter.format((int) amount);
                Currency2 cached = Currency2.getCachedCurrency(db);
                if (cached != null && !cached.equals(currency)) {
                    StringBuilder sb = StringHelper.newBuilderPair(text, " (\u2248");
                    NumberFormat currencyFormat =
                            getCurrencyFormat(db.context, cached.name, false);
                    sb.append(currencyFormat.format((int) (amount * cached.rate / currency.rate)));
                    sb.append(") ");
                    text = sb.toString();
                }

                return text;
            }
        }
    }

    public static DateTimeFormatter getLongDateFormatter(Context context) {
        return DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(UserPrefs.getLocale(context));
    }

    public static boolean isEmptyJsonArray(org.json.JSONArray list) {
        return list == null || list.length() == 0;
    }

    /**
     * Wraps the text of each element in single quotes and joins them with commas, so [a, b] gives
     * "'a','b'"; a null or empty list gives "".
     */
    public static String joinQuoted(ArrayList list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            char quote = '\'';

            for (int i = 0; i < list.size(); ++i) {
                sb.append(quote);
                sb.append(list.get(i).toString());
                sb.append(quote);
                if (i < list.size() - 1) {
                    sb.append(",");
                }
            }
        }

        return sb.toString();
    }

    /**
     * Decrypts Base64 text with AES in ECB mode, using the raw bytes of key. Any failure returns
     * "_", which parseJsonOrEmpty treats as empty.
     */
    public static String aesDecrypt(String key, String encoded) {
        try {
            byte[] data = Base642.decode(encoded);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, secretKeySpec);
            byte[] decrypted = cipher.doFinal(data);
            // new String uses the platform default charset, which is UTF-8 on Android.
            return new String(decrypted);
        } catch (Exception e) {
            return "_";
        }
    }

    public static DateTimeFormatter getLongDatePatternFormatter(Context context) {
        Locale locale = UserPrefs.getLocale(context);
        String localizedDateTimePattern =
                DateTimeFormatterBuilder.getLocalizedDateTimePattern(
                        FormatStyle.LONG, null, IsoChronology.INSTANCE, locale);
        // LONG date pattern with the year removed by cleanDatePattern.
        return DateTimeFormatter.ofPattern(cleanDatePattern(localizedDateTimePattern), locale);
    }

    /**
     * True for null, an empty array, or an array whose entries are all blank.
     */
    public static boolean isAllBlank(String[] list) {
        if (list != null && list.length >= 1) {
            for (String item : list) {
                if (!isBlank(item)) {
                    return false;
                }
            }
        }

        return true;
    }

    public static org.json.JSONObject parseJsonOrEmpty(String json) {
        // A new empty object for blank text, for the "_" failure marker from aesDecrypt, or for
        // invalid JSON.
        if (!isBlank(json) && !"_".equalsIgnoreCase(json)) {
            try {
                return new org.json.JSONObject(json);
            } catch (org.json.JSONException e) {
                return new org.json.JSONObject();
            }
        }
        return new org.json.JSONObject();
    }

    /**
     * Reads the key, data and IV as hex strings from string resources and decrypts them with
     * desDecrypt; failures are reported and give "".
     */
    public static String decryptResource(int keyId, int dataId, int ivId, Context context) {
        try {
            return desDecrypt(context.getString(keyId), context.getString(dataId), context.getString(ivId));
        } catch (Exception e) {
            recordCrash(e, true);
            return "";
        }
    }

    /**
     * Uses the guide identifier unless AppSettings reports it missing. In that case the main trip
     * relation's current destination id is looked up and returned as "st_dest_sch1_<id>"; without
     * a positive id the result is null.
     */
    public static String getMainDestinationId(Context context) {
        String val = AppSettings.getGuideIdentifier(TravelDatabase.getInstance(context));
        if (AppSettings.isMissing(val)) {
            BaseDao dao = TravelDatabase.getInstance(context);
            val = null;
            int destinationId;
            try (Cursor cursor = dao.rawQuery2(" select ZTI_TRIPROLE_RELATION.ZCURRENT_DESTINATIONID  FROM ZTI_TRIPROLE_RELATION  WHERE  ZTI_TRIPROLE_RELATION.ZISMAIN =1 ", null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    destinationId = cursor.getInt(0);
                } else {
                    destinationId = -1;
                }
            } catch (Exception e) {
                destinationId = -1;
            }

            if (destinationId > 0) {
                return "st_dest_sch1_" + destinationId;
            }
        }

        return val;
    }

    public static boolean checkPlayServices(FragmentActivity activity) {
        if (TravelUtils.isActivityUnavailable(activity)) {
            return false;
        } else {
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            int result = apiAvailability.isGooglePlayServicesAvailable(activity);
            // 0 is ConnectionResult.SUCCESS. Resolvable errors show the system dialog with request
            // code 10; any other result just gives false.
            if (result == 0) {
                return true;
            } else {
                if (apiAvailability.isUserResolvableError(result)) {
                    apiAvailability.showErrorDialogFragment(activity, result, 10);
                }

                return false;
            }
        }
    }

    public static void toStringAll(Object[] array) {
        for (int i = 0; i < array.length; ++i) {
            Objects.toString(array[i]);
        }
    }

    /**
     * DES in CBC mode with PKCS5 padding; the key and IV are 8 bytes each, so their hex strings
     * must be 16 uppercase digits. Checked exceptions propagate; desDecryptOrNull is the variant
     * that catches them.
     */
    public static String desDecrypt(String keyHex, String dataHex, String ivHex) throws
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        SecretKeySpec secretKey =
                new SecretKeySpec(hexToBytes(keyHex), "DES");
        IvParameterSpec iv =
                new IvParameterSpec(hexToBytes(ivHex));
        cipher.init(2, secretKey, iv);
        byte[] decrypted = cipher.doFinal(hexToBytes(dataHex));
        return new String(decrypted);
    }

    public static String latitudeKey(Class cls, String key) {
        return "latitude_" + cls.getName() + "_" + key;
    }

    public static boolean hasPermission(Context context, String permission) {
        // The permission check goes through ColorUtils.checkSelfPermission.
        return ColorUtils.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestExactAlarmPermission(ActivityResultLauncher startForResult, Context context) {
        // On Android 12 and later, opens the exact-alarm settings page for this package through
        // the launcher; older versions need nothing.
        if (app.util3.AppUtils.isAtLeastAndroid12()) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + context.getPackageName()));
            TravelUtils.launchIntent(intent, startForResult);
        }
    }

    /**
     * Same steps as desDecrypt, but any failure gives null instead of throwing.
     */
    public static String desDecryptOrNull(String keyHex, String dataHex, String ivHex) {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeySpec secretKey = new SecretKeySpec(hexToBytes(keyHex), "DES");
            IvParameterSpec iv = new IvParameterSpec(hexToBytes(ivHex));
            cipher.init(2, secretKey, iv);
            byte[] data = hexToBytes(dataHex);
            byte[] decrypted = cipher.doFinal(data);
            return new String(decrypted);
        } catch (Exception e) {
            return null;
        }
    }

    public static String longitudeKey(Class cls, String key) {
        return "longitude_" + cls.getName() + "_" + key;
    }

    /**
     * True only for a non-null map whose values are all true; an empty map gives true and a null
     * map gives false. Values must be Booleans.
     */
    public static boolean allTrue(Map map) {
        boolean result = false;
        if (map != null) {
            result = true;
            Iterator iterator = map.values().iterator();

            while(true) {
                boolean stillTrue;
                do {
                    if (!iterator.hasNext()) {
                        return result;
                    }

                    Boolean value = (Boolean)iterator.next();
                    if (result && value) {
                        stillTrue = true;
                    } else {
                        stillTrue = false;
                    }
                } while(stillTrue);

                result = false;
            }
        } else {
            return result;
        }
    }

    public static void openAppSettings(ActivityResultLauncher startForResult, LifecycleOwner host) {
        Context context = TravelUtils.getContextOf(host);
        // Opens this app's page in system settings; nothing happens without a context.
        if (context != null) {
            String packageName = context.getPackageName();
            Intent intent =
                    new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
            TravelUtils.launchIntent(intent, startForResult);
        }
    }

    /**
     * Casts to an unchecked type variable that the compiler infers as RuntimeException at each
     * call site, so checked exceptions pass without a throws clause. It never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static void showToast(int idString, Context context, int duration) {
        app.util3.AppUtils.showToastRes(idString, context, duration);
    }

    public static long daysBetween(java.time.temporal.Temporal start, java.time.temporal.Temporal end) {
        return app.util3.AppUtils.daysBetween(start, end);
    }

    public static String buildUserReviewJoin(Context context) {
        return util.AppUtils.buildUserReviewJoin(context);
    }

    public static org.json.JSONObject toJsonObject(String json) {
        return parseJsonOrEmpty(json);
    }

    /** Stores the airline check-in link of a transport for one language. */
    public static void insertAirline(int transportId, String url, String language, app.database.BaseDao db) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("ZLANGUAGE", language);
        values.put("ZURL", url);
        values.put("ZTRANSPORTID", transportId);
        db.insert2("ZAIRLINECOMPANY", values);
    }

    /** File path behind a file or media Uri, or null when the provider gives none. */
    public static String getPathFromUri(Context context, android.net.Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        try (android.database.Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public static void logArray(String[] values) {
        logMessage("AppUtils", java.util.Arrays.toString(values), false);
    }

    /** The guide's in-app product (a GuideItem built from its store entry), or null when the store knows none. */
    public static app.poi2.GuideItem loadInAppProduct(Context context, String guideId) {
        return deeplink.InAppPurchaseManager.findProduct(context, guideId);
    }

    /** Restores the purchases of the app's products from the store; returns the guide ids restored. */
    public static java.util.List<String> buildInAppProducts(Context context, String appId, boolean force) {
        return deeplink.InAppPurchaseManager.restorePurchases(context, appId, force);
    }
}
