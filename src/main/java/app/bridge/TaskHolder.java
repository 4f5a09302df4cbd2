/*
 * Holds many small, unrelated behaviours in one class. Two untyped slots, adapter and parser, are
 * cast to whatever the chosen constructor stored, and the method code picks a branch in get,
 * onSuccess, onFailure and toString. Some constructors build data: a time and price label, a list
 * of route entries parsed from XML, an attribute map builder, or a map frozen on first read.
 * Others wire up callbacks: camera future completion, action-mode delegation with cleanup,
 * floating button sizing, a transport-stream program table reader, cruise logo loading and HTTP
 * sync marking. Each method only works on a holder built by the matching constructor; any other
 * pairing fails with a ClassCastException or NullPointerException.
 */
package app.bridge;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.core.impl.n0_2;
import androidx.work.impl.WorkDatabase_Impl;

import a0.PmtReader;

import bx.AttributeKey;
import bx.Attributes;

import app.util.RequestCancelledException;
import app.util.SafeImageReader;
import app.util.SurfaceResult;

import com.alivetravel.app.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.velbevik.view.component.ImageViewWithCallBack;

import d9.CreationContextFactory;
import javax.inject.Provider;
import d9.MetadataBackendRegistry;

import androidx.media3.common.util.ParsableBitArray;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.InstanceFactory;

import com.google.common.base.CharMatcher;
import eb.SplitIterator;

import app.ui.callback.MultiCallback;

import app.chat2.ThreadTask;

import app.trip2.TripBase;

import app.poi2.Currency2;
import app.poi2.PictureRecord;
import app.poi2.TransportOption;

import app.http.hpack.TrackIdGenerator;

import com.google.common.util.concurrent.FutureCallback;

import app.media.bundle.BundleCodec;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorOutput;

import app.trip.ui2.CruiseViewHolder;

import h.AnimationListener;
import h.AppCompatCallback;
import h.AppCompatDelegateImpl;

import h00.EaseInterpolator;

import h8.BitmapCache;

import ha.FabSize;

import j9.EventStoreConfig;
import j9.SQLiteEventStore;
import j9.SchemaManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.xml.parsers.SAXParserFactory;

import app.action.ResultAction;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import app.compat.ColorUtils;

import app.core.MessageDispatcher;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.TimestampAdjuster;

import chat.SyncBubbleViewHolder;

import androidx.appcompat.view.ActionMode;
import l.ActionModeCallback;

import androidx.appcompat.view.menu.MenuBuilder;

import m5.PlayerImpl;
import m5.SectionPayloadReader;
import m5.SectionReader;

import app.travel.util.AppContextHelper;

import nw.RouteParser;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import ow.RouteEntry;

import ox.LazyValue;

import p5.ContentType;

import app.chat7.ChatEntry;

import app.database.BaseDao;

import ui.ImageLoadCallback;
import ui.ImageLoader;

import app.compat3.StringUtils;

import androidx.core.util.Consumer;
import androidx.core.util.Preconditions;

import app.trip.model3.Graphic;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import app.util5.AppUtils;

