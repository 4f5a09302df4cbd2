/*
 * Packs several unrelated helpers into one holder with two untyped slots, `primary` and
 * `secondary`, and a `kind` number set by the constructor that filled them. The helpers are: emoji
 * span building, a camera session with its handler, work-run tokens guarded by a lock,
 * event-message serialization, Gson-style object-constructor resolution, cached SHA-256 key
 * hashing, photo and shadow views, message click handling, font callbacks and a messenger. Each
 * method casts the slots to the types its own use expects. A holder therefore works only with the
 * methods that match how it was built; any other call fails with a `ClassCastException` or a
 * null-pointer error.
 */
package app.ui.holder

import android.content.Intent
import android.graphics.Typeface
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.view.Surface
import android.view.View
import androidx.constraintlayout.core.PriorityGoalRow
import androidx.constraintlayout.core.SolverVariable
import androidx.core.provider.FontsContractCompat
import androidx.core.util.Pools
import androidx.media3.extractor.metadata.emsg.EventMessage
import androidx.work.impl.StartStopToken
import androidx.work.impl.model.WorkGenerationalId
import app.handler2.HandlerHolder
import com.bumptech.glide.load.Key
import com.google.gson.internal.ObjectConstructor
import com.google.gson.reflect.TypeToken
import app.action.ResultAction
import app.chat2.ConversationListDialog
import app.database.DelegatingHandler
import app.notification2.DialogHolder
import app.riskalert.RiskAlertDialog
import app.travel.util.AppContextHelper
import app.travel.util.TravelUtils
import app.trip.TripQueries
import app.ui.message.MessageViewHolder
import app.alsalor.AlsalorDialog
import app.util5.AppUtils
import com.alivetravel.app.R
import com.velbevik.dao.model.container.travel.StringHelper
import com.velbevik.dao.model.container.travel.TripRole
import com.velbevik.view.BaseActivity
import com.velbevik.view.BaseNotificationActivity
import com.velbevik.view.component.ImageViewWithCallBack
import com.velbevik.view.travel.trip.activity.TripActivity
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.lang.reflect.Modifier
import java.security.MessageDigest
import java.util.concurrent.Executor
import java.lang.reflect.ParameterizedType
import java.util.Collections
import java.util.EnumMap
import java.util.EnumSet
import java.util.Queue
import java.util.SortedMap
import java.util.SortedSet
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.ConcurrentNavigableMap
import java.util.regex.Pattern
import org.json.JSONException
import org.json.JSONObject
import ui.ImageLoader
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.TypefaceEmojiRasterizer
import androidx.emoji2.text.TypefaceEmojiSpan
import com.google.gson.InstanceCreator
import com.google.gson.JsonIOException
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.UnsafeAllocator
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Type
import java.util.ArrayDeque
import java.util.LinkedHashSet
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap

class TypedHolder : ResultAction {

    /**
     * Records which constructor path filled the slots; `toString` uses it to pick a format for
     * kinds 5, 10 and 13.
     */
    @JvmField
    val kind: Int

    /**
     * Meaning depends on `kind`, for example the lock object for kind 11, the byte buffer for kind
     * 1, the hash cache for kind 12 or the `DialogHolder` for kind 2.
     */
    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    /**
     * General constructor: stores both slots as given, so the caller must pass objects matching
     * the methods it will call for this `kind`.
     */
    constructor(first: Any?, second: Any?, type: Int) {
        this.kind = type
        this.primary = first
        this.secondary = second
    }

    /**
     * Stores the arguments in swapped order, so `primary` is the `DialogHolder` and `secondary` is
     * the view holder; `isReady`, `consume` and `getValue` read them in that order.
     */
    constructor(viewHolder: MessageViewHolder, dialogHolder: DialogHolder) : this(dialogHolder, viewHolder, 2)

