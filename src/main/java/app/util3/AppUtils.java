/*
 * Gathers static helpers used across the app: java.time conversions, comparisons and day-index
 * arithmetic; Glide image-header probing and a box walk for embedded metadata; Android keyboard,
 * network, location, permission, screen and camera checks; SQL and cursor building for POI and
 * trip lists over TravelDatabase; JSON payload building and picture import for background workers;
 * and integer math and date-range text formatting. The class declares no fields, so results depend
 * only on arguments, the clock, the default zone and locale, and the Android services reached
 * through a Context. Many date helpers build on one another: epoch values pass through
 * toOffsetDateTime2, durations through safeDuration, and day arithmetic through the truncate,
 * startOfDay and endOfDay helpers. The query helpers return cursors to the caller, and the POI
 * cursor built in memory takes its columns from createPoiCursor.
 */
package app.util3;

import androidx.lifecycle.LiveData;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Insets;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.PoiComparator;

import com.alivetravel.app.R;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.bumptech.glide.load.ImageHeaderParser;
import com.velbevik.dao.model.container.travel.StringHelper;
import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.app.DownloadWorker;
import com.velbevik.workers.app.SaveItineraryWorker;

import app.poi2.Poi;
import app.poi2.PictureRecord;

import app.compat3.CategoryTabHelper;
import app.compat3.StringUtils;

import app.database.BaseDao;
import app.database.GuideStore;
import app.database.PoiQueryColumns;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.database2.WorkManagerHelper;

import app.locale.UserPrefs;
import app.task3.AppOps;
import app.task3.AppOpsCompat;
import app.trip.TripQueries;
import app.trip.support.TripHelper;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import app.util5.AppSettings;
import app.util5.S3Uploader;
import app.util5.SessionStore;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import app.bridge.GuideViews;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.Temporal;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.IntStream;

import org.json.JSONArray;
import org.json.JSONObject;

import coroutines.CoroutineBridge;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import continuations.ContinuationImpl;
import continuations.SuspendBlock;
import continuations.Suspended;

import app.task.Observer;
import analytics.SessionEvent;
import geo.GeoPoint;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import app.text.DateRangeMatcher;
import app.text.IndexedMapper;
import app.text.LazyValueSupplier;
import app.text.TextFormatUtils;
import androidx.arch.core.util.Function;
import androidx.emoji2.text.flatbuffer.MetadataList;
import bytepool.BufferPool;
import net.lingala.zip4j.io.inputstream.NumberedSplitFileInputStream;
import net.lingala.zip4j.io.inputstream.SplitFileInputStream;
import net.lingala.zip4j.io.inputstream.ZipStandardSplitFileInputStream;
import net.lingala.zip4j.model.ZipModel;
import com.google.android.material.snackbar.Snackbar;
import observers.MappingObserver;
import app.travel.util.TravelUtils;
import sort.SortKeys;

public abstract class AppUtils {
    /**
     * Treats epoch as seconds (the Long branch of toOffsetDateTime2), passes a null zone name, and
     * keeps the wall-clock time while dropping the offset. If that null name resolves to UTC,
     * 86400 becomes midnight of the day after the epoch. The argument is boxed to a non-null Long,
     * so the null check only guards the declared return of toOffsetDateTime2.
     */
    public static LocalDateTime epochToLocalDateTime(long epoch) {
        OffsetDateTime dt = toOffsetDateTime2(epoch, null);
        return dt != null ? dt.toLocalDateTime() : null;
    }

    /**
     * Compares calendar dates only, in the device zone, and ignores the time of day. With today as
     * day D, any time on D-3 or earlier returns true, while anything on D-2, even 00:00, returns
     * false. A null input returns false rather than throwing.
     */
    public static boolean isOlderThanTwoDays(LocalDateTime dateTime) {
        if (dateTime == null) return false;
        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        LocalDate compareDate = dateTime.toLocalDate();
        return compareDate.isBefore(today.minusDays(2));
    }

    /**
     * Both arguments are epoch seconds. The result is negative when epoch2 precedes epoch1: (160,
     * 100) gives -60 seconds, while (100, 160) gives PT1M.
     */
    public static Duration durationBetweenEpochs(long epoch1, long epoch2) {
        OffsetDateTime dt1 = toOffsetDateTime2(epoch1, null);
        OffsetDateTime dt2 = toOffsetDateTime2(epoch2, null);
        return safeDuration(dt1, dt2);
    }

    /**
     * Positive when dateTime lies in the future. Duration.between measures instants, so giving now
     * a UTC offset does not shift the result against dateTime's own offset.
     */
    public static Duration durationFromNow(OffsetDateTime dateTime) {
        Instant now = Instant.now();
        OffsetDateTime nowOffset = now.atOffset(ZoneOffset.UTC);
        return safeDuration(nowOffset, dateTime);
    }

    /**
     * Returns -1 for null, which cannot be told apart from the instant one second before the
     * epoch. LocalDateTime and LocalDate values are read as UTC wall time, not device time, so a
     * LocalDateTime one hour after the epoch's wall time gives 3600 in any zone. Other types go
     * through Instant.from, which throws DateTimeException for types without an instant such as
     * LocalTime; its millisecond value is divided by 1000, truncating toward zero, so -1500 ms
     * gives -1.
     */
    public static long toEpochSeconds(TemporalAccessor temporal) {
        if (temporal == null) return -1L;

        if (temporal instanceof LocalDateTime) {
            return ((LocalDateTime) temporal).toEpochSecond(ZoneOffset.UTC);
        }
        if (temporal instanceof OffsetDateTime) {
            return ((OffsetDateTime) temporal).toEpochSecond();
        }
        if (temporal instanceof ZonedDateTime) {
            return ((ZonedDateTime) temporal).toEpochSecond();
        }
        if (temporal instanceof LocalDate) {
            return ((LocalDate) temporal).atStartOfDay().toEpochSecond(ZoneOffset.UTC);
        }
        return Instant.from(temporal).toEpochMilli() / 1000;
    }

    /**
     * Returns zero instead of throwing when either end is null, so callers such as daysBetween get
     * 0 for missing values. Both temporals must support seconds, so Duration.between throws for
     * LocalDate arguments.
     */
    public static Duration safeDuration(Temporal start, Temporal end) {
        if (start == null || end == null) {
            return Duration.ofNanos(0);
        }
        return Duration.between(start, end);
    }

    /**
     * Built from whole epoch seconds, so the millisecond part is zero: a clock reading of
     * ...:00.750 gives a value ending in 000. currentEpochSeconds divides by 1000 to get those
     * seconds back.
     */
    public static long nowEpochMillis() {
        return OffsetDateTime.now().toEpochSecond() * 1000L;
    }

    /**
     * Equals OffsetDateTime.now().toEpochSecond(), since nowEpochMillis multiplies by exactly
     * 1000.
     */
    public static long currentEpochSeconds() {
        return nowEpochMillis() / 1000L;
    }

    /**
     * Converts through epochToLocalDateTime and then labels that wall time as UTC, so the instant
     * matches the input only when the zone used there is UTC.
     */
    public static OffsetDateTime epochToOffsetDateTime(long epochSeconds) {
        LocalDateTime ldt = epochToLocalDateTime(epochSeconds);
        return ldt == null ? null : ldt.atOffset(ZoneOffset.UTC);
    }

    /**
     * Returns midnight of the current day in the device's offset and keeps that offset: at
     * 15:20+02:00 the result is 00:00+02:00 of the same date. No conversion to UTC takes place.
     */
    public static OffsetDateTime nowUtc() {
        return truncateOffsetToDay(OffsetDateTime.now());
    }

    /**
     * UTC wall-clock time with the offset dropped; at 15:20+02:00 on the device this is 13:20.
     */
    public static LocalDateTime nowUtcLocalDateTime() {
        return Instant.now().atOffset(ZoneOffset.UTC).toLocalDateTime();
    }

    /**
     * Epoch seconds of today's midnight in the device's offset, taken from nowUtc, not of the
     * current moment.
     */
    public static long currentUtcEpochSeconds() {
        return nowUtc().toEpochSecond();
    }

    /**
     * A null input gives -1000 because toEpochSeconds returns -1; sub-second parts were already
     * truncated there.
     */
    public static long toEpochMillis(TemporalAccessor temporal) {
        return toEpochSeconds(temporal) * 1000L;
    }

    /**
     * Uses the offset the device zone has at that local date-time, or at midnight when time is
     * null; date must not be null. The same local date-time is then paired with that offset, so in
     * a zone with daylight time a 10:00 on a summer date and on a winter date can receive
     * different offsets, such as +02:00 and +01:00.
     */
    public static OffsetDateTime combineWithSystemZone(LocalDate date, java.time.LocalTime time) {
        ZoneOffset offset = ZoneId.systemDefault()
                .getRules()
                .getOffset(time != null
                        ? date.atTime(time) : date.atTime(0, 0));

        return OffsetDateTime.of(
                time != null
                        ? date.atTime(time) : date.atTime(0, 0),
                offset
        );
    }

    /**
     * Produces an array of the same length with null entries kept as null, each local value read
     * as UTC. A null array throws NullPointerException at ldtArray.length.
     */
    public static OffsetDateTime[] toUtcOffsetDateTimes(LocalDateTime[] ldtArray) {
        OffsetDateTime[] result = new OffsetDateTime[ldtArray.length];
        for (int i = 0; i < ldtArray.length; i++) {
            result[i] = ldtArray[i] == null ? null : ldtArray[i].atOffset(ZoneOffset.UTC);
        }
        return result;
    }

