/*
 * Implements many unrelated library callback interfaces in one stateless class, where most methods
 * delegate to a library default, return a fixed value or do nothing. Subtitle handling is the
 * largest part: supportsFormat, create(format) and getCueReplacementBehavior each switch on the
 * format's sample MIME type over the same eight types, so a new type must be added to all three
 * together. Other methods open media from an AssetFileDescriptor, build view models and SQLite
 * helpers through framework factories, write GIF bytes to a file, and create and later shut down a
 * thread pool.
 */
package app.subtitle

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.graphics.Rect
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.camera.core.impl.a0_2
import androidx.camera.core.impl.e1_2
import androidx.camera.core.impl.q_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.media3.extractor.text.pgs.PgsParser
import androidx.media3.extractor.text.webvtt.WebvttParser
import app.compat3.StringUtils
import app.datepicker.TripUtils2
import app.guide.action.AppRequestManager
import androidx.media3.extractor.ExtractorInput
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.SeekMap
import androidx.media3.extractor.text.webvtt.Mp4WebvttParser
import androidx.media3.extractor.TrackOutput
import app.messages2.ViewUtils
import app.stream.PoiBase
import app.stream.ResourceFactory
import callbacks.Initializer
import com.bumptech.glide.load.Options as CodecOptions
import com.bumptech.glide.load.EncodeStrategy
import codec.ResourceEncoder
import com.alivetravel.app.R
import com.google.android.gms.tasks.OnSuccessListener
import androidx.media3.extractor.text.dvb.DvbParser as DvbCueParser
import com.bumptech.glide.load.engine.Resource as EngineResource
import function.Mapper
import com.bumptech.glide.load.resource.gif.GifDrawable as GifImage
import com.bumptech.glide.manager.Lifecycle
import com.bumptech.glide.manager.RequestManagerRetriever
import com.bumptech.glide.manager.RequestManagerTreeNode
import androidx.media3.common.Format
import ogg.PageSeeker
import request.RequestKey
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.media3.extractor.text.ssa.SsaParser as SsaCueParser
import androidx.media3.extractor.text.subrip.SubripParser as SubripCueParser
import androidx.media3.extractor.text.SubtitleParser as CueParser
import androidx.media3.extractor.text.SubtitleParser.Factory as DayPoi
import androidx.media3.extractor.text.ttml.TtmlParser as TtmlCueParser
import androidx.media3.extractor.text.tx3g.Tx3gParser as Tx3gCueParser
import com.bumptech.glide.util.ByteBufferUtil as BufferUtils
import androidx.lifecycle.viewmodel.CreationExtras
import java.io.File
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.reflect.KClass

/** The factory under the name its users know it by. */
class SubtitleDecoderFactory : DefaultSubtitleDecoderFactory()

/**
 * The class declares no fields, so every instance behaves the same whichever constructor built it.
 */