    companion object {
        // Maps a 4-bit value from 0 to 15 to its lowercase hex digit by index.
        private val HEX_CHARS = "0123456789abcdef".toCharArray()

        // Shared by every hash; filled and read under its own lock.
        private val SHA_256_CHARS = CharArray(64)

        // SolverVariable keeps its strength vector package-private.
        private fun strengthVector(variable: SolverVariable): FloatArray =
            SolverVariable::class.java.getDeclaredField("mStrengthVector").apply { isAccessible = true }
                .get(variable) as FloatArray

        // Returns an error message when the class can't be created by any constructor, or null
        // when it can.
        @JvmStatic
        fun checkInstantiable(c: Class<*>): String? {
            val modifiers = c.modifiers
            // Interfaces also carry the abstract modifier, so they must be tested first to get the
            // interface-specific message.
            if (Modifier.isInterface(modifiers)) {
                return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: " +
                        c.name
            }
            if (Modifier.isAbstract(modifiers)) {
                return "Abstract classes can't be instantiated! "
                    .plus("Adjust the R8 configuration or register an InstanceCreator or a TypeAdapter for this type. ")
                    .plus("Class name: ")
                    .plus(c.name)
                    .plus("\n")
                    .plus("See ")
                    .plus("https://github.com/google/gson/blob/main/Troubleshooting.md#")
                    .plus("r8-abstract-class")
            }
            return null
        }

        // Access-filter verdicts; `filterResult` never returns INDECISIVE, because it skips that
        // value and falls back to ALLOW.
        private enum class FilterResult { ALLOW, INDECISIVE, BLOCK_INACCESSIBLE, BLOCK_ALL }

        // Each access filter answers for a class; the first answer other than INDECISIVE wins.
        @Suppress("UNCHECKED_CAST")
        private fun filterResult(filters: List<*>, rawType: Class<*>): FilterResult {
            for (filter in filters) {
                val result = (filter as java.util.function.Function<Class<*>, FilterResult>).apply(rawType)
                if (result != FilterResult.INDECISIVE) {
                    return result
                }
            }
            // With no filters, or only undecided ones, reflection is allowed; for example, filters
            // answering [INDECISIVE, BLOCK_ALL] give BLOCK_ALL.
            return FilterResult.ALLOW
        }

        // The type check runs inside the returned constructor, so a raw `EnumSet` or `EnumMap`
        // type only fails when an instance is requested, not when it is resolved.
        private fun enumConstructor(type: Type, map: Boolean): ObjectConstructor<*> = ObjectConstructor<Any> {
            val elementType = (type as? ParameterizedType)?.actualTypeArguments?.get(0)
            if (elementType !is Class<*>) {
                throw JsonIOException("Invalid " + (if (map) "EnumMap" else "EnumSet") + " type: " + type)
            }
            // Example: `EnumSet<Color>` yields `EnumSet.noneOf(Color.class)`, an empty set, and
            // `EnumMap<Color, V>` yields `new EnumMap(Color.class)`.
            if (map) EnumMap::class.java.getConstructor(Class::class.java).newInstance(elementType)
            else EnumSet::class.java.getMethod("noneOf", Class::class.java).invoke(null, elementType)
        }

        // Wraps the reflective call so that each reflection exception becomes a `RuntimeException`
        // naming the constructor.
        private fun noArgsConstructor(constructor: java.lang.reflect.Constructor<*>): ObjectConstructor<*> = ObjectConstructor<Any> {
            try {
                constructor.newInstance()
            } catch (e: InstantiationException) {
                throw RuntimeException("Failed to invoke constructor '" + constructorToString(constructor) + "' with no args", e)
            } catch (e: InvocationTargetException) {
                // Passes on the cause, the exception the constructor body itself threw, rather
                // than the reflective wrapper.
                throw RuntimeException("Failed to invoke constructor '" + constructorToString(constructor) + "' with no args", e.cause)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Unexpected IllegalAccessException occurred", e)
            }
        }

        // Creates the object without running any constructor, so fields keep their default values;
        // any failure is rethrown with advice to register a creator.
        private fun unsafeConstructor(rawType: Class<*>): ObjectConstructor<*> = ObjectConstructor<Any> {
            try {
                UnsafeAllocator.create().newInstance(rawType)
            } catch (e: Exception) {
                throw RuntimeException("Unable to create instance of " + rawType + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e)
            }
        }

        // Example: a constructor of `com.x.Foo` taking an int and a String prints as
        // "com.x.Foo(int, String)".
        private fun constructorToString(constructor: java.lang.reflect.Constructor<*>): String =
            constructor.declaringClass.name + constructor.parameterTypes.joinToString(", ", "(", ")") { it.simpleName }

        private fun inaccessibleSuffix(e: Exception): String {
            // The exception is matched by class name rather than by type, so no direct reference
            // to that class is needed; for any other exception nothing is appended.
            if (e.javaClass.name != "java.lang.reflect.InaccessibleObjectException") {
                return ""
            }
            // The message text decides which troubleshooting anchor is appended.
            val id = if (e.message?.contains("to module com.google.gson") == true) "reflection-inaccessible-to-module-gson" else "reflection-inaccessible"
            return "\nSee https://github.com/google/gson/blob/main/Troubleshooting.md#" + id
        }
    }