    /**
     * Accepts only LocalDateTime, LocalDate (taken at start of day) and Long (epoch seconds); an
     * Integer or any other type throws IllegalArgumentException, and null returns null. A blank
     * zone name means UTC; a non-blank one goes to ZoneId.of, which throws for unknown IDs.
     * Example: a LocalDateTime of 10:00 with "+02:00" gives 10:00+02:00, while Long 0 with
     * "+02:00" gives 02:00+02:00 on the epoch day.
     */
    public static OffsetDateTime toOffsetDateTime2(Object input, String zoneIdStr) {
        if (input == null) return null;

        ZoneId zoneId = app.util5.AppUtils.isBlank(zoneIdStr) ? ZoneOffset.UTC : ZoneId.of(zoneIdStr);

        if (input instanceof LocalDateTime) {
            return ((LocalDateTime) input).atZone(zoneId).toOffsetDateTime();
        } else if (input instanceof LocalDate) {
            return ((LocalDate) input).atStartOfDay().atZone(zoneId).toOffsetDateTime();
        } else if (input instanceof Long) {
            return Instant.ofEpochSecond((Long) input).atZone(zoneId).toOffsetDateTime();
        } else {
            throw new IllegalArgumentException("Unsupported type for conversion to OffsetDateTime");
        }
    }

    /**
     * Returns null when either side is null, not the other value. Comparison is by instant: for a
     * = 10:00+02:00 and b = 09:00Z, a is the earlier (08:00Z) and is returned; equal instants
     * return a.
     */
    public static OffsetDateTime minOffsetDateTime(OffsetDateTime a, OffsetDateTime b) {
        if (a == null || b == null) return null;
        return a.isAfter(b) ? b : a;
    }

    /**
     * Same null rule as the minimum; on equal instants b is returned because !a.isAfter(b) holds.
     */
    public static OffsetDateTime maxOffsetDateTime(OffsetDateTime a, OffsetDateTime b) {
        if (a == null || b == null) {
            return null;
        } else if (!a.isAfter(b)) {
            return b;
        } else {
            return a;
        }
    }

    /**
     * Null when either argument is null; on a tie the first argument is returned.
     */
    public static LocalDateTime minDateTime(LocalDateTime first, LocalDateTime second) {
        if (first == null || second == null) {
            return null;
        } else {
            if (first.isAfter(second)) {
                return second;
            }
            return first;
        }
    }

    /**
     * Null when either argument is null; on a tie the second argument is returned.
     */
    public static LocalDateTime maxDateTime(LocalDateTime first, LocalDateTime second) {
        if (first == null || second == null) {
            return null;
        } else if (!first.isAfter(second)) {
            return second;
        } else {
            return first;
        }
    }

    /**
     * Compares instants with isEqual, so 10:00+02:00 and 08:00Z count as equal, although equals()
     * would report them different because their offsets differ.
     */
    public static boolean isEqualOrBothNull(OffsetDateTime a, OffsetDateTime b) {
        if (a == null) {
            return b == null;
        } else {
            return b != null && a.isEqual(b);
        }
    }

    /**
     * Truncates in the value's own offset and keeps that offset, so 01:30+02:00 becomes
     * 00:00+02:00, which is 22:00Z on the previous date, not UTC midnight.
     */
    public static OffsetDateTime truncateOffsetToDay(OffsetDateTime dateTime) {
        if (dateTime == null) {
            return null;
        }
        return dateTime.truncatedTo(ChronoUnit.DAYS);
    }

    /**
     * Drops the time part; null passes through as null.
     */
    public static LocalDateTime truncateToDay(LocalDateTime dateTime) {
        if (dateTime == null) return null;
        return dateTime.truncatedTo(ChronoUnit.DAYS);
    }

    /**
     * True when start ≤ target ≤ end by instant, both ends included. With start after end, only a
     * target equal to one of the ends returns true. Any null argument gives false.
     */
    public static boolean isBetweenInclusiveOffset(OffsetDateTime target, OffsetDateTime start, OffsetDateTime end) {
        if (start == null || end == null || target == null) return false;
        return target.isEqual(start) || target.isEqual(end) || (target.isAfter(start) && target.isBefore(end));
    }

    /**
     * Rebuilds the value without nanoseconds and sets the time to 00:00; the UTC round trip
     * returns the same wall time, so 14:35:10.5 gives 00:00 of that date. A null argument throws
     * NullPointerException.
     */
    public static LocalDateTime startOfDay(LocalDateTime dateTime) {
        LocalDateTime ldt = LocalDateTime.of(dateTime.getYear(), dateTime.getMonthValue(), dateTime.getDayOfMonth(),
                dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond());
        return ldt.with(java.time.LocalTime.MIN).atOffset(ZoneOffset.UTC).toLocalDateTime();
    }

    /**
     * Same date at LocalTime.MAX, i.e. 23:59:59.999999999, so an inclusive check against it covers
     * the whole day. A null argument throws.
     */
    public static LocalDateTime endOfDay(LocalDateTime dateTime) {
        return LocalDateTime.of(dateTime.getYear(), dateTime.getMonthValue(), dateTime.getDayOfMonth(),
                dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond()).with(LocalTime.MAX).atOffset(ZoneOffset.UTC).toLocalDateTime();
    }

    /**
     * The pattern "HH:mm" needs two-digit hours and minutes: "09:30" parses, while "9:30" or
     * "09:30:00" throw DateTimeParseException. Blank input returns null.
     */
    public static java.time.LocalTime parseTime(String time) {
        if (app.util5.AppUtils.isBlank(time)) return null;
        return java.time.LocalTime.parse(time, DateTimeFormatter.ofPattern("HH:mm"));
    }

    /**
     * Local counterpart of isBetweenInclusiveOffset: both ends are included, and with start after
     * end only an exact match on an end returns true.
     */
    public static boolean isBetweenInclusive(LocalDateTime target, LocalDateTime start, LocalDateTime end) {
        if (start == null || end == null || target == null) return false;

        return target.isEqual(start) ||
                target.isEqual(end) ||
                (target.isAfter(start) && target.isBefore(end));
    }

    /**
     * Differs from isBetweenInclusive only when start is after end: here every target, even one
     * equal to an end, returns false. For start ≤ end both give the same answer.
     */
    public static boolean isInInclusiveRange(LocalDateTime target, LocalDateTime start, LocalDateTime end) {
        if (target == null || start == null || end == null) {
            return false;
        }

        LocalDateTime targetDate = target;
        LocalDateTime startDate = start;
        LocalDateTime endDate = end;

        return !targetDate.isBefore(startDate) && !targetDate.isAfter(endDate);
    }

    /**
     * Instant-based counterpart of isInInclusiveRange, so values with different offsets are
     * compared by the moment they denote.
     */
    public static boolean isInInclusiveRangeOffset(OffsetDateTime target, OffsetDateTime start, OffsetDateTime end) {
        if (target == null || start == null || end == null) {
            return false;
        }

        OffsetDateTime targetDate = target;
        OffsetDateTime startDate = start;
        OffsetDateTime endDate = end;

        return !targetDate.isBefore(startDate) && !targetDate.isAfter(endDate);
    }

    /**
     * Treats each entry as the start of a day slot and returns the first index whose slot, from
     * that entry to the end of its calendar date, contains moment. After the last slot it
     * extrapolates: with entries at 00:00 of days D1, D2, D3 and moment on D5 at 10:00, the result
     * is 2 + 2 = 4. Before the first day it returns a negative count, e.g. -1 for a moment on D0.
     * Otherwise, including a moment earlier in a day than that day's entry, it returns 0; a null
     * array also gives 0.
     */
    public static int dayIndexOf(LocalDateTime moment, LocalDateTime[] timestamps) {
        for (int i = 0; timestamps != null && i < timestamps.length; i++) {
            LocalDateTime date = timestamps[i];
            if (isBetweenInclusive(moment, date, endOfDay(date))) {
                return i;
            }
        }

        if (timestamps != null && timestamps.length > 0) {
            if (moment.isAfter(endOfDay(timestamps[timestamps.length - 1]))) {
                return timestamps.length - 1
                        + (int) ChronoUnit.DAYS.between(startOfDay(timestamps[timestamps.length - 1]), moment);
            }
            LocalDateTime firstBase = startOfDay(timestamps[0]);
            if (moment.isBefore(firstBase)) {
                return (int) ChronoUnit.DAYS.between(firstBase, startOfDay(moment));
            }
        }

        return 0;
    }

    /**
     * Offset counterpart of dayIndexOf, with each slot ending at LocalTime.MAX in the entry's own
     * offset. Past the last entry it adds the absolute whole-day distance from the last entry's
     * midnight, so the D1 to D3 and D5 10:00 example also gives 4; before the first entry the day
     * difference is negative. DAYS.between reads the second value in the first one's offset, so
     * mixed offsets are counted by instant.
     */
    public static int dayIndexOfOffset(OffsetDateTime moment, OffsetDateTime[] timestamps) {
        for (int i = 0; timestamps != null && i < timestamps.length; i++) {
            OffsetDateTime date = timestamps[i];
            if (isBetweenInclusiveOffset(moment, date, date.with(LocalTime.MAX))) {
                return i;
            }
        }

        if (timestamps != null && timestamps.length > 0) {
            if (moment.isAfter(timestamps[timestamps.length - 1].with(LocalTime.MAX))) {
                int lastIndex = timestamps.length - 1;
                OffsetDateTime lastStart = timestamps[timestamps.length - 1].with(LocalTime.MIN);
                return lastIndex + (int) Math.abs(ChronoUnit.DAYS.between(moment, lastStart));
            }
            OffsetDateTime first = timestamps[0];
            LocalTime minTime = LocalTime.MIN;
            if (moment.isBefore(first.with(minTime))) {
                OffsetDateTime firstStart = timestamps[0].with(minTime);
                OffsetDateTime momentStart = moment.with(minTime);
                return (int) ChronoUnit.DAYS.between(firstStart, momentStart);
            }
        }

        return 0;
    }

