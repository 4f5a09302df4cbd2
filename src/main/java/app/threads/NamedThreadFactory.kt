package app.threads

import java.util.concurrent.ThreadFactory

/** A thread factory that names threads and sets their daemon flag. */
class NamedThreadFactory(
    @JvmField val name: String, @JvmField val daemon: Boolean
) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread {
        // Every thread gets the same name; no counter is appended.
        val thread = Thread(runnable, name)
        // This is set before the thread is returned, because setDaemon throws once a thread has
        // started.
        thread.setDaemon(daemon)
        return thread
    }
}