    /**
     * Prepares the slots for one use per `kind`; any kind not listed here leaves both slots null.
     */
    constructor(type: Int) {
        this.kind = type
        when (type) {
            1 -> {
                // Kind 1: `serialize` reuses this 512-byte initial buffer, and the data stream
                // wraps it, so bytes written to the stream land in the buffer.
                val baos = ByteArrayOutputStream(512).also { this.primary = it }
                this.secondary = DataOutputStream(baos)
            }

            8 -> {
                this.primary = Collections.emptyList<Any?>()
                this.secondary = Collections.emptyList<Any?>()
            }

            // Kind 11: the plain object is the lock that `hasEntry`, `remove`, `remove2` and
            // `getOrCreate` synchronize on, and the map holds tokens in insertion order.
            11 -> {
                this.primary = Any()
                this.secondary = LinkedHashMap<Any, Any>()
            }

            // Kind 12: an LRU cache of up to 1000 computed hashes plus a pool that keeps up to 10
            // idle digests for `computeHash`.
            12 -> {
                primary = com.bumptech.glide.util.LruCache<Key, String>(1000L)
                secondary = Pools.SynchronizedPool<MessageDigest>(10)
            }

            14 -> {
                this.primary = ArrayList<Any?>()
                this.secondary = ArrayList<Any?>()
            }
        }
    }

    /**
     * Kind 6: builds the photo handler around `photoIV` and keeps the shadow view, for `showImage`
     * and `setPercent`; the `!!` throws if the layout lacks `photoIV`.
     */
    constructor(view: View) : this(
        DelegatingHandler(
            1f,
            AppUtils.getFloatResource(R.dimen.appVideoPercentHeight, view.context),
            view.findViewById<ImageViewWithCallBack>(R.id.photoIV)!!
        ), view.findViewById<View>(R.id.shadowPhotoView), 6
    )

    /**
     * Kind 9: the session and its handler holder back `captureBurst2` and `startRepeating`.
     */
    constructor(session: CameraCaptureSession, compatParams: HandlerHolder) : this(session, compatParams, 9)

    constructor(registry: androidx.camera.core.impl.v_2) :
            this(
                registry,
                androidx.lifecycle.MutableLiveData<c0.CameraState>().also {
                    // `postValue` applies the value later on the main thread, so an immediate read
                    // of the live data may not yet see the CLOSED state.
                    it.postValue(c0.CameraState(c0.CameraStateType.CLOSED, null))
                },
                7
            )

    /**
     * Kind 10 leaves `primary` null, so `toString` prints only the brackets and the variable until
     * `primary` is set.
     */
    constructor(row: PriorityGoalRow) : this(null, row, 10)

    /**
     * Null until `b` adds its first span; after that it is the spannable that received the spans.
     */
    fun a(): Any? {
        return primary as Spannable?
    }