    /**
     * Locates the day of rangeStart relative to the day of rangeEnd, counting that day as 1,
     * provided rangeStart's midnight lies between rangeEnd's midnight and the end of target's day;
     * otherwise, or when that span is at most one whole day, it returns -1. Example: rangeEnd on
     * day D, rangeStart on D+2 and target on D+5 give a span of 5 days, and the loop matches on
     * its third step, returning 3. Any null argument returns -1.
     */
    public static int countDaysInRange(OffsetDateTime rangeStart, OffsetDateTime rangeEnd, OffsetDateTime target) {
        if (target == null || rangeStart == null || rangeEnd == null) return -1;

        OffsetDateTime start = truncateOffsetToDay(rangeStart);
        OffsetDateTime current = truncateOffsetToDay(rangeEnd);
        OffsetDateTime end = target.with(java.time.LocalTime.MAX);

        if (!isBetweenInclusiveOffset(start, current, end)) return -1;

        // Whole days from rangeEnd's midnight to the last instant of target's day, e.g. 5 from D
        // 00:00 to D+5 23:59:59.999999999, and 1 for a target on D+1, which the next check turns
        // into -1.
        double dayCount = ChronoUnit.DAYS.between(current, end);
        if (dayCount <= 1) return -1;

        if ((int) dayCount < dayCount) {
            dayCount += 1;
        }

        int counter = 0;
        // Walks one day at a time from rangeEnd's midnight and stops at the first day that
        // contains rangeStart's midnight; counter + 1 is that day's 1-based position.
        while (counter <= dayCount) {
            if (isBetweenInclusiveOffset(start, current, current.with(java.time.LocalTime.MAX))) {
                return counter + 1;
            }
            current = current.plusDays(1);
            counter++;
        }

        // Reached only when no step matched; returns 1 or dayCount - 1 depending on how
        // rangeStart's day compares with the day after the last one tested.
        if (!start.with(java.time.LocalTime.MAX).equals(current.with(java.time.LocalTime.MAX)) &&
                !start.isAfter(current.with(java.time.LocalTime.MAX))) {
            return 1;
        } else {
            return (int) (dayCount - 1);
        }
    }

    /**
     * Whole days truncated toward zero: 47 hours gives 1 and -47 hours gives -1. Null ends give 0,
     * and LocalDate arguments throw because Duration.between needs seconds.
     */
    public static long daysBetween(Temporal start, Temporal end) {
        Duration duration = safeDuration(start, end);
        return duration.toDays();
    }

    /**
     * Converts the exact duration to fractional days and rounds with Math.round, which rounds
     * halves upward: 36 hours gives 2, 35 hours (1.458 days) gives 1, and -36 hours gives -1. Null
     * ends give 0.
     */
    public static long roundedDaysBetween(OffsetDateTime start, OffsetDateTime end) {
        Duration duration = safeDuration(start, end);
        long millis = duration.toMillis();
        double seconds = millis / 1000.0;
        double minutes = seconds / 60;
        double hours = minutes / 60;
        double days = hours / 24;
        return Math.round(days);
    }

    /**
     * Counts calendar-day boundaries rather than 24-hour blocks, since both ends are first moved
     * to their own midnights: 23:30 on one day and 00:10 on the next, in the same offset, give 1.
     * A null end gives 0.
     */
    public static long dayCountBetween(OffsetDateTime start, OffsetDateTime end) {
        return daysBetween(truncateOffsetToDay(start), truncateOffsetToDay(end));
    }

    /**
     * Runs the block's delegate once with the given continuation. If the result is a Suspended
     * instance, the block and continuation are handed, inside a SuspendBlock, to
     * CoroutineBridge.runBlocking. No value reaches the caller in either case, and block must be a
     * ContinuationImpl or the cast throws ClassCastException.
     */
    public static void runSuspendCall(Continuation block, Object continuation) {
        Object result = ((ContinuationImpl) block).delegate.invokeSuspend(continuation);
        if (!(result instanceof Suspended)) {
            Unit u = Unit.INSTANCE;
        } else {
            Object res = CoroutineBridge.runBlocking(new SuspendBlock(block, continuation, null));
        }
    }

    /**
     * Maps a language code to a Locale. Blank input, or any exception, falls back to Portuguese
     * via getLocaleForLanguage("pt"). The codes nn, nb_NO, no and nb, in any letter case, all give
     * no_NO. A code equal to the default locale's language returns the default locale itself,
     * keeping its country, while any other code gets a country-less Locale: with default en_GB,
     * "en" gives en_GB and "fr" gives fr.
     */
    public static Locale toLocale(String langCode) {
        try {
            if (app.util5.AppUtils.isBlank(langCode)) {
                return getLocaleForLanguage("pt");
            } else if ("nn".equalsIgnoreCase(langCode) ||
                    "nb_NO".equalsIgnoreCase(langCode) ||
                    "no".equalsIgnoreCase(langCode) ||
                    "nb".equalsIgnoreCase(langCode)) {
                return new Locale("no", "NO");
            }

            if (!langCode.equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                return new Locale(langCode);
            }
        } catch (Exception e) {
            return getLocaleForLanguage("pt");
        }
        return Locale.getDefault();
    }

    /**
     * Keeps the system country only when the language matches: with system pt_BR, "pt" gives
     * pt_BR; with system en_US, "pt" gives plain pt.
     */
    public static Locale getLocaleForLanguage(String langCode) {
        Locale systemLocale = Locale.getDefault();
        return systemLocale.getLanguage().equalsIgnoreCase(langCode)
                ? new Locale(langCode, systemLocale.getCountry())
                : new Locale(langCode);
    }