// Shared implementation; {@code method} selects which behaviour several members have.
public final class TaskHolder
    implements FutureCallback, Factory, ImageLoadCallback, ActionModeCallback, FabSize, ResultAction, SectionPayloadReader, Callback {

    /**
     * Fixed at construction; get, onSuccess, onFailure and toString switch on this code, so it
     * must match the constructor that filled the slots.
     */
    public final int method;
    /**
     * Untyped slot whose content depends on the constructor used; every method casts it to the
     * type it expects.
     */
    public Object adapter;
    /**
     * Second untyped slot; buildMap, putEntry and unmodifiableMap also use it as lazily created or
     * cached state.
     */
    public Object parser;

    /**
     * Stores only the code; both slots stay null and notifyOnChange is ignored.
     */
    public TaskHolder(int i, boolean notifyOnChange) {
        this.method = i;
    }

    public TaskHolder(Object context, int i) {
        this.method = i;
        this.adapter = context;
    }

    public TaskHolder(Object first, Object second, int type) {
        this.method = type;
        this.adapter = first;
        this.parser = second;
    }

    /**
     * The first argument goes to parser and the second to adapter, the reverse of the
     * three-argument constructor; ofChar depends on this order.
     */
    public TaskHolder(Object priceInfo, Object action, boolean value, int type) {
        this.method = type;
        this.parser = priceInfo;
        this.adapter = action;
    }

    /**
     * Builds a method-18 label pair: adapter gets the third field of priceInfo, and parser gets a
     * time part and a price part joined by " | ". Split with limit -1 keeps trailing empty fields,
     * but at least six fields are required. For example, if field 1 is "90" and the price range is
     * non-empty, parser becomes the formatted 90 followed by " | " and the range. If j is false or
     * priceInfo is empty, both slots stay "".
     */
    public TaskHolder(String priceInfo,
               Currency2 hotelInfo,
               Currency2 type2,
               NumberFormat parentType,
               boolean j,
               Context context) {
        this.method = 18;
        this.adapter = "";
        this.parser = "";
        if (j && !AppUtils.isEmptySequence(priceInfo)) {
            String[] strArr = priceInfo.split("---###---", -1);
            this.adapter = AppUtils.stringOrDefault(strArr[2], "");
            String string = strArr[1];
            if (!AppUtils.isEmptySequence(string)) {
                // The fallback of -1 means that an unparsable or non-positive field leaves parser
                // empty. The value is cut to an int, so "12.7" passes 12.
                double currency = AppUtils.parseDoubleOr(string, -1.0d);
                if (currency > 0.0d) {
                    this.parser = AppUtils.formatMinutes((int) currency, context, false);
                }
            }
            // Fields 3 to 5 are parsed with -1 as the fallback for unparsable text before they are
            // handed to the range formatter.
            String priceRangeInfo = TransportOption.formatPriceRange(
                    hotelInfo,
                    type2,
                    parentType,
                    AppUtils.parseDoubleOr(strArr[3], -1.0d),
                    AppUtils.parseDoubleOr(strArr[4], -1.0d),
                    AppUtils.parseDoubleOr(strArr[5], -1.0d));
            if (!AppUtils.isEmptySequence(priceRangeInfo)) {
                // The separator is added only when a time part exists, so a price alone never
                // starts with " | ".
                if (!AppUtils.isEmptySequence((String) this.parser)) {
                    this.parser = android.support.v4.media.StringHelpers.appendAndBuild(new StringBuilder(), (String) this.parser, " | ");
                }
                this.parser = android.support.v4.media.StringHelpers.appendAndBuild(new StringBuilder(), (String) this.parser, priceRangeInfo);
            }
         }
    }

    /**
     * Method 0: keeps the database and builds a WorkInsertAdapter over it with code 3.
     */
    public TaskHolder(WorkDatabase_Impl databaseRef) {
        this.method = 0;
        this.adapter = databaseRef;
        this.parser = new WorkInsertAdapter(databaseRef, 3);
    }

    /**
     * Code 23 gives adapter the HashMap that unmodifiableMap snapshots. Code 27 gives it the route
     * entry list that toString prints. Any other code leaves adapter null.
     */
    public TaskHolder(int i) {
        this.method = i;
        switch (i) {
            case 23:
                this.adapter = new HashMap();
                return;
            case 27:
                this.adapter = new ArrayList();
                return;
            default:
                new HashSet();
                return;
        }
    }

    /**
     * Method 24 backs c: parser is the extractor whose table g receives new readers, and adapter
     * is a 4-byte scratch array reused for each table entry.
     */
    public TaskHolder(PlayerImpl extractor) {
        this.method = 24;
        this.parser = extractor;
        this.adapter = new ParsableBitArray(new byte[4], 4);
    }

    /**
     * Method 13 backs newExtractor; the flag starts false, so the first call tries to look up the
     * extension.
     */
    public TaskHolder(BundleCodec extensionLoader) {
        this.method = 13;
        this.adapter = extensionLoader;
        this.parser = new AtomicBoolean(false);
    }

    /**
     * Method 28: messages posted to this handler run on the given looper through a
     * MessageDispatcher bound to this holder.
     */
    public TaskHolder(ContentType messageHandler, Looper looper) {
        this.method = 28;
        this.parser = messageHandler;
        this.adapter = new Handler(looper, new MessageDispatcher(this, 1));
    }

    /**
     * Parses route XML with SAX after turning off external general and parameter entities. Any
     * exception, whether from malformed XML, I/O or parser setup, is swallowed and null is
     * returned, so callers must check for null. On success it returns the handler's method-27
     * holder.
     */
    public static TaskHolder parseXml(InputStream is) {
        TaskHolder xMLRouteParser = null;
        try {
            XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            try {
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
                // the parser does not let these features be changed
            }
            // The handler starts outside any item, title or text element, so character data before
            // the first item is not captured.
            RouteParser routeHandler = new RouteParser();
            routeHandler.inItem = false;
            routeHandler.inTitle = false;
            routeHandler.inText = false;
            routeHandler.result = new TaskHolder(27);
            xr.setContentHandler(routeHandler);
            xr.parse(new InputSource(is));
            xMLRouteParser = routeHandler.result;
        } catch (Exception e) {
        }
        return xMLRouteParser;
    }

    /**
     * Because the four-argument constructor swaps slots, the UrlEntry wrapping the matcher ends up
     * in parser, where tokenize reads it as the split strategy. CharMatcher.none() ends up in
     * adapter.
     */
    public static TaskHolder ofChar(char c) {
        CharMatcher matcher = CharMatcher.is(c);
        return new TaskHolder(new UrlEntry(matcher, 29), CharMatcher.none(), false, 10);
    }

    /**
     * When the logo load is cancelled, the photo holder is shown (state 0), the logo view is
     * hidden (8, GONE) and the row is restyled with white (-1) and a translucent black.
     */
    @Override
    public void cancelLoad() {
        CruiseViewHolder cruiseViewHolder = (CruiseViewHolder) this.parser;
        cruiseViewHolder.photoHolder.setVisibilityState(0);
        cruiseViewHolder.cruiseLogoView.setVisibility(8);
        cruiseViewHolder.applyStyle(-1, Color.parseColor("#40000000"), true);
    }

    /**
     * Intentionally does nothing; this reader needs no track setup.
     */
    @Override
    public void a(TimestampAdjuster timestampAdjuster, ExtractorOutput output, TrackIdGenerator idGenerator) { }

    /**
     * Asks the host's u0 view to dispatch window insets again, then returns the wrapped callback's
     * answer.
     */
    @Override
    public boolean b(ActionMode mode, MenuBuilder menu) {
        ViewCompat.requestApplyInsets(((AppCompatDelegateImpl) this.parser).u0);
        return ((ActionModeCallback) this.adapter).b(mode, menu);
    }

    /**
     * Reads one program association section. It stops unless the table id byte is 0 and the
     * section syntax bit (0x80 of the next byte) is set. The six skipped bytes are the rest of the
     * header after those checks. For example, 12 bytes left gives three entries.
     */
    @Override
    public void c(ParsableByteArray data) {
        if (data.readUnsignedByte() != 0) {
            return;
        }
        if ((data.readUnsignedByte() & 0x80) == 0) {
            return;
        }
        data.skipBytes(6);
        // Each entry takes four bytes: a 16-bit program number, then a 13-bit PID.
        int entryCount = data.bytesLeft() / 4;
        int index = 0;
        PlayerImpl extractor;
        while (true) {
            // Assigned at the top of every pass, so extractor is also set when entryCount is 0,
            // which the final remove needs.
            extractor = (PlayerImpl) this.parser;
            if (index >= entryCount) {
                break;
            }
            ParsableBitArray scratch = (ParsableBitArray) this.adapter;
            data.readBytes(scratch.data, 0, 4);
            scratch.setPosition(0);
            int programNumber = scratch.readBits(16);
            // Skips the 3 reserved bits that sit between the program number and the PID.
            scratch.skipBits(3);
            // Program number 0 points to network information, not a program map, so its PID gets
            // no reader.
            if (programNumber == 0) {
                scratch.skipBits(13);
            } else {
                int pid = scratch.readBits(13);
                // A reader is added, and the count m increased, only the first time a PID appears;
                // repeated PIDs are ignored.
                if (extractor.g.get(pid) == null) {
                    extractor.g.put(pid, new SectionReader(new PmtReader(extractor, pid)));
                    extractor.m++;
                }
            }
            index++;
        }
        // Drops the reader stored under PID 0 in g once all entries are registered.
        extractor.g.remove(0);
    }

    /**
     * Passes straight through to the wrapped callback.
     */
    @Override
    public boolean d(ActionMode action, MenuBuilder menu) {
        return ((ActionModeCallback) this.adapter).d(action, menu);
    }

    @Override
    public ViewGroup.LayoutParams e() {
        // Width is MATCH_PARENT (-1). Height is WRAP_CONTENT (-2) when the layout height is 0; otherwise it is that height
        // in pixels.
        return new ViewGroup.LayoutParams(-1, ((ExtendedFloatingActionButton) this.parser).getLayoutParams().height == 0 ? -2 : ((ExtendedFloatingActionButton) this.parser).getLayoutParams().height);
    }

    /**
     * Lets the wrapped callback finish first, then tears down the host. If q0 is set, the pending
     * r0 runnable is removed. If p0 exists, any earlier animation in s0 is cancelled and p0 fades
     * to alpha 0; the new animation is kept in s0 so a later call can cancel it. o0 must go to
     * onSupportActionModeFinished before it is cleared. Then insets are requested and N runs.
     */
    @Override
    public void f(ActionMode mode) {
        ((ActionModeCallback) this.adapter).f(mode);
        AppCompatDelegateImpl host = (AppCompatDelegateImpl) this.parser;
        if (host.q0 != null) {
            host.X.getDecorView().removeCallbacks(host.r0);
        }
        if (host.p0 != null) {
            ViewPropertyAnimatorCompat poiBase = host.s0;
            if (poiBase != null) {
                poiBase.cancel();
            }
            ViewPropertyAnimatorCompat fadeOut = ViewCompat.animate(host.p0);
            fadeOut.alpha(0.0f);
            host.s0 = fadeOut;
            fadeOut.setListener(new AnimationListener(this, 2));
        }
        AppCompatCallback callback = (AppCompatCallback) host.Z;
        callback.onSupportActionModeFinished(host.o0);
        host.o0 = null;
        ViewCompat.requestApplyInsets(host.u0);
        host.N();
    }

    /**
     * Passes the item click straight to the wrapped callback.
     */
    @Override
    public boolean g(ActionMode mode, MenuItem item) {
        return ((ActionModeCallback) this.adapter).g(mode, item);
    }

    /**
     * Builds a new object on every call, with no caching. Method 9 gives a MetadataBackendRegistry
     * from the context and factory providers. Any other code gives an SQLiteEventStore with two
     * new clock objects, config f, a schema manager taken from the adapter provider, and parser as
     * its lazy value.
     */
    @Override
    public Object get() {
        switch (this.method) {
            case 9: {
                Context context = (Context) ((InstanceFactory) this.adapter).get();
                Object creationContextFactory = ((Provider) this.parser).get();
                return new MetadataBackendRegistry(context, (CreationContextFactory) creationContextFactory);
            }
            default: {
                EaseInterpolator wallClock = new EaseInterpolator(8);
                BitmapCache monotonicClock = new BitmapCache(7);
                EventStoreConfig config = EventStoreConfig.f;
                Object schemaManager = ((Provider) this.adapter).get();
                return new SQLiteEventStore(wallClock, monotonicClock, config, (SchemaManager) schemaManager, (LazyValue) this.parser);
            }
        }
    }

    /**
     * Branches on the button's own layout height. MATCH_PARENT (-1) gives the parent's height
     * minus its vertical padding and the button's vertical margins, unless the parent is not a
     * View or wraps its content. 0 or WRAP_CONTENT (-2) gives the measured height. Any other value
     * is returned as a fixed pixel height. Example: parent 200, padding 8+8, margins 4+4 gives
     * 200-16-8=176.
     */
    @Override
    public int getHeight() {
        if (((ExtendedFloatingActionButton) this.parser).getLayoutParams().height == -1) {
            if (((ExtendedFloatingActionButton) this.parser).getParent() instanceof View) {
                View view = (View) ((ExtendedFloatingActionButton) this.parser).getParent();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams == null || layoutParams.height != -2) {
                    // Despite its name, this holds the top plus the bottom padding.
                    int paddingTop = view.getPaddingTop() + view.getPaddingBottom();
                    int bottomMargin = 0;
                    ViewGroup.MarginLayoutParams marginLayoutParams;
                    if ((((ExtendedFloatingActionButton) this.parser).getLayoutParams() instanceof ViewGroup.MarginLayoutParams) && (marginLayoutParams = (ViewGroup.MarginLayoutParams) ((ExtendedFloatingActionButton) this.parser).getLayoutParams()) != null) {
                        // Despite its name, this holds the top plus the bottom margin.
                        bottomMargin = marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
                    }
                    return (view.getHeight() - bottomMargin) - paddingTop;
                }
                // When the parent wraps its content, its height cannot bound the button, so the
                // measured height is used.
                return ((ExtendedFloatingActionButton) ((MultiCallback) this.adapter).target).getMeasuredHeight();
            }
            return ((ExtendedFloatingActionButton) ((MultiCallback) this.adapter).target).getMeasuredHeight();
        } else if (((ExtendedFloatingActionButton) this.parser).getLayoutParams().height == 0 || ((ExtendedFloatingActionButton) this.parser).getLayoutParams().height == -2) {
            return ((ExtendedFloatingActionButton) ((MultiCallback) this.adapter).target).getMeasuredHeight();
        } else {
            return ((ExtendedFloatingActionButton) this.parser).getLayoutParams().height;
        }
    }

    @Override
    public int getPaddingEnd() {
        return ((ExtendedFloatingActionButton) this.parser).getPaddingEnd();
    }

    @Override
    public int getPaddingStart() {
        return ((ExtendedFloatingActionButton) this.parser).getPaddingStart();
    }

    /**
     * Unlike getHeight, it ignores the button's own width parameter. It uses the parent's width
     * minus its horizontal padding and the button's horizontal margins, unless the parent wraps
     * its content or is not a View. Example: parent 300, padding 10+10, margins 5+5 gives 270.
     */
    @Override
    public int getWidth() {
        if (((ExtendedFloatingActionButton) this.parser).getParent() instanceof View) {
            View view = (View) ((ExtendedFloatingActionButton) this.parser).getParent();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null || layoutParams.width != -2) {
                int paddingLeft = view.getPaddingLeft() + view.getPaddingRight();
                int rightMargin = 0;
                ViewGroup.MarginLayoutParams marginLayoutParams;
                if ((((ExtendedFloatingActionButton) this.parser).getLayoutParams() instanceof ViewGroup.MarginLayoutParams) && (marginLayoutParams = (ViewGroup.MarginLayoutParams) ((ExtendedFloatingActionButton) this.parser).getLayoutParams()) != null) {
                    rightMargin = marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
                }
                return (view.getWidth() - rightMargin) - paddingLeft;
            }
            // When the parent's width cannot be used, the width comes from the MultiCallback in
            // adapter.
            return ((MultiCallback) this.adapter).getWidth();
        }
        return ((MultiCallback) this.adapter).getWidth();
    }

    /**
     * Clears the previous bitmap and hides the logo view before anything else, so a recycled row
     * never shows a stale logo. With no logo URL, the photo holder is hidden and the row gets dark
     * grey with white. Otherwise the load starts, and it returns false on both paths.
     */
    @Override
    public boolean isPending() {
        CruiseViewHolder cruiseViewHolder = (CruiseViewHolder) this.parser;

        cruiseViewHolder.photoHolder.clearBitmap();
        ImageViewWithCallBack imageLoader = cruiseViewHolder.cruiseLogoView;
        imageLoader.setVisibility(8);
        if (cruiseViewHolder.tripInfo == null || cruiseViewHolder.tripInfo.details == null || AppUtils.isEmptySequence(cruiseViewHolder.tripInfo.details.companyLogo)) {
            cruiseViewHolder.photoHolder.setVisibilityState(8);
            cruiseViewHolder.applyStyle(ColorUtils.getColor(cruiseViewHolder.itemView.getContext(), R.color.darkGreyColor), -1, false);
            return false;
        } else {
            String logoUrl = cruiseViewHolder.tripInfo.details.companyLogo;
            // The cache key is the last path segment without its extension, in lower case. The
            // last '/' must come before the last '.'. For example, ".../Ship_Logo.PNG" gives
            // "picture_cruise_logo_img_ship_logo.png".
            String key = logoUrl.substring(logoUrl.lastIndexOf("/") + 1, logoUrl.lastIndexOf(".")).toLowerCase();
            String fileName = "picture_cruise_logo_img_" + key + ".png";
            Context context = (Context) this.adapter;
            ImageLoader.loadImageWithPath(fileName, logoUrl, AppContextHelper.getInstance(context).getImageDirectory(), imageLoader);
            return false;
        }
    }

    /**
     * Always reports ready; no state is checked.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Merges staged entries in parser over the base attributes in adapter. A base entry is copied
     * only when its key, compared by identity, is not staged, so staged values win. The result
     * replaces adapter and parser is cleared, so later calls return that object unless more
     * entries are staged. With nothing staged, adapter is returned as it is.
     */
    public Attributes buildMap() {
        if (((IdentityHashMap) this.parser) != null) {
            for (Object item : ((Attributes) this.adapter).a.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                if (!((IdentityHashMap) this.parser).containsKey(entry.getKey())) {
                    ((IdentityHashMap) this.parser).put((AttributeKey) entry.getKey(), entry.getValue());
                }
            }
            this.adapter = new Attributes((IdentityHashMap) this.parser);
            this.parser = null;
        }
        return (Attributes) this.adapter;
    }

    /**
     * Clears both the base attributes and the staged entries, so the builder can start over.
     */
    public void resetBuilder() {
        this.adapter = null;
        this.parser = null;
    }

    /**
     * Must run on the main thread after the reader is set. Under the reader's lock, it returns C()
     * of d minus the reader's field a.
     */
    public int availableImages() {
        TripBase.checkMainThread();
        Preconditions.checkState(this.adapter != null, "The ImageReader is not initialized.");
        SafeImageReader reader = (SafeImageReader) this.adapter;
        synchronized (reader.c) {
            return ((n0_2) reader.d).C() - reader.a;
        }
    }

    /**
     * Lookup is guarded by the flag's lock, so only one thread tries it at a time.
     * ClassNotFoundException sets the flag, and from then on every call returns null without
     * looking up again. Other lookup errors become a RuntimeException. A found constructor is
     * called with o, and failures there become an IllegalStateException.
     */
    public Extractor newExtractor(Object... o) {
        AtomicBoolean extensionMissing = (AtomicBoolean) this.parser;
        Constructor constructor;
        // Once the extension class is known to be absent, it is not looked up again.
        synchronized (extensionMissing) {
            if (extensionMissing.get()) {
                constructor = null;
            } else {
                try {
                    constructor = ((BundleCodec) this.adapter).getExtractorConstructor();
                } catch (ClassNotFoundException e) {
                    extensionMissing.set(true);
                    constructor = null;
                } catch (Exception e2) {
                    throw new RuntimeException("Error instantiating extension", e2);
                }
            }
        }
        if (constructor == null) {
            return null;
        }
        try {
            return (Extractor) constructor.newInstance(o);
        } catch (Exception e3) {
            throw new IllegalStateException("Unexpected error creating extractor", e3);
        }
    }

    /**
     * The first call copies the adapter HashMap into an unmodifiable map cached in parser. Later
     * changes to adapter are not seen. The method is synchronized, so concurrent first calls share
     * one snapshot.
     */
    public synchronized Map unmodifiableMap() {
        if (((Map) this.parser) == null) {
            this.parser = Collections.unmodifiableMap(new HashMap((HashMap) this.adapter));
        }
        return (Map) this.parser;
    }

    /**
     * HTTP failures are ignored, and the graphic stays unsynced.
     */
    @Override
    public void onFailure(Call call, IOException e) { }

    /**
     * Method 1 completes the completer with an empty list, then cancels the scheduled future. Any
     * other code requires the failure to be a RequestCancelledException, and otherwise throws
     * IllegalStateException. It then reports result code 1 for the surface.
     */
    @Override
    public void onFailure(Throwable t) {
        switch (this.method) {
            case 1:
                ((androidx.concurrent.futures.CallbackToFutureAdapter.Completer) this.adapter).set(Collections.unmodifiableList(Collections.emptyList()));
                ((ScheduledFuture) this.parser).cancel(true);
                return;
            default:
                Preconditions.checkState(t instanceof RequestCancelledException, "Camera surface session should only fail with request cancellation. Instead failed due to:\n" + t);
                ((Consumer) this.adapter).accept(new SurfaceResult(1, (Surface) this.parser));
                return;
        }
    }

    /**
     * Marks the graphic as synced only on a successful status. The finally block closes the
     * response on every path, including when marking throws.
     */
    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (response.isSuccessful()) {
                PictureRecord.markSynced("graphic", ((Graphic) this.adapter).id, (BaseDao) this.parser);
            }
        } finally {
            response.close();
        }
    }

    /**
     * Method 1 hands the completer a new ArrayList copy of the result, then cancels the scheduled
     * future. Any other code reports result code 0 for the surface.
     */
    @Override
    public void onSuccess(Object result) {
        switch (this.method) {
            case 1:
                ((androidx.concurrent.futures.CallbackToFutureAdapter.Completer) this.adapter).set(new ArrayList((List) result));
                ((ScheduledFuture) this.parser).cancel(true);
                return;
            default:
                ((Consumer) this.adapter).accept(new SurfaceResult(0, (Surface) this.parser));
                return;
        }
    }

    /**
     * Runs the thread task on the entry bound to the view holder at call time, ignoring obj. It
     * always returns false.
     */
    @Override
    public boolean consume(Object obj) {
        ChatEntry thread = (ChatEntry) ((SyncBubbleViewHolder) this.parser).item;
        ((ThreadTask) this.adapter).execute(thread);
        return false;
    }

    /**
     * Evaluates the thread task against the view holder's current entry, so the value follows
     * whatever the holder is bound to.
     */
    @Override
    public Object getValue() {
        ChatEntry thread = (ChatEntry) ((SyncBubbleViewHolder) this.parser).item;
        return ((ThreadTask) this.adapter).evaluate(thread);
    }

    /**
     * Requires the main thread and at least one available image, checked through availableImages.
     */
    public void acquireOrFail() {
        TripBase.checkMainThread();
        Preconditions.checkState(availableImages() > 0, "Too many acquire images. Close image to be able to process next.");
        throw null;
    }

    /**
     * Creates the staging map with capacity 1 on first use. Putting a key again replaces its
     * value, matched by identity.
     */
    public void putEntry(AttributeKey key, Object value) {
        if (((IdentityHashMap) this.parser) == null) {
            this.parser = new IdentityHashMap(1);
        }
        ((IdentityHashMap) this.parser).put(key, value);
    }

    /**
     * Only method 27 has custom text. Each entry adds its title, a newline, its text and a blank
     * line. For example, entries A/a and B/b give "A\na\n\nB\nb\n\n". An empty list gives "".
     */
    @Override
    public String toString() {
        if (this.method != 27) {
            return super.toString();
        }
        String text = "";
        for (RouteEntry entry : (ArrayList<RouteEntry>) this.adapter) {
            text = android.support.v4.media.StringHelpers.appendAndBuild(StringUtils.newBuilderWith(text).append(entry.title).append("\n"), entry.text, "\n\n");
        }
        return text;
    }

    /**
     * Intentionally does nothing; this reader keeps no state between sections.
     */
    @Override
    public void reset() { }

    /**
     * Calling getClass throws NullPointerException on a null sequence before any work is done. The
     * whole iterator is drained using the strategy in parser, and the pieces are returned as an
     * unmodifiable list.
     */
    public List tokenize(CharSequence sequence) {
        sequence.getClass();
        UrlEntry strategy = (UrlEntry) this.parser;
        SplitIterator iterator = new SplitIterator(strategy, this, sequence);
        ArrayList list = new ArrayList();
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return Collections.unmodifiableList(list);
    }

}