    /**
     * Returns true on every path, including when no span is added.
     */
    fun b(span: CharSequence, start: Int, end: Int, rasterizer: TypefaceEmojiRasterizer): Boolean {
        // When the emoji prefers system rendering, no span is added and the spannable is not created.
        if (rasterizer.isPreferredSystemRender) {
            return true
        }

        // The spannable is created once, on the first span, and later calls add their spans to the
        // same object.
        if (primary == null) {
            // An input that is already `Spannable` gets its spans directly, with no copy; other
            // text is copied into a new `SpannableString`.
            primary = if (span is Spannable) span else SpannableString(span)
        }
        // the span factory has to be present
        val sp = (secondary as EmojiCompat.SpanFactory).createSpan(rasterizer)
        (primary as Spannable).setSpan(sp, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return true
    }

    /**
     * Runs the burst on the stored session and returns the session's sequence id; callbacks are
     * posted to the stored handler and then forwarded to the executor.
     */
    @Throws(CameraAccessException::class)
    fun captureBurst2(list: ArrayList<CaptureRequest>, executor: Executor, callback: CameraCaptureSession.CaptureCallback): Int {
        return (primary as CameraCaptureSession).captureBurst(list, ExecutorCaptureCallback(executor, callback), (secondary as HandlerHolder).handler)
    }

    /**
     * Reads under the same lock as the methods that change the map, so it never sees the map
     * halfway through an update.
     */
    fun hasEntry(id: WorkGenerationalId): Boolean {
        return synchronized(primary!!) {
            (secondary as LinkedHashMap<WorkGenerationalId, StartStopToken>).containsKey(id)
        }
    }

    /**
     * The shared buffer is reset and reused on each call, so calls must not overlap and each
     * result is a fresh copy of the bytes.
     */
    fun serialize(pair: EventMessage): ByteArray {
        val baos = primary as ByteArrayOutputStream
        baos.reset()
        val oos = secondary as DataOutputStream
        try {
            // `writeBytes` keeps only the low byte of each char, and a zero byte ends each string.
            // Example: scheme "ab" with a null value writes 'a', 'b', 0, 0, then two 8-byte longs,
            // then the message data.
            oos.writeBytes(pair.schemeIdUri)
            oos.writeByte(0)
            oos.writeBytes(pair.value ?: "")
            oos.writeByte(0)
            oos.writeLong(pair.durationMs)
            oos.writeLong(pair.id)
            oos.write(pair.messageData)
            oos.flush() // serialized data is now in baos
            return baos.toByteArray()
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Resolution order: a creator for the exact generic type, then one for the raw type, then enum
     * collections, then the no-args constructor, then collection or map defaults, then allocation
     * without a constructor; the first match wins.
     */
    fun resolveConstructor(type: TypeToken<*>): ObjectConstructor<*> {
        val instanceCreators = primary as Map<Any?, Any?>
        val genericType = type.type
        // Lookup by the full generic type comes first, so a creator registered for `List<String>`
        // wins over one registered for `List`.
        val typeCreator = instanceCreators[genericType] as InstanceCreator<*>?
        if (typeCreator != null) {
            return ObjectConstructor<Any?> { typeCreator.createInstance(genericType) }
        }
        val rawType = type.rawType
        val rawTypeCreator = instanceCreators[rawType] as InstanceCreator<*>?
        if (rawTypeCreator != null) {
            return ObjectConstructor<Any?> { rawTypeCreator.createInstance(genericType) }
        }
        // special enum collections
        val special: ObjectConstructor<*>? = if (EnumSet::class.java.isAssignableFrom(rawType)) {
            enumConstructor(genericType, false)
        } else if (rawType == EnumMap::class.java) {
            enumConstructor(genericType, true)
        } else {
            null
        }
        if (special != null) {
            return special
        }
        // The filters are looked up once here; the result then decides both the constructor access
        // below and the final fallback.
        val policy = filterResult(secondary as List<*>, rawType)
        // try the no-args constructor
        val nativeTypeInfo: ObjectConstructor<*>? = run {
            // Abstract classes and interfaces have no usable constructor, so they go on to the
            // default-implementation step.
            if (Modifier.isAbstract(rawType.modifiers)) {
                return@run null
            }
            val constructor = try {
                rawType.getDeclaredConstructor()
            } catch (e: NoSuchMethodException) {
                return@run null
            }
            val allow = FilterResult.ALLOW
            // A filter other than ALLOW rejects a constructor that can't be accessed as it stands,
            // and BLOCK_ALL also rejects a constructor that isn't public.
            if (policy != allow && (!constructor.canAccess(null) ||
                        policy == FilterResult.BLOCK_ALL && !Modifier.isPublic(constructor.modifiers))) {
                val exceptionMessage = ("Unable to invoke no-args constructor of "
                        + rawType
                        + "; constructor is not accessible and ReflectionAccessFilter does not permit making it accessible. Register an InstanceCreator or a TypeAdapter for this type, change the visibility of the constructor or adjust the access filter.")
                return@run bx.FailingObjectConstructor(exceptionMessage, 4)
            }
            // Only ALLOW may force access; a BLOCK_INACCESSIBLE policy uses the constructor as it
            // is.
            if (policy == allow) {
                // make sure constructor is accessible
                val reason: String? = try {
                    // Making the constructor accessible can throw, for example when a module does
                    // not open its package, and the error is turned into a message instead of
                    // being raised here.
                    constructor.isAccessible = true
                    null
                } catch (e: Exception) {
                    ("Failed making constructor '"
                            + constructorToString(constructor)
                            + "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: "
                            + e.message + inaccessibleSuffix(e))
                }
                if (reason != null) {
                    return@run bx.FailingObjectConstructor(reason, 5)
                }
            }
            noArgsConstructor(constructor)
        }
        if (nativeTypeInfo != null) {
            return nativeTypeInfo
        }
        // default implementations for collection and map interfaces
        var collectionConstructor: ObjectConstructor<*>? = null
        // This step is reached only for abstract types or types without a no-args constructor.
        // Example: the `List` interface gets an `ArrayList`, `SortedSet` gets a `TreeSet` and
        // `Queue` gets an `ArrayDeque`.
        if (Collection::class.java.isAssignableFrom(rawType)) {
            collectionConstructor = if (SortedSet::class.java.isAssignableFrom(rawType)) {
                ObjectConstructor { TreeSet<Any?>() }
            } else if (Set::class.java.isAssignableFrom(rawType)) {
                ObjectConstructor { LinkedHashSet<Any?>() }
            } else if (Queue::class.java.isAssignableFrom(rawType)) {
                ObjectConstructor { ArrayDeque<Any?>() }
            } else {
                ObjectConstructor { ArrayList<Any?>() }
            }
        } else if (Map::class.java.isAssignableFrom(rawType)) {
            collectionConstructor = if (ConcurrentNavigableMap::class.java.isAssignableFrom(rawType)) {
                ObjectConstructor { ConcurrentSkipListMap<Any?, Any?>() }
            } else if (ConcurrentMap::class.java.isAssignableFrom(rawType)) {
                ObjectConstructor { ConcurrentHashMap<Any, Any>() }
            } else if (SortedMap::class.java.isAssignableFrom(rawType)) {
                ObjectConstructor { TreeMap<Any?, Any?>() }
            } else if (genericType is ParameterizedType &&
                !String::class.java.isAssignableFrom(TypeToken.get(genericType.actualTypeArguments[0]).rawType)) {
                // Example: `Map<Integer, V>` gets a `LinkedHashMap`, while `Map<String, V>` or a
                // raw `Map` falls to the `LinkedTreeMap` below.
                ObjectConstructor { LinkedHashMap<Any?, Any?>() }
            } else {
                ObjectConstructor { LinkedTreeMap<Any, Any?>() }
            }
        }
        if (collectionConstructor != null) {
            return collectionConstructor
        }
        // Types that match none of the steps above are checked here; interfaces and abstract
        // classes stop with their message.
        val message = checkInstantiable(rawType)
        if (message != null) {
            return bx.FailingObjectConstructor(message, 3)
        }
        // last resort: allocation without a constructor
        if (policy == FilterResult.ALLOW) {
            // Allocating without a constructor needs full reflective access, so any other policy
            // ends in the failing constructor below.
            return unsafeConstructor(rawType)
        }
        val exceptionMessage = ("Unable to create instance of " + rawType
                + "; ReflectionAccessFilter does not permit using reflection or Unsafe. Register an InstanceCreator or a TypeAdapter for this type or adjust the access filter to allow using reflection.")
        return bx.FailingObjectConstructor(exceptionMessage, 4)
    }

    /**
     * Returns the lowercase hex SHA-256 of the key, taken from the cache when present and
     * otherwise computed and stored.
     */
    fun computeHash(key: Key): String? {
        var hex = synchronized(primary as com.bumptech.glide.util.LruCache<Key, String>) {
            (primary as com.bumptech.glide.util.LruCache<Key, String>).get(key)
        }
        // The cache lock is released while hashing, so two threads may compute the same key at
        // once, and each then stores its result.
        if (hex == null) {
            val digestPool = secondary as Pools.SynchronizedPool<MessageDigest>
            // A new digest is created only when the pool is empty; `finally` returns it to the
            // pool even when hashing throws.
            val digestContainer = digestPool.acquire() ?: MessageDigest.getInstance("SHA-256")
            try {
                key.updateDiskCacheKey(digestContainer)
                // `digest()` also resets the digest, so the pooled instance starts clean the next
                // time it is used.
                val hashBytes = digestContainer.digest()
                val hexerCache = SHA_256_CHARS
                synchronized(hexerCache) {
                    // Each of the 32 digest bytes fills two of the 64 chars. Example: byte -85, or
                    // 0xAB, gives (171 ushr 4) = 10, which is 'a', and (0xAB and 0xf) = 11, which
                    // is 'b'.
                    for (i2 in hashBytes.indices) {
                        val b = hashBytes[i2].toInt()
                        val index = i2 * 2
                        val digits = HEX_CHARS
                        hexerCache[index] = digits[(b and 0xff) ushr 4]
                        hexerCache[index + 1] = digits[b and 0xf]
                    }
                    hex = String(hexerCache)
                }
            } finally {
                digestPool.release(digestContainer)
            }
        }
        // A cached value is put again as well, which marks it as recently used in the LRU cache.
        synchronized(primary as com.bumptech.glide.util.LruCache<Key, String>) {
            (primary as com.bumptech.glide.util.LruCache<Key, String>).put(key, hex)
            return hex
        }
    }

    /**
     * Loads the image only when the handler has an image view, but sets the shadow's visibility in
     * every case.
     */
    fun showImage(imageUrl: String?, imageKey: String?, showShadow: Boolean) {
        val photoView = (primary as DelegatingHandler).imageView as ImageViewWithCallBack?
        if (photoView != null) {
            ImageLoader.loadImage(
                imageUrl,
                imageKey,
                AppContextHelper.getInstance(photoView.context).imageOptions,
                com.bumptech.glide.Priority.NORMAL,
                photoView
            )
        }
        val visibility = if (showShadow) View.VISIBLE else View.GONE
        (secondary as View).visibility = visibility
    }

    /**
     * Returns false when the dialog is in editing mode or when a type-specific action has handled
     * the tap; types with no branch, and "contextual_notification", return true.
     */
    override fun isReady(): Boolean {
        val holder = secondary as MessageViewHolder
        val msg = holder.item
        val dialogHolder = primary as DialogHolder
        val dialog = dialogHolder.dialog
        if (dialog.editing) {
            return false
        }
        var notificationBCD = ""
        if (!AppUtils.isBlank("") && "" == msg.type) {
            val alsalor = msg.toAlsalorData() ?: return false
            AlsalorDialog.showAlsalorDialog(alsalor, dialog.parentFragmentManager)
        } else if ("flight_online_checkin" == msg.type) {
            val buckedData = msg.getJSONData()
            if (buckedData != null) {
                val voyageId = buckedData.optInt("voyage_id")
                val transportId = buckedData.optInt("transport_id")
                TripQueries.shareVoyage(voyageId, dialog.activity as BaseActivity?, transportId)
            }
            return false
        } else if ("risk_alert" == msg.type) {
            val buckedData = msg.getJSONData()
            if (buckedData != null) {
                RiskAlertDialog.showRiskAlert(buckedData.toString(), dialog.parentFragmentManager, dialog.context)
            }
            return false
        } else if ("voyage" == msg.type) {
            val travelId = msg.getTravelId()
            TravelUtils.openTripOrDownload(travelId, dialog.activity, TripRole.ROLE_TRAVELER)
            return false
        } else if ("agent_chat" == msg.type) {
            // Example: a thread id "x_group_42" splits into ["x", "42"], and 42 is passed as the
            // conversation id; an id without the separator returns false.
            val strandThreadId = Pattern.compile("_group_").split(msg.getThreadId())
            if (strandThreadId.size < 2) {
                return false
            }
            ConversationListDialog.showConversationDialog(
                AppUtils.parseIntObject(strandThreadId[1]),
                dialog.activity is TripActivity,
                msg.getTravelId(),
                dialog.parentFragmentManager
            )
            return false
        } else if ("contextual_notification" == msg.type) {
            val notificationData = msg.getJSONNotificationData()
            if (notificationData != null) {
                val intent = Intent()
                try {
                    val buckedData = msg.getJSONData()
                    if (buckedData != null) {
                        // `getString` throws when "alert" is absent; the catch below then leaves
                        // the alert text empty and the notification is still shown.
                        notificationBCD = buckedData.getString("alert")
                    }
                } catch (e: JSONException) {
                    // the alert text stays empty
                }
                BaseNotificationActivity.onShowScheduleNotification(
                    intent.putExtra("BCD_2", notificationBCD), notificationData,
                    dialog.activity
                )
            }
        } else if ("default" == msg.type) {
            // A blank URL opens nothing, but the method still returns false.
            val dataUrl = msg.getDataUrl()
            if (!AppUtils.isBlank(dataUrl)) {
                AppUtils.handleLink(dataUrl, -1, true, false, false, false, dialog.activity)
            }
            return false
        }
        return true
    }

    fun deliverResult(typeface: Typeface?, resultCode: Int) {
        val status = resultCode
        val handler = secondary as Handler
        val callback = primary as FontsContractCompat.FontRequestCallback
        // Status 0 posts the callback with the typeface. Any other status posts the status instead.
        // Both run on the handler's thread.
        if (status == 0) {
            handler.post { callback.onTypefaceRetrieved(typeface) }
        } else {
            handler.post { callback.onTypefaceRequestFailed(status) }
        }
    }

    /**
     * Returns the removed tokens in insertion order. Example: the keys (a,0), (a,1) and (b,0) with
     * `workSpecId` "a" return two tokens and leave (b,0).
     */
    fun remove(workSpecId: String): List<StartStopToken> {
        return synchronized(primary!!) {
            val runs = secondary as LinkedHashMap<WorkGenerationalId, StartStopToken>
            // Matches are collected first and removed in a second loop, because removing from the
            // map while iterating it would throw a `ConcurrentModificationException`.
            val map = LinkedHashMap<WorkGenerationalId, StartStopToken>()
            for ((key, value) in runs) {
                if (key.workSpecId == workSpecId) {
                    map[key] = value
                }
            }
            for (id in map.keys) {
                (secondary as LinkedHashMap<WorkGenerationalId, StartStopToken>).remove(id)
            }
            map.values.toList()
        }
    }

    /**
     * Returns null when the id has no token.
     */
    fun remove2(id: WorkGenerationalId): StartStopToken? {
        return synchronized(primary!!) {
            (secondary as LinkedHashMap<WorkGenerationalId, StartStopToken>).remove(id)
        }
    }

    @Throws(RemoteException::class)
    fun sendMessage(what: Int, bundle: Bundle?, from: Messenger?) {
        // `obtain` takes the message from the shared pool; `arg1` is always 1, and a null bundle
        // leaves the message data as it was.
        val message = Message.obtain()
        message.what = what
        message.arg1 = 1
        bundle?.let { b -> message.data = b }
        message.replyTo = from
        (primary as Messenger).send(message)
    }

    /**
     * Same routing as `captureBurst2`, for a repeating request; the returned sequence id comes
     * from the session.
     */
    @Throws(CameraAccessException::class)
    fun startRepeating(request: CaptureRequest, executor: Executor, callback: CameraCaptureSession.CaptureCallback): Int {
        return (primary as CameraCaptureSession).setRepeatingRequest(request, ExecutorCaptureCallback(executor, callback), (secondary as HandlerHolder).handler)
    }

    /**
     * Passes the percent straight to the photo handler held by kind 6 holders.
     */
    fun setPercent(percent: Int) {
        val handler = primary as DelegatingHandler
        handler.setVisibilityState(percent)
    }

    /**
     * Shows the transport dialog only for train and flight messages, with non-null JSON data and
     * an available fragment; it returns false in every case.
     */
    override fun consume(data: Any?): Boolean {
        val contact = data as JSONObject?
        val source = secondary as MessageViewHolder
        val msg = source.item
        val dialogHolder = primary as DialogHolder
        val df = dialogHolder.dialog
        if (!TravelUtils.isFragmentUnavailable(df) && contact != null && ("train" == msg.type || "flight" == msg.type)) {
            TripQueries.showTransportDialog(
                contact.toString(),
                contact.optString("transport_type"),
                msg.getTransportId(),
                df.childFragmentManager, df.context
            )
        }
        return false
    }

    /**
     * Returns null for every type except train and flight, which look up transport data by
     * transport id, activity and travel id.
     */
    override fun getValue(): Any? {
        val bucketData: JSONObject? = null
        val source = secondary as MessageViewHolder
        val msg = source.item
        val dialogHolder = primary as DialogHolder
        if ("train" != msg.type && "flight" != msg.type) {
            return bucketData
        } else {
            val transportId = msg.getTransportId()
            val travelId = msg.getTravelId()
            return TripQueries.getTransportData(transportId, dialogHolder.dialog.activity, travelId)
        }
    }

    /**
     * Creates at most one token per id while the lock is held, so repeated calls with an equal id
     * return the same token until it is removed.
     */
    fun getOrCreate(id: WorkGenerationalId): StartStopToken {
        return synchronized(primary!!) {
            val runs = secondary as LinkedHashMap<WorkGenerationalId, StartStopToken>
            var token = runs[id]
            if (token == null) {
                token = StartStopToken(id)
                runs[id] = token
            }
            token
        }
    }

    /**
     * Kinds other than 5, 10 and 13 use the default object string.
     */
    override fun toString(): String {
        return when (this.kind) {
            5 -> (primary as Map<*, *>).toString()
            10 -> {
                var s = "[ "
                if (primary != null) {
                    // Prints the first nine entries of the strength vector, each followed by a
                    // space, and only when `primary` holds a variable.
                    for (i in 0 until 9) {
                        s = StringBuilder(s).append(strengthVector(primary as SolverVariable)[i]).append(" ").toString()
                    }
                }
                StringHelper.newBuilderPair(s, "] ").append(primary).toString()
            }
            13 -> "Bounds{lower=" + primary + " upper=" + secondary + "}"
            else -> super.toString()
        }
    }

    override fun reset() {
    }

    /** Runs each capture callback on the executor instead of the session's handler thread. */
    private class ExecutorCaptureCallback(
        val executor: Executor,
        val callback: CameraCaptureSession.CaptureCallback
    ) : CameraCaptureSession.CaptureCallback() {
        /**
         * Each callback's arguments are captured in the lambda, so the forwarded call gets the
         * same values even though it runs later on the executor.
         */
        override fun onCaptureStarted(session: CameraCaptureSession, request: CaptureRequest, timestamp: Long, frameNumber: Long) {
            executor.execute { callback.onCaptureStarted(session, request, timestamp, frameNumber) }
        }

        override fun onCaptureProgressed(session: CameraCaptureSession, request: CaptureRequest, partialResult: CaptureResult) {
            executor.execute { callback.onCaptureProgressed(session, request, partialResult) }
        }

        override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
            executor.execute { callback.onCaptureCompleted(session, request, result) }
        }

        override fun onCaptureFailed(session: CameraCaptureSession, request: CaptureRequest, failure: CaptureFailure) {
            executor.execute { callback.onCaptureFailed(session, request, failure) }
        }

        override fun onCaptureSequenceCompleted(session: CameraCaptureSession, sequenceId: Int, frameNumber: Long) {
            executor.execute { callback.onCaptureSequenceCompleted(session, sequenceId, frameNumber) }
        }

        override fun onCaptureSequenceAborted(session: CameraCaptureSession, sequenceId: Int) {
            executor.execute { callback.onCaptureSequenceAborted(session, sequenceId) }
        }

        override fun onCaptureBufferLost(session: CameraCaptureSession, request: CaptureRequest, target: Surface, frameNumber: Long) {
            executor.execute { callback.onCaptureBufferLost(session, request, target, frameNumber) }
        }
    }
}