    /**
     * Asks each parser in list order and returns the first type other than UNKNOWN; an empty list
     * or a null buffer gives UNKNOWN. The finally block rewinds the buffer to position 0 after
     * every attempt, even when a parser throws, so each parser reads from the start and the data
     * is expected to begin at index 0. A parser exception still reaches the caller after the
     * rewind.
     */
    public static ImageHeaderParser.ImageType getImageTypeFromBuffer(ArrayList<ImageHeaderParser> parsers, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        } else {
            ImageHeaderParser.ImageType type;

            for (int i = 0; i < parsers.size(); ++i) {
                ImageHeaderParser parser = parsers.get(i);

                try {
                    type = parser.getType(byteBuffer);
                } finally {
                    AtomicReference pool = BufferPool.pool;
                    byteBuffer.position(0);
                }
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            }

            return ImageHeaderParser.ImageType.UNKNOWN;
        }
    }

    /**
     * Returns the first orientation other than -1 reported by the parsers in order, or -1 when
     * none reports one or the stream is null. A stream without mark support is wrapped in a Glide
     * RecyclableBufferedInputStream using byteArrayPool; the caller's stream is then read ahead by
     * that wrapper and is not rewound. The mark limit is 5 MiB (5,242,880 bytes), and the reset
     * after each parser, in finally, returns to the marked start so the next parser sees the same
     * bytes.
     */
    public static int getOrientation(ArrayList<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) return -1;

        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }

        is.mark(5 * 1024 * 1024);

        int orientation = -1;
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            try {
                orientation = parser.getOrientation(is, byteArrayPool);
            } finally {
                is.reset();
            }
            if (orientation != -1) {
                break;
            }
        }

        return orientation;
    }

    /**
     * Same mark-and-reset scheme as getOrientation, but stops at the first ImageType other than
     * UNKNOWN; a null stream or no match gives UNKNOWN.
     */
    public static ImageHeaderParser.ImageType getImageType(ArrayList<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) return ImageHeaderParser.ImageType.UNKNOWN;

        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }

        is.mark(5 * 1024 * 1024);

        ImageHeaderParser.ImageType type = ImageHeaderParser.ImageType.UNKNOWN;
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            try {
                type = parser.getType(is);
            } finally {
                is.reset();
            }
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                break;
            }
        }

        return type;
    }

    /**
     * Walks a big-endian box layout in a mapped buffer to find an item of one of two types, and
     * returns the metadata list read from it. Throws IOException when the header count is above
     * 100 or when no matching header or item exists.
     */
    public static MetadataList readMetadataBox(MappedByteBuffer byteBuffer) throws IOException {
        // Works on a duplicate so the caller's buffer keeps its own position, limit and byte order
        // while the content is shared.
        ByteBuffer dupe = byteBuffer.duplicate();
        dupe.order(ByteOrder.BIG_ENDIAN);
        dupe.position(dupe.position() + 4);

        // The header count is read as an unsigned 16-bit value after skipping 4 bytes, so 0xFFFF
        // reads as 65535 and is rejected by the limit of 100.
        int headerItemsCount = dupe.getShort() & 0xFFFF;
        if (headerItemsCount > 100) {
            throw new IOException("Cannot read metadata.");
        }

        // Skips 6 more bytes; each header record after this is 16 bytes: a 4-byte type, 4 skipped
        // bytes, an unsigned 4-byte offset and 4 more skipped bytes.
        dupe.position(dupe.position() + 6);
        // Holds the offset of the first header whose type matches the constant below, or -1 when
        // none does.
        long metadataLength = -1;
        for (int i = 0; i < headerItemsCount; i++) {
            int headerType = dupe.getInt();
            dupe.position(dupe.position() + 4);
            long headerOffset = dupe.getInt() & 0xffffffffL;
            dupe.position(dupe.position() + 4);
            boolean isMetadataHeader = 1835365473 == headerType;
            if (isMetadataHeader) {
                metadataLength = headerOffset;
                break;
            }
        }

        if (metadataLength != -1) {
            // Moves to that offset measured from the buffer's start (current position plus the
            // difference), then skips 12 bytes before the unsigned item count.
            dupe.position(dupe.position() + (int) (metadataLength - dupe.position()));
            dupe.position(dupe.position() + 12);
            long itemCount = dupe.getInt() & 0xffffffffL;

            // Each item record is 12 bytes: type, unsigned offset and length. The first item of
            // either accepted type ends the search.
            for (int i = 0; i < itemCount; i++) {
                int itemType = dupe.getInt();
                long itemOffset = dupe.getInt() & 0xffffffffL;
                int itemLength = dupe.getInt();
                boolean isExifMetadata = 1164798569 == itemType;
                boolean isXmpMetadata = 1701669481 == itemType;
                if (isExifMetadata || isXmpMetadata) {
                    // The item offset is relative to the header offset found above, e.g. a header
                    // at 400 and an item at 40 put the reader at 440.
                    dupe.position((int) (itemOffset + metadataLength));
                    // From here on the payload is read little-endian, as a flatbuffer root table.
                    return MetadataList.getRootAsMetadataList(dupe);
                }
            }
        }

        // Reached when no header matched, or no item under the matching header had an accepted
        // type.
        throw new IOException("Cannot read metadata.");
    }

    /**
     * Does nothing for a null window token or when TravelUtils.isActivityUnavailable reports the
     * activity unusable; any exception from the input method service is swallowed. flags go
     * straight to hideSoftInputFromWindow.
     */
    public static void hideKeyboard(IBinder windowToken, int flags, FragmentActivity activity) {
        if (windowToken == null) {
            return;
        }

        if (TravelUtils.isActivityUnavailable(activity)) {
            return;
        }

        try {
            InputMethodManager inputMethodManager = activity == null
                    ? null
                    : (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(windowToken, flags);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Hides the keyboard only when a view in the activity has focus, using that view's window
     * token and HIDE_NOT_ALWAYS; without a focused view nothing happens.
     */
    public static void hideKeyboardFromFocus(FragmentActivity activity) {

        if (TravelUtils.isActivityUnavailable(activity)) {
            return;
        }

        try {
            View currentFocusedView = activity.getCurrentFocus();
            if (currentFocusedView != null) {
                hideKeyboard(currentFocusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS, activity);
            }
        } catch (Exception e) {
        }
    }

    /**
     * context must not be null, and the result is null when the service is not available.
     */
    public static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * First requires the active network to report connected through the older NetworkInfo API,
     * otherwise returns false. Then any network among all known ones with either the INTERNET or
     * the VALIDATED capability gives true. Lookups that throw for a single network are skipped.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            Network[] allNetworks = connectivityManager.getAllNetworks();
            int length = allNetworks.length;
            int i = 0;
            NetworkCapabilities capabilities;
            while (true) {
                // Reset at the top of each pass, so after the loop capabilities is null and only
                // the fallback lookup below can set it.
                capabilities = null;
                if (i >= length) {
                    break;
                }
                Network network = allNetworks[i];
                try {
                    capabilities = connectivityManager.getNetworkCapabilities(network);
                } catch (Exception e) {
                }
                if (capabilities != null
                        && (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        || capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))) {
                    return true;
                }
                Objects.toString(network);
                i++;
            }
            // Fall back to the capabilities of the active network
            try {
                ConnectivityManager manager = getConnectivityManager(context);
                if (manager != null) {
                    Network activeNetwork = manager.getActiveNetwork();
                    if (activeNetwork != null) {
                        capabilities = manager.getNetworkCapabilities(activeNetwork);
                    }
                }
            } catch (Exception e) {
            }
            // The fallback is stricter than the loop: the active network must have both INTERNET
            // and VALIDATED, and a failed lookup leaves capabilities null, which gives false.
            if (capabilities == null) {
                return false;
            }
            if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return false;
            }
            if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                return false;
            }
            return true;
        }
        return false;
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Any failure to read the setting leaves LOCATION_MODE_OFF and gives false; every other mode
     * value counts as enabled.
     */
    public static boolean isLocationEnabled(Context context) {
        int locationProviders = Settings.Secure.LOCATION_MODE_OFF;

        try {
            locationProviders = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Exception e) {
        }

        return locationProviders != Settings.Secure.LOCATION_MODE_OFF;

    }

    /**
     * Chooses the POI query by sort_field, ignoring case. For "distance": with no user location
     * but location permission, Poi.queryPois sorts by distance; with neither, the list falls back
     * to popularityRank order; with a location, distances come from that point. "ac_date" and
     * "trip_dates" build an in-memory cursor, and any other value becomes the sort key of
     * queryPoisByCategory. In that call showHiddenPois becomes ignoreTrip, is_category becomes
     * ignoreCategory and asc becomes ignorePoi.
     */
    public static Cursor queryPoiCursor(int mtripId, boolean is_category, boolean asc, String sort_field, OffsetDateTime startDate, OffsetDateTime endDate, String poiName, boolean showHiddenPois, Location userLocation, TravelDatabase db) {

        Cursor result;

        if ("distance".equalsIgnoreCase(sort_field)) {
            if (userLocation == null && AppUtils.hasLocationPermission(db.context)) {
                result = Poi.queryPois(mtripId, poiName, "distance", asc, showHiddenPois, db);
            } else if (userLocation == null) {
                result = queryPoisByCategory("popularityRank", mtripId, poiName, showHiddenPois, is_category, asc, db);
            } else {
                result = Poi.queryPoisByDistance(mtripId, poiName, new GeoPoint(userLocation), asc, showHiddenPois, db);
            }
        } else if ("ac_date".equalsIgnoreCase(sort_field) || "trip_dates".equalsIgnoreCase(sort_field)) {
            MatrixCursor poiRows = createPoiCursor();
            // Without both dates the returned cursor has the createPoiCursor columns and no rows.
            if (startDate != null && endDate != null) {
                ArrayList<Poi> pois = new ArrayList<>();

                // Rows are added only after the full read and sort, so an exception while reading,
                // swallowed below, leaves the cursor empty. The query cursor is closed by
                // try-with-resources, and a null cursor skips the loop.
                try (Cursor poiCursor = Poi.queryPoisInRange(mtripId, poiName, sort_field, startDate, endDate, userLocation, showHiddenPois, db)) {
                    boolean compactMode = AppSettings.getInstance(db.context).useCompactLayout;
                    // Rounded day count of the range, e.g. 36 hours gives 2, passed to
                    // findFirstOpenDay for every row.
                    double daysSpan = AppUtils.roundedDaysBetween(startDate, endDate);

                    while (poiCursor != null && poiCursor.moveToNext()) {

                        Poi matchedPoi = Poi.findFirstOpenDay(daysSpan, startDate, endDate, compactMode, poiCursor, showHiddenPois, db);
                        // Rows whose createdAt2 is null after findFirstOpenDay are left out of the
                        // result.
                        if (matchedPoi.createdAt2 != null) {
                            pois.add(matchedPoi);
                        }

                    }
                    pois.sort(new PoiComparator(7));

                    for (Poi poi : pois) {
                        // Each toValues result must match the 27 columns of createPoiCursor in
                        // count, or MatrixCursor.addRow throws IllegalArgumentException, which the
                        // catch below absorbs, ending the copy early.
                        poiRows.addRow(poi.toValues());
                    }
                } catch (Exception e) {
                }
            }
            result = poiRows;
        } else {
            result = queryPoisByCategory(sort_field, mtripId, poiName, showHiddenPois, is_category, asc, db);
        }

        return result;
    }

    /**
     * With ignoreCategory false, delegates to Poi.queryPois, passing ignorePoi in the position
     * queryPoiCursor uses for asc and ignoreTrip in the position it uses for showHiddenPois.
     * Otherwise it builds a query over zsubject whose projection, joins and ordering depend on
     * ignoreTrip: true selects grouped or flat category columns, by SortKeys.isGroupSort, with the
     * shorter join set; false selects the POI list columns plus the lowest price as ZA_ZPRICECAT
     * with the per-POI join set.
     */
    public static Cursor queryPoisByCategory(String category, int idmTrip, String searchText, boolean ignoreTrip, boolean ignoreCategory, boolean ignorePoi, TravelDatabase travelDatabase) {

        if (!ignoreCategory) {
            return Poi.queryPois(idmTrip, searchText, category, ignorePoi, ignoreTrip, travelDatabase);
        }
        String languageCode = UserPrefs.getLanguageCode(travelDatabase.context);
        String[] selection = ignoreTrip
                ? SortKeys.isGroupSort(category) ? PoiQueryColumns.CATEGORY_GROUP_COLUMNS : PoiQueryColumns.CATEGORY_LIST_COLUMNS
                : PoiQueryColumns.concatColumns(PoiQueryColumns.poiListProjection, "min(zpoipricecategory.zprice) AS ZA_ZPRICECAT");

        StringBuilder joinBuilder = new StringBuilder(" left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf left join ZCITY CITY on zguide.zidmtrip=CITY.zguide  left join zpoi on zpoi.zcity=city.zidmtrip  LEFT JOIN zmodeltag MODELTAGTO ON MODELTAGTO.zmodelid = zpoi.zidmtrip  AND MODELTAGTO.ZMODELIDSHARE = zpoi.zidshare  AND MODELTAGTO.zmodeltype ='poi'  LEFT JOIN ZTAGCONFITEM ON ZTAGCONFITEM.ztagconf = zguide.ztagconf AND ZTAGCONFITEM.ztag = MODELTAGTO.ztag  LEFT JOIN ztag TAGTO ON MODELTAGTO.ztag = TAGTO.zidmtrip  left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY ");
        // Appends text built from the category and city-area columns and the language code to the
        // shared join prefix before the POI-only joins are added.
        StringHelper.appendTwoPrefixed("ZPOI.ZCATEGORY", languageCode, "ZPOI.ZCITYAREA", languageCode, joinBuilder);
        // joins used when listing single POIs
        String poiJoinText = joinBuilder.append(BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", languageCode))
                .append(" LEFT JOIN zpoipricecategory ON zpoipricecategory.zpoi=zpoi.zidmtrip  left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip  LEFT JOIN ztrip ON ztrip.zismain=1")
                .append(BaseDao.visitJoin(false, false)).toString();
        // joins used when grouping
        String groupJoinText = " left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf left join ZCITY CITY on zguide.zidmtrip=CITY.zguide  left join zpoi on zpoi.zcity=city.zidmtrip  LEFT JOIN zmodeltag MODELTAGTO ON MODELTAGTO.zmodelid = zpoi.zidmtrip  AND MODELTAGTO.ZMODELIDSHARE = zpoi.zidshare  AND MODELTAGTO.zmodeltype ='poi'  LEFT JOIN ZTAGCONFITEM ON ZTAGCONFITEM.ztagconf = zguide.ztagconf AND ZTAGCONFITEM.ztag = MODELTAGTO.ztag  LEFT JOIN ztag TAGTO ON MODELTAGTO.ztag = TAGTO.zidmtrip "
                + BaseDao.cityAreaJoin("ZPOI.ZCITYAREA", languageCode) + BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", languageCode);

        String orderByClause = PoiQueryColumns.orderByNoLocation(
                category,
                travelDatabase.context.getString(R.string.Others),
                ignoreTrip
        );
        // An order clause that does not already start with "group by" gets " group by _id " in
        // front, so the result has one row per _id however many rows the joins produce.
        String sortingQuery = !orderByClause.trim().startsWith("group by") ? " group by _id ".concat(orderByClause) : orderByClause;
        String join2Text = !ignoreTrip ? poiJoinText : groupJoinText;
        // Base filter: selected guide, the trip's subject, active and non-hidden POIs, and a name
        // search when searchText is not blank. It ends with an unclosed "case when (", which the
        // tag query and the " )> 0 then ... end" fragment passed beside it complete: when the tag
        // count is above zero only POIs with a selected tag pass, otherwise the condition is 1=1.
        StringBuilder whereSql = new StringBuilder(" zguide.zisselected=1 ")
                .append(BaseDao.subjectFilter(idmTrip, "zsubject.zidmtrip"))
                .append(" AND ZPOI.zsubject=zsubject.zidmtrip  AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0  ")
                .append(app.util5.AppUtils.isBlank(searchText) ? "" : " AND " + BaseDao.poiNameSearch(searchText))
                .append(" AND case when (");

        // The selection-argument array is empty, so every value, including the search text, must
        // already be inside the SQL strings.
        return travelDatabase.queryColumns(
                "zsubject",
                join2Text,
                selection,
                StringUtils.appendThree(
                        TripHelper.buildTagQuery(idmTrip, -1, false, true),
                        " )>          0 then    TAGTO .ZISSELECTED = 1  else  1=1  end ",
                        sortingQuery,
                        whereSql
                ),
                new String[0],
                null
        );
    }

    /**
     * Both features are required; a device with location but no compass returns false.
     */
    public static boolean hasCompassAndLocation(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION);
    }

    /**
     * Either a coarse or a fine grant is enough; queryPoiCursor uses this to decide whether a
     * distance sort can run without a known location.
     */
    public static boolean hasLocationPermission(Context context) {
        boolean coarseGranted = app.util5.AppUtils.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION");
        boolean fineGranted = app.util5.AppUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION");

        // Verifica se a localização está ligada no sistema
        return isLocationEnabled(context) && (coarseGranted || fineGranted);
    }

    /**
     * Small means under 350dp wide, or under 450dp with a font scale of at least 1.5: 340dp gives
     * true, 400dp at scale 1.5 gives true, and 400dp at 1.3 gives false.
     */
    public static boolean isSmallScreen(Resources resources) {
        int screenWidthDp = resources.getConfiguration().screenWidthDp;
        boolean isSmallWidth = screenWidthDp < 350;
        boolean isMediumWidthWithBigFont = screenWidthDp < 450
                && resources.getConfiguration().fontScale >= 1.5;

        return isSmallWidth || isMediumWidthWithBigFont;
    }

    /**
     * A null context or blank name returns false. Only NameNotFoundException is caught; on Android
     * 11 and later a package hidden from this app by package-visibility filtering also reports
     * false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || app.util5.AppUtils.isBlank(packageName)) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * One Bundle per event, in list order, holding the event's type and timestamp under fixed
     * keys; a null list throws.
     */
    public static ArrayList<Bundle> toAnalyticsBundles(ArrayList<SessionEvent> sessionEvents) {
        ArrayList<Bundle> bundles = new ArrayList<>();
        for (SessionEvent event : sessionEvents) {
            Bundle b = new Bundle();
            b.putInt("event_type", event.type);
            b.putLong("event_timestamp", event.timestamp);
            bundles.add(b);
        }
        return bundles;
    }

    /**
     * Reads a boolean resource, so the answer follows resource qualifiers rather than a view's
     * runtime layout direction; a null context gives false.
     */
    public static boolean isRtl(Context context) {
        if (context == null) {
            return false;
        }
        Resources resources = context.getResources();

        return resources.getBoolean(R.bool.isRtl);
    }

    /**
     * The string lookup sits outside showSnackbar's try, so an unknown resource ID throws
     * Resources.NotFoundException here.
     */
    public static void showSnackbarRes(View modalView, int idString) {
        String string = modalView.getResources().getString(idString);
        showSnackbar(modalView, string);
    }

    /**
     * Exceptions from Snackbar.make, such as for a view with no suitable parent, are swallowed and
     * nothing is shown.
     */
    public static void showSnackbar(View modalView, String string) {
        try {
            Snackbar.make(modalView, string, Snackbar.LENGTH_LONG).show();
        } catch (Exception e) {

        }
    }

    /**
     * A null context shows nothing; the duration goes straight to Toast.
     */
    public static void showToastRes(int idString, Context context, int duration) {
        if (context == null) {
            return;
        }
        String string = context.getString(idString);
        showToast(context, duration, string);
    }

    /**
     * Uses the application context, so the toast does not hold on to the caller's activity;
     * context itself must be non-null here.
     */
    public static void showToast(Context context, int duration, String string) {
        Toast.makeText(context.getApplicationContext(), string, duration).show();
    }

    /**
     * Nothing is shown when no context can be obtained from owner; otherwise the dialog's title
     * and generic text come from string resources, with message appended to the text.
     */
    public static void showErrorDialog(String message, LifecycleOwner owner) {
        Context context = TravelUtils.getContextOf(owner);
        if (context == null) {
            return;
        }
        TripHelper.showErrorDialog(context.getString(R.string.Missing_informations),
                context.getString(R.string.An_error_has_occured__please_try_later) + "\n{" + message + "\n", owner);
    }

    /**
     * Each call builds a new mediator and its own lock object, both handed with transform and
     * guideViews to a MappingObserver that receives every emission of dataSource. As a
     * MediatorLiveData, it observes dataSource only while it has active observers itself.
     */
    public static MediatorLiveData asLiveData(LiveData dataSource, Function transform, GuideViews guideViews) {
        Object lockObject = new Object();
        MediatorLiveData liveData = new MediatorLiveData();
        liveData.addSource(dataSource, new MappingObserver(guideViews, lockObject, transform, liveData));
        return liveData;
    }

    /**
     * With no WindowManager the metrics report 300 by 500 pixels. From API 30 the size is the
     * window bounds minus system-bar insets, taken even when the bars are hidden, with floors of
     * 300 and 500: a 1080 by 2400 window with 80 and 120 pixel top and bottom bars gives 1080 by
     * 2200. Before API 30 the floors are applied first and then overwritten by Display.getMetrics,
     * so the values there are the display's own.
     */
    public static DisplayMetrics getWindowDisplayMetrics(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            dm.widthPixels = 300;
            dm.heightPixels = 500;
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                WindowMetrics windowMetrics = wm.getCurrentWindowMetrics();
                WindowInsets windowInsets = windowMetrics.getWindowInsets();
                Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
                Rect bounds = windowMetrics.getBounds();
                dm.widthPixels = Math.max(300, bounds.width() - insets.left - insets.right);
                dm.heightPixels = Math.max(500, bounds.height() - insets.top - insets.bottom);

            } else {
                dm.widthPixels = Math.max(300, dm.widthPixels);
                dm.heightPixels = Math.max(500, dm.heightPixels);

                Display display = wm.getDefaultDisplay();
                display.getMetrics(dm);
            }
        }

        return dm;
    }

    /**
     * Column order and count (27) must match what Poi.toValues produces for the rows
     * queryPoiCursor adds.
     */
    public static MatrixCursor createPoiCursor() {
        return new MatrixCursor(new String[]{"_id", "ZA_ZNAME", "ZA_ZRATING", "ZA_ZPICTURE", "ZA_ZPRICERANGE",
                "ZCATEGORY_ZNAME", "ZA_ZDISTANCE", "ZA_ZUSEDINTRIP", "ZSUBJECT_ZIDMTRIP", "ZA_ZIDMTRIP", "ZA_ZFAVORITE",
                "ZCITYAREA_ZNAME", "ZA_ZMUNICIPALITY", "ZA_ZFEATURED", "ZSYMBOL", "ZSHOW_PICTURE", "ZSUBJECT_ZTYPE",
                "ZA_ZPICTURE_IDMTRIP", "ZA_ZUSEDINTRIP_IN_CURRENT_DAY_PERIOD", "ZA_MAINCOLOR", "ZCITY_ZSKU",
                "IS_SECTION_TYPE", "KEY_SEPARATOR_ID", "KEY_SEPARATOR_NAME", "KEY_TRUE_POSITION_ON_HEADER_MODE",
                "ZA_ZLATITUDE", "ZA_ZLONGITUDE"});
    }

    /**
     * Lists the active template trips of the selected guide, newest ZUPDATEDAT first, with the
     * ZTRIPINFO name for the user's language when one exists and the trip's own name otherwise.
     * Two correlated subqueries take the first non-accommodation visit by day number, period
     * position and order in period: one yields a picture file name as DEFAULTPICTURE, the other a
     * picture ID as DEFAULTIDMTRIP, both skipping visits whose picture value is empty. The
     * language code is spliced between the quotes of the ZTRIPINFO.ZLANGUAGE comparison.
     */
    public static Cursor queryTripList(TravelDatabase db) {
        StringBuilder builder = new StringBuilder(" SELECT ZTRIP.z_pk AS _id, coalesce (ZTRIPINFO.ZNAME,ztrip.zname) as ZTRIPINFO_ZNAME,ZTRIP.ZDURATION as ZTRIP_ZDURATION,ZTRIPINFO.ZTHEME as ZTRIPINFO_ZTHEME,ZTRIPINFO.ZDESC as ZTRIPINFO_ZDESC,ztrip.z_pk,(SELECT ");
        StringHelper.appendFormatted("zpicture.zimagefilename",
                " (select PICTURESUGGESTED.zimagefilename from zpicture PICTURESUGGESTED  where   ZPOI.ZIDMTRIP>0 and  ZPOI.ZIDMTRIP=PICTURESUGGESTED.ZPOI  order by  PICTURESUGGESTED.zposition asc, PICTURESUGGESTED.zdate asc limit 1  ) ",
                " AS ZA_ZPICTURE FROM zvisit  LEFT JOIN ZPOI ON ZVISIT.ztrip = ztrip.z_pk  AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN = 0 AND ZPOI.zidmtrip=ZVISIT.ZPOI  LEFT JOIN zperiodtype ON zvisit.zperiodtype=zperiodtype.zidmtrip LEFT JOIN ZPERIODTYPECONFITEM ON ZPERIODTYPECONFITEM.ZPERIODTYPE=ZPERIODTYPE.zidmtrip left join zpicture   on ZPOI.zpicture=zpicture.zidmtrip  WHERE  zguide.ZPERIODTYPECONF=ZPERIODTYPECONFITEM.ZPERIODTYPECONF AND zperiodtype.ZISACCOMMODATION  = 0  AND ZVISIT.ztrip=ztrip.z_pk AND ifnull(ZA_ZPICTURE, '')!='' order by zvisit.ZDAYNUMBER  asc,ZPERIODTYPECONFITEM.zposition asc,zvisit.ZORDERINPERIOD asc  LIMIT 1) AS DEFAULTPICTURE,(SELECT zpicture.zidmtrip FROM zvisit LEFT JOIN ZPOI ON ZVISIT.ztrip = ztrip.z_pk  AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN = 0 AND ZPOI.zidmtrip=ZVISIT.ZPOI  LEFT JOIN zperiodtype ON zvisit.zperiodtype=zperiodtype.zidmtrip LEFT JOIN ZPERIODTYPECONFITEM ON ZPERIODTYPECONFITEM.ZPERIODTYPE=ZPERIODTYPE.zidmtrip left join zpicture   on ZPOI.zpicture=zpicture.zidmtrip  WHERE zperiodtype.ZISACCOMMODATION  = 0  AND ZVISIT.ztrip=ztrip.z_pk AND ifnull( ",
                builder);
        StringHelper.appendFormatted("zpicture.zimagefilename",
                " (select PICTURESUGGESTED.zimagefilename from zpicture PICTURESUGGESTED  where ZPOI.ZIDMTRIP>0 and ZPOI.ZIDMTRIP=PICTURESUGGESTED.ZPOI  order by  PICTURESUGGESTED.zposition asc, PICTURESUGGESTED.zdate asc  limit 1  ) ",
                " ,'') != '' order by ifnull(zvisit.ZDAYNUMBER,-1) asc ,ZPERIODTYPECONFITEM.zposition asc ,zvisit.ZORDERINPERIOD asc  LIMIT 1) AS DEFAULTIDMTRIP  , ztrip.zidshare as ztrip_zidshare  FROM ZTRIP left join zguide ON zguide.zisselected=1  LEFT JOIN zcity city ON city.zguide = zguide.zidmtrip   LEFT JOIN ZTRIPINFO ON ZTRIPINFO.ZTRIPIDSHARE=ztrip.zidshare AND ZTRIPINFO.ZLANGUAGE='",
                builder);
        return db.rawQuery2(builder.append(UserPrefs.getLanguageCode(db.context))
                .append("' WHERE  ztrip.zguide=zguide.zidmtrip AND ZTRIP.zistemplate=1 AND ZTRIP.zisactive=1 order by ZTRIP.ZUPDATEDAT desc")
                .toString(), null);
    }

    /**
     * Adds one JSON object per favorite POI row. The identifier is chosen in priority order:
     * poi_id when the ZA_ZIDMTRIP value is positive, else user_poi_id when the ZA_ZIDSHARE value
     * is positive, else poi_local_id when the local ID is not blank; a row with none still adds an
     * empty object. Reading stops as soon as worker.isRunning() is false, and a query failure is
     * swallowed, but "user_favorites" is put even when the array is empty.
     */
    public static void addFavorites(JSONObject object, BaseWorker worker, TravelDatabase db) throws org.json.JSONException {
        JSONArray arrayFavorites = new JSONArray();

        try (Cursor cursor = db.query2(
                "ZPOI",
                PoiQueryColumns.poiIdProjection,
                "zfavorite=1",
                null,
                null)) {

            while (cursor != null && cursor.moveToNext() && worker.isRunning()) {
                JSONObject jsonPoiFavorite = new JSONObject();
                int poi_mtrip_id = TravelDataHelper.getIntColumn("ZA_ZIDMTRIP", cursor);
                int poi_user_id = TravelDataHelper.getIntColumn("ZA_ZIDSHARE", cursor);
                String poi_local_id = TravelDataHelper.getStringColumn("ZA_ZIDLOCAL", cursor);
                if (poi_mtrip_id > 0) {
                    jsonPoiFavorite.put("poi_id", poi_mtrip_id);
                } else if (poi_user_id > 0) {
                    jsonPoiFavorite.put("user_poi_id", poi_user_id);
                } else if (!app.util5.AppUtils.isBlank(poi_local_id)) {
                    jsonPoiFavorite.put("poi_local_id", poi_local_id);
                }

                arrayFavorites.put(jsonPoiFavorite);
            }
        } catch (Exception e) {

        }
        object.put("user_favorites", arrayFavorites);
    }

    /**
     * Returns 0 for a null target; otherwise the first index in 0..dates.length-1 that
     * DateRangeMatcher accepts for targetDate, mapped through IndexedMapper, with
     * LazyValueSupplier supplying the value when none matches. The boxed result is unboxed to int,
     * and a null dates array throws at dates.length.
     */
    public static int findDateIndex(LocalDateTime targetDate, LocalDateTime[] dates) {
        if (targetDate == null) {
            return 0;
        }
        return (Integer) IntStream.range(0, dates.length).filter(new DateRangeMatcher(targetDate, dates)).mapToObj(new IndexedMapper(0)).findFirst().orElseGet(new LazyValueSupplier(dates, targetDate, 0));
    }

    /**
     * Rows are read in ZOBJECTSHAREID order, each giving an id and an object_class, and reading
     * stops once worker.isRunning() is false. Unlike addFavorites, the "user_deleted_objects" key
     * is added only when at least one row was read.
     */
    public static void addDeletedObjects(JSONObject object, SaveItineraryWorker worker, TravelDatabase db) throws org.json.JSONException {
        JSONArray jsonDeletedObjectsArray = new JSONArray();

        try (Cursor cursorDeletedObjects = db.query2(
                "ZDELETEDOBJECTS",
                PoiQueryColumns.deletedObjectsProjection,
                null,
                null,
                "ZOBJECTSHAREID")) {

            while (cursorDeletedObjects != null && cursorDeletedObjects.moveToNext() && worker.isRunning()) {
                JSONObject jsonDeleted = new JSONObject();
                jsonDeleted.put(
                        "id",
                        TravelDataHelper.getIntColumn(
                                "ZDELETEDOBJECTS_ZOBJECTSHAREID",
                                cursorDeletedObjects));
                jsonDeleted.put(
                        "object_class",
                        TravelDataHelper.getStringColumn(
                                "ZDELETEDOBJECTS_ZOBJECTCLASS",
                                cursorDeletedObjects));

                jsonDeletedObjectsArray.put(jsonDeleted);
            }

        } catch (Exception e) {
        }

        if (jsonDeletedObjectsArray.length() > 0) {
            object.put("user_deleted_objects", jsonDeletedObjectsArray);
        }
    }

    public static boolean isAtLeastAndroid10() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isAtLeastAndroid12() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /** Whether exact alarms need the user's permission (Android 12 on); the settings screen then shows that switch. */
    public static boolean getUnitSystem() {
        return isAtLeastAndroid12();
    }

    public static boolean isAtLeastAndroid13() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static boolean uploadUserPicture(Context context, String imageFileName) {
        if (app.util5.AppUtils.isBlank(imageFileName)) {
            return false;
        }

        try {
            return S3Uploader.uploadFile("user_pictures/" + SessionStore.getShareId(context) + "/" + imageFileName,
                    new File(TripQueries.getTripFilePath(context, imageFileName)),
                    CannedAccessControlList.PublicRead,
                    context);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Padding plus one item size for each gap between items; counts of 0 and 1 both give just the
     * padding. Example: padding 16, size 100 and count 4 give 316.
     */
    public static float computeSpan(float padding, float itemSize, int count) {
        return padding + (Math.max(0, count - 1) * itemSize);
    }

    /**
     * Adds half an item when there is at least one: padding 16 and size 100 give 66, or 16 with no
     * items.
     */
    public static float computeCenterOffset(float padding, float itemSize, int count) {
        float centerOffset = padding;

        if (count > 0) {
            centerOffset += (itemSize / 2f);
        }

        return centerOffset;
    }

    /**
     * With items, padding is ignored and the result is half the spacing plus one item width:
     * spacing 8 and width 100 give 104. With no items the padding is returned.
     */
    public static float adjustPosition(float recyclerViewPadding, float itemWidth, float itemSpacing, int itemCount) {

        if (itemCount > 0) {
            return itemSpacing / 2f + itemWidth;
        }

        return recyclerViewPadding;
    }

    /**
     * For each POI object, builds a Poi, inserts one picture row per entry in its "pictures" array
     * and then saves the POI. Both loops check Ob.isRunning() before each item, and the save is
     * skipped once it is false. A failing picture ends that POI's picture loop but the POI is
     * still saved, while a failing POI is skipped. Afterwards the guide store's transaction is
     * finished and, if still running, a download for the current category is queued as unique work
     * with KEEP, so an already queued download for that category is not replaced.
     */
    public static void importPoiPictures(
            JSONArray arrayPois,
            Observer Ob,
            Application application) {
        if (arrayPois == null) return;
        int maxSize = arrayPois.length();
        TravelDatabase db = TravelDatabase.getInstance(application);

        for (int i = 0; i < maxSize && Ob.isRunning(); i++) {
            try {
                JSONObject poiObject = arrayPois.getJSONObject(i);
                Poi poi = Poi.fromJson(poiObject);

                JSONArray picturesArray = poiObject.optJSONArray("pictures");
                if (picturesArray != null) {
                    try {
                        int picSize = picturesArray.length();
                        for (int j = 0; j < picSize && Ob.isRunning(); j++) {
                            PictureRecord picture = new PictureRecord();

                            JSONObject pictureJson = picturesArray.optJSONObject(j);
                            // Missing IDs default to -1 through optIntFromJson, while the local ID
                            // is copied from the POI being imported.
                            picture.poiMtripId = app.util5.AppUtils.optIntFromJson(-1, "poi_id", pictureJson);
                            picture.poiShareId = app.util5.AppUtils.optIntFromJson(-1, "user_poi_id", pictureJson);
                            picture.poiLocalId = poi.localId;
                            // A null parse result leaves timestamp as the PictureRecord
                            // constructor set it.
                            OffsetDateTime date = com.bumptech.glide.d_2.parseUtcDateTime(pictureJson.optString("date_picture"));
                            if (date != null) {
                                picture.timestamp = date;
                            }
                            // A missing user_id reads as 0, missing paths and names as empty
                            // strings, and missing coordinates as NaN through optDouble.
                            picture.userId = pictureJson.optInt("user_id");
                            picture.uri = pictureJson.optString("image_path");
                            picture.imageFileName = pictureJson.optString("image_file_name");
                            picture.latitude = pictureJson.optDouble("latitude");
                            picture.longitude = pictureJson.optDouble("longitude");

                            // Without a "position" field, is_main true gives position 1 and false
                            // gives 0; an explicit position is used as is.
                            if (pictureJson.has("position")) {
                                picture.position = pictureJson.optInt("position");
                            } else {
                                picture.position = pictureJson.optBoolean("is_main") ? 1 : 0;
                            }

                            PictureRecord.insertPicture(picture, false, db);

                            // The main picture follows is_main when position is absent and
                            // position 0 when present. When several pictures qualify, the last one
                            // processed becomes the POI's picture.
                            if (!pictureJson.has("position")) {
                                if (pictureJson.optBoolean("is_main")) {
                                    poi.picture = picture.imageFileName;
                                }
                            } else {
                                if (picture.position == 0) {
                                    poi.picture = picture.imageFileName;
                                }
                            }


                        }
                    } catch (Exception e) {

                    }
                }
                if (Ob.isRunning()) {
                    Poi.saveAndNotify(poi, false, false, false, db);
                }


            } catch (Exception e) {

            }

        }
        try {
            GuideStore.getInstance(db.context).finishTransaction();
        } catch (Exception e) {
        }
        if (Ob.isRunning()) {
            // getInstance is called first, and its static category field is read right after it.
            CategoryTabHelper.getInstance(application);
            String category = CategoryTabHelper.category;
            OneTimeWorkRequest request = BaseWorker.buildWorkRequest(2020, true, DownloadWorker.class,
                    DownloadWorker.buildInputData(category, -1, true, false, false));
            WorkManagerHelper.getWorkManager(application).enqueueUniqueWork(
                    BaseWorker.getUniqueName(application, DownloadWorker.class, category), ExistingWorkPolicy.KEEP, request);
        }

    }

    /**
     * FEATURE_CAMERA covers a rear camera; when it is missing, any camera2 ID, such as that of a
     * front-only camera, still gives true. A null context or a CameraAccessException gives false.
     */
    public static boolean hasCamera(Context mContext) {
        Context context = mContext;
        if (context == null) return false;
        PackageManager manager = context.getPackageManager();
        if (manager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        }

        try {
            CameraManager cameraManager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
            if (cameraManager == null) {
                return false;
            } else {
                return cameraManager.getCameraIdList().length > 0;
            }
        } catch (CameraAccessException e) {
        }

        return false;
    }

    /**
     * Checks for the calling process itself, using its own pid, uid and package name.
     */
    public static int checkOwnPermission(Context context, String permission) {
        return checkAppOp(
                android.os.Process.myPid(),
                android.os.Process.myUid(),
                context,
                permission,
                context.getPackageName());
    }

    /**
     * Returns PERMISSION_GRANTED (0), -1 when the runtime permission is denied or no package can
     * be found for uid, and -2 when the permission is granted but its app op is not in mode 0, the
     * allowed mode. A permission with no app op is granted on the permission check alone. A null
     * packageName is replaced by the first package listed for uid.
     */
    public static int checkAppOp(int pid, int uid, Context context, String permission, String packageName) {
        int permissionResult = context.checkPermission(permission, pid, uid);

        if (permissionResult == PackageManager.PERMISSION_DENIED) {
            return -1;
        }

        int sdkInt = Build.VERSION.SDK_INT;
        String appOp = AppOps.permissionToOp(permission);

        if (appOp == null) {
            return PackageManager.PERMISSION_GRANTED;
        }

        if (packageName == null) {
            String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
            if (packageNames == null || packageNames.length <= 0) {
                return -1;
            }
            packageName = packageNames[0];
        }

        AppOpsManager appOpsManager;
        int myUid = android.os.Process.myUid();
        String ownPackageName = context.getPackageName();
        int opMode;

        // For the app's own uid and package on API 29 and later, the op is checked first against
        // Binder.getCallingUid() and, when that is allowed, again against uid with the context's
        // op package name, so both must pass. Other callers and older releases use a single
        // AppOps.checkOp.
        if (myUid == uid && Objects.equals(ownPackageName, packageName)) {
            if (sdkInt >= 29) {
                appOpsManager = AppOpsCompat.getAppOpsManager(context);
                opMode = AppOpsCompat.checkOpNoThrow(appOpsManager, appOp, Binder.getCallingUid(), packageName);
                if (opMode == 0) {
                    opMode = AppOpsCompat.checkOpNoThrow(appOpsManager, appOp, uid, AppOpsCompat.getOpPackageName(context));
                }
            } else {
                opMode = AppOps.checkOp(AppOps.getSystemService(context, AppOpsManager.class), appOp, packageName);
            }
        } else {
            opMode = AppOps.checkOp(AppOps.getSystemService(context, AppOpsManager.class), appOp, packageName);
        }

        return opMode != 0 ? -2 : PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests below 1 MiB return true without checking. Otherwise free space on the external
     * storage root, in whole MiB, minus the request must exceed 1: with 500 MiB free, a request of
     * 499 returns false and one of 498 returns true.
     */
    public static boolean hasFreeSpace(long requiredMegabytes) {
        if (requiredMegabytes >= 1L) {
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long blockSizeLong = fs.getBlockSizeLong();
            if (fs.getFreeBlocksLong() * blockSizeLong / 1048576L - requiredMegabytes <= 1L) {
                return false;
            }
        }
        return true;
    }

    /**
     * Integer base-2 logarithm with the given rounding; value must be positive or
     * IllegalArgumentException is thrown. The floor modes give 31 minus the leading zeros: 5 has
     * 29, so 2. UNNECESSARY accepts only powers of two, e.g. 8 gives 3 and 6 throws
     * ArithmeticException.
     */
    public static int log2(int value, RoundingMode mode) {
        if (value <= 0) {
            throw new IllegalArgumentException(StringHelper.concatIntWith(value, "x (", ") must be > 0"));
        }
        switch (mode) {
            case UNNECESSARY:
                if (!(value > 0 && (value & (value - 1)) == 0)) {
                    throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                }
                break;
            case DOWN:
            case FLOOR:
                break;
            case UP:
            case CEILING:
                // Ceiling works from value - 1: for 5, 4 has 29 leading zeros, giving 3; for 1, 0
                // has 32, giving 0.
                return 32 - Integer.numberOfLeadingZeros(value - 1);
            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN: {
                int leadingZeros = Integer.numberOfLeadingZeros(value);
                // The half modes add 1 when value exceeds a threshold taken from the constant
                // shifted right by leadingZeros; the unsigned shift by 31 turns the sign of the
                // difference into 0 or 1.
                return 31 - leadingZeros + (((-1257966797 >>> leadingZeros) - value) >>> 31);
            }
            default:
                throw new AssertionError();
        }
        return 31 - Integer.numberOfLeadingZeros(value);
    }

    /**
     * Adds in 64 bits and throws ArithmeticException when the sum does not fit in an int, e.g.
     * Integer.MAX_VALUE + 1; otherwise returns the exact sum.
     */
    public static int checkedAdd(int first, int second) {
        long sum = (long) first + second;
        int result = (int) sum;
        if (sum != result) {
            throw new ArithmeticException("overflow: checkedAdd(" + first + ", " + second + ")");
        }
        return result;
    }

    /**
     * Archives whose file name ends with ".zip.001", compared case-sensitively, are read as
     * numbered split files; every other name uses the standard split reader, told whether the
     * model is split and which disk holds the end-of-central-directory record.
     */
    public static SplitFileInputStream openArchiveReader(ZipModel request) throws IOException {
        if (request.getZipFile().getName().endsWith(".zip.001")) {
            return new NumberedSplitFileInputStream(request.getZipFile());
        }
        return new ZipStandardSplitFileInputStream(request.getZipFile(), request.isSplitArchive(),
                request.getEndOfCentralDirectoryRecord().getNumberOfThisDisk());
    }

    /**
     * Every "Z" is stripped before parsing, so the wall time is kept and read in zoneId rather
     * than converted from UTC: T10:15:30Z with zone +02:00 becomes T10:15:30+02:00 on the same
     * date. Fractions of a second are dropped by the pattern, and a UTC result gets "+00:00"
     * instead of the "Z" offset ID. Apart from the Z, the input must be an ISO local date-time, or
     * parsing throws.
     */
    public static String formatWithOffset(String dateTime, ZoneId zoneId) {
        OffsetDateTime time = LocalDateTime.parse(dateTime.replace("Z", "")).atZone(zoneId).toOffsetDateTime();
        String offset = time.getOffset().toString();
        return new StringBuilder().append(time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")))
                .append("Z".equalsIgnoreCase(offset) ? "+00:00" : offset).toString();
    }

    /**
     * Integer division with the given rounding; a null mode throws NullPointerException and a zero
     * divisor ArithmeticException, and exact quotients return at once. For -7 / 2 the truncated
     * quotient is -3: FLOOR gives -4, CEILING -3 and UP -4. For 7 / 2, HALF_UP gives 4, HALF_DOWN
     * 3 and HALF_EVEN 4 because 3 is odd, while 5 / 2 with HALF_EVEN gives 2.
     */
    public static int divide(int dividend, int divisor, RoundingMode mode) {
        Objects.requireNonNull(mode);
        if (divisor == 0) {
            throw new ArithmeticException("/ by zero");
        }
        int quotient = dividend / divisor;
        int remainder = dividend - divisor * quotient;
        if (remainder == 0) {
            return quotient;
        }
        // +1 or -1 depending on the sign of the exact result
        int signum = (dividend ^ divisor) >> 31 | 1;
        switch (mode) {
            case UNNECESSARY:
                if (remainder != 0) {
                    throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                }
                return quotient;
            case DOWN:
                return quotient;
            case FLOOR:
                if (signum < 0) {
                    break;
                }
                return quotient;
            case UP:
                break;
            case CEILING:
                if (signum > 0) {
                    break;
                }
                return quotient;
            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN: {
                int absRemainder = Math.abs(remainder);
                // Compares the remainder with its distance to the next multiple: for 7 / 2 this is
                // 1 - (2 - 1) = 0, a tie, and a positive value means the remainder is past
                // halfway.
                int comparison = absRemainder - (Math.abs(divisor) - absRemainder);
                if (comparison == 0
                        ? mode == RoundingMode.HALF_UP || (mode == RoundingMode.HALF_EVEN && (quotient & 1) != 0)
                        : comparison > 0) {
                    break;
                }
                return quotient;
            }
            default:
                throw new AssertionError();
        }
        // Moves the truncated quotient one step away from zero, in the direction of the exact
        // result's sign, which the switch's break cases call for.
        quotient += signum;
        return quotient;
    }

    /**
     * Builds display text for an optional range. With both ends and no time: one date when both
     * fall on the same local date, else "date - date". With time: "date, time" for equal instants,
     * "date, time - time" or one time on the same date, and "date, time • date" plus ", time"
     * across dates, end times only when withEndTime. With start alone: the date, plus ", time"
     * when withTime; a null start gives an empty string. styled wraps date parts with dateStyle
     * and time parts with timeStyle through TextFormatUtils.wrapColor.
     */
    public static String formatDateRange(OffsetDateTime start, OffsetDateTime end, boolean withTime, boolean withEndTime,
            String dateStyle, String timeStyle, DateTimeFormatter dateFormatter, DateTimeFormatter timeFormatter,
            boolean styled) {
        String endTime = "";
        if (start != null && end != null) {
            String startDate = start.format(dateFormatter);
            if (!withTime) {
                // Dates are compared in each value's own offset, so 23:30+00:00 and 00:30+01:00 on
                // the next date count as different days even though they are the same instant.
                if (start.toLocalDate().isEqual(end.toLocalDate())) {
                    return styled ? TextFormatUtils.wrapColor(startDate, dateStyle) : startDate;
                }
                return StringHelper.concat(styled ? TextFormatUtils.wrapColor(startDate, dateStyle) : startDate, " - ",
                        styled ? TextFormatUtils.wrapColor(end.format(dateFormatter), dateStyle) : end.format(dateFormatter));
            }
            String startTime = start.format(timeFormatter);
            if (withEndTime) {
                endTime = end.format(timeFormatter);
            }
            if (start.isEqual(end)) {
                return StringHelper.concat(styled ? TextFormatUtils.wrapColor(startDate, dateStyle) : startDate, ", ",
                        styled ? TextFormatUtils.wrapColor(startTime, timeStyle) : startTime);
            }
            if (start.toLocalDate().isEqual(end.toLocalDate())) {
                if (withEndTime) {
                    // In the styled same-day case the whole "start - end" time text is wrapped
                    // once, not each time separately.
                    return StringHelper.concat(styled ? TextFormatUtils.wrapColor(startDate, dateStyle) : startDate, ", ",
                            styled ? TextFormatUtils.wrapColor(startTime + " - " + endTime, timeStyle)
                            : StringHelper.concat(startTime, " - ", endTime));
                }
                return StringHelper.concat(styled ? TextFormatUtils.wrapColor(startDate, dateStyle) : startDate, ", ",
                        styled ? TextFormatUtils.wrapColor(startTime, timeStyle) : startTime);
            }
            if (withEndTime) {
                String startDateText = styled ? TextFormatUtils.wrapColor(startDate, dateStyle) : startDate;
                String startTimeText = styled ? TextFormatUtils.wrapColor(startTime, timeStyle) : startTime;
                String endDateText = styled ? TextFormatUtils.wrapColor(end.format(dateFormatter), dateStyle) : end.format(dateFormatter);
                String endTimeText = styled ? TextFormatUtils.wrapColor(endTime, timeStyle) : endTime;
                return android.support.v4.media.StringHelpers.appendAndBuild(new StringBuilder().append(startDateText).append(", ")
                        .append(startTimeText).append(" \u2022 ").append(endDateText), ", ", endTimeText);
            }
            return (styled ? TextFormatUtils.wrapColor(startDate, dateStyle) : startDate) + ", "
                    + (styled ? TextFormatUtils.wrapColor(startTime, timeStyle) : startTime) + " \u2022 "
                    + (styled ? TextFormatUtils.wrapColor(end.format(dateFormatter), dateStyle) : end.format(dateFormatter));
        }
        if (start != null) {
            if (withTime) {
                return StringHelper.concat(styled ? TextFormatUtils.wrapColor(start.format(dateFormatter), dateStyle)
                        : start.format(dateFormatter), ", ",
                        styled ? TextFormatUtils.wrapColor(start.format(timeFormatter), timeStyle) : start.format(timeFormatter));
            }
            return styled ? TextFormatUtils.wrapColor(start.format(dateFormatter), dateStyle) : start.format(dateFormatter);
        }
        return "";
    }



    /** Midnight of the day the time falls on in the device's zone. */
    public static OffsetDateTime truncateOffsetToDayLocal(OffsetDateTime dateTime) {
        if (dateTime == null) {
            return null;
        }
        // Converts to the device zone before truncating, so the offset can change: 23:30Z with a
        // device zone at +02:00 becomes 00:00+02:00 of the next date.
        return dateTime.atZoneSameInstant(java.time.ZoneId.systemDefault()).truncatedTo(ChronoUnit.DAYS).toOffsetDateTime();
    }

    public static boolean hasInternetConnection(android.content.Context context) {
        // Delegates to the like-named method of utils.AppUtils, a class other than this one and
        // app.util5.AppUtils.
        return utils.AppUtils.hasInternetConnection(context);
    }

    public static long currentTimeMillis() {
        // Wall-clock milliseconds including the sub-second part, unlike nowEpochMillis, which
        // zeroes it.
        return System.currentTimeMillis();
    }

    public static String formatIsoDateTime(String isoInstant, ZoneId zone) {
        // Converts the instant into zone, so the wall time shifts: 10:15:30Z in +02:00 gives
        // 12:15:30+02:00. Unlike formatWithOffset, a UTC zone prints "Z" and non-zero fractions of
        // a second are kept. Malformed input throws DateTimeParseException.
        return Instant.parse(isoInstant).atZone(zone).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }
}
