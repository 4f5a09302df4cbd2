package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor

/**
 * Helper methods to interact with functionality restricted to the main thread.
 */
abstract class MainThreadHandler {

    companion object {
        @Volatile
        private var choreographer: Choreographer? = null

        init {
            // Wraps the main looper's handler; a failure leaves no dispatcher.
            val mainDispatcher: BitmapWarper? = runCatching<BitmapWarper> {
                DatabaseConnection(
                    createMainHandler(
                        Looper.getMainLooper()
                    )
                )
            }.getOrNull()
        }

        /**
         * Creates an asynchronous [Handler] using the specified `looper`, or a plain one when
         * the asynchronous constructor is unavailable.
         *
         * @param looper The [Looper]
         * @return A handler.
         */
        @JvmStatic
        fun createMainHandler(looper: Looper): Handler {
            // From API 28 the public createAsync is called; exceptions from the reflective call
            // are not caught here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val handler = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper)
                return handler as Handler
            }
            val constructor: Constructor<Handler> = try {
                // Below API 28 this uses the hidden (Looper, Callback, boolean) constructor.
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
            } catch (e: NoSuchMethodException) {
                // Fall back to synchronous message handling.
                return Handler(looper)
            }
            // true makes posted messages asynchronous, so synchronization barriers do not hold
            // them back.
            return constructor.newInstance(looper, null, true)
        }
    }
}