open class DefaultSubtitleDecoderFactory() : q_2, ViewModelProvider.Factory, RequestKey, PageSeeker, RequestManagerRetriever.RequestManagerFactory, DayPoi,
    Initializer, OnSuccessListener<Void>, ResourceFactory, ResourceEncoder, Mapper, ExtractorOutput,
    SupportSQLiteOpenHelper.Factory {

    /**
     * The argument is ignored and the object is the same as one built with no arguments.
     */
    constructor(unused: Any?) : this()

    /**
     * NewInstanceFactory builds the model through its no-argument constructor, so a modelClass
     * without one fails here.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ViewModelProvider.NewInstanceFactory().create(modelClass)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // The extras are ignored, so every overload ends in a new instance of modelClass.
        return create(modelClass)
    }

    /**
     * Converts the Kotlin class to its Java class, so all three overloads end at the
     * NewInstanceFactory call.
     */
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        return create(modelClass.java, extras)
    }

    override fun U(config: a0_2?) {
    }

    /**
     * A new Rect with all edges zero is returned on each call, so a caller that changes it affects
     * no other caller.
     */
    override fun V(): Rect {
        return Rect()
    }

    override fun W(value: Int) {
    }

    override fun X(builder: e1_2?) {
    }

    override fun Y(): a0_2? {
        return null
    }

    // Thread pool shared by the OkHttp transport.
    override fun create(): Any {
        // A cached pool reuses idle threads and creates new ones without a limit; close() below
        // shuts down the pool this returns.
        return Executors.newCachedThreadPool(PoiBase.namedThreadFactory("grpc-okhttp-%d"))
    }

    override fun a0() {
    }

    /**
     * Identity mapping: the input is returned as is, null included.
     */
    override fun apply(value: Any?): Any? {
        return value
    }

    override fun build(
        glide: com.bumptech.glide.Glide,
        lifecycle: Lifecycle,
        treeNode: RequestManagerTreeNode,
        context: Context
    ): com.bumptech.glide.RequestManager {
        // Every request manager built here is an AppRequestManager given the same four arguments.
        return AppRequestManager(glide, lifecycle, treeNode, context)
    }

    override fun create(config: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        // The framework factory builds its helper from the same five configuration values.
        return FrameworkSQLiteOpenHelperFactory().create(config)
    }

    override fun getEncodeStrategy(options: CodecOptions): EncodeStrategy {
        // SOURCE makes Glide store the original data, which matches encode() writing the GIF's raw
        // buffer.
        return EncodeStrategy.SOURCE
    }

    override fun createSeekMap(): SeekMap {
        // The duration equals Long.MIN_VALUE + 1, media3's C.TIME_UNSET, so the map reports an
        // unknown duration and no seek points.
        return SeekMap.Unseekable(-9223372036854775807L)
    }

    override fun seekMap(map: SeekMap) {
        // Any extractor that hands this output a seek map gets UnsupportedOperationException;
        // track() and endTracks() behave the same.
        throw UnsupportedOperationException()
    }

    // Writes the GIF's raw bytes to the file; an I/O failure is reported as false.
    override fun encode(data: Any, file: File, options: CodecOptions): Boolean {
        // Throws ClassCastException unless data wraps a GifImage; only IOException is turned into
        // false.
        val gif = (data as EngineResource<*>).get() as GifImage
        // Stays false if toFile throws an IOException, so a partly written file still yields
        // false.
        var success = false
        try {
            BufferUtils.toFile(gif.buffer, file)
            success = true
        } catch (e: IOException) {
        }
        return success
    }

    override fun supportsFormat(format: Format): Boolean {
        val mimeType = format.sampleMimeType
        // A null MIME type matches none of the strings, so the result is false.
        return mimeType == "text/x-ssa" || mimeType == "text/vtt" ||
            mimeType == "application/x-mp4-vtt" || mimeType == "application/x-subrip" ||
            mimeType == "application/x-quicktime-tx3g" || mimeType == "application/pgs" ||
            mimeType == "application/dvbsubs" || mimeType == "application/ttml+xml"
    }

    @Throws(IOException::class)
    override fun initialize(extractor: MediaExtractor, source: Any) {
        // Throws ClassCastException unless source is an AssetFileDescriptor; the offset and length
        // limit reading to the asset's range within the shared file descriptor.
        val descriptor = source as AssetFileDescriptor
        extractor.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
    }

    override fun create(format: Format): CueParser {
        val mimeType = format.sampleMimeType
        // A null MIME type skips the switch and reaches the same throw as an unknown one.
        if (mimeType != null) {
            // Only the DVB, tx3g and SSA parsers take the format's initialization data; the other
            // five ignore it.
            val initializationData = format.initializationData
            when (mimeType) {
                "application/dvbsubs" -> return DvbCueParser(initializationData)
                "application/pgs" -> return PgsParser()
                "application/x-mp4-vtt" -> return Mp4WebvttParser()
                "text/vtt" -> return WebvttParser()
                "application/x-quicktime-tx3g" -> return Tx3gCueParser(initializationData)
                "text/x-ssa" -> return SsaCueParser(initializationData)
                "application/x-subrip" -> return SubripCueParser()
                "application/ttml+xml" -> return TtmlCueParser()
                else -> {
                }
            }
        }
        throw IllegalArgumentException(StringUtils.concat("Unsupported MIME type: ", mimeType))
    }

    /**
     * Returns end whatever the bytes hold; for example process(4, 10, data) gives 10.
     */
    override fun process(start: Int, end: Int, bytes: ByteArray): Int {
        return end
    }

    override fun getCueReplacementBehavior(format: Format): Int {
        val mimeType = format.sampleMimeType
        if (mimeType != null) {
            // Values follow media3's cue replacement constants: 2 (REPLACE) for DVB, PGS, MP4
            // WebVTT and tx3g, and 1 (MERGE) for WebVTT, SSA, SubRip and TTML.
            when (mimeType) {
                "application/dvbsubs", "application/pgs", "application/x-mp4-vtt" -> return 2
                "text/vtt" -> return 1
                "application/x-quicktime-tx3g" -> return 2
                "text/x-ssa", "application/x-subrip", "application/ttml+xml" -> return 1
                else -> {
                }
            }
        }
        throw IllegalArgumentException(StringUtils.concat("Unsupported MIME type: ", mimeType))
    }

    override fun read(input: ExtractorInput): Long {
        // Returns -1 on every call without reading from input.
        return -1L
    }

    override fun startSeek(position: Long) {
    }

    /**
     * Throws ClassCastException unless resource is an ExecutorService; shutdown() lets queued
     * tasks finish but rejects new ones.
     */
    override fun close(resource: Any) {
        (resource as ExecutorService).shutdown()
    }

    override fun onSuccess(result: Void?) {
    }

    override fun endTracks() {
        throw UnsupportedOperationException()
    }

    open fun resolveMode(value: Int): Int {
        // Only 7 maps to 6; any other value, for example 0 or 8, maps to 3; subclasses may
        // override this.
        return if (value == 7) 6 else 3
    }

    override fun initialize(retriever: MediaMetadataRetriever, source: Any) {
        // Same descriptor handling as the MediaExtractor overload, so a non-AssetFileDescriptor
        // source throws ClassCastException.
        val descriptor = source as AssetFileDescriptor
        retriever.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
    }

    override fun track(id: Int, type: Int): TrackOutput {
        throw UnsupportedOperationException()
    }

    companion object {
        /**
         * Volatile makes a write from one thread visible to readers on other threads; instance has
         * no such guarantee.
         */
        @JvmField
        @Volatile
        var sharedInstance: DefaultSubtitleDecoderFactory? = null

        @JvmField
        var instance: DefaultSubtitleDecoderFactory? = null

        // Binds the layout after making sure its separator view is present.
        @JvmStatic
        fun bind(view: View): DefaultSubtitleDecoderFactory {
            // The lookup searches view's children for separatorIV; when it is absent, the
            // exception names the missing resource.
            if ((ViewUtils.findChildViewById(view, R.id.separatorIV) as AppCompatImageView?) == null) {
                val resourceName = view.resources.getResourceName(R.id.separatorIV)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            // Throws ClassCastException when the root view is not a LinearLayout, even if the
            // separator exists.
            val layout = view as LinearLayout
            return DefaultSubtitleDecoderFactory()
        }
    }
}
