/*
 * Runs submitted tasks one at a time, in submission order, on a wrapped executor. execute wraps
 * each task and adds it to the queue, then calls runNext if nothing is active. runNext takes the
 * head of the queue, records it as active and hands it on. In mode 0 the wrapper is a
 * DispatchRunnable of kind 0, which calls runNext after its task ends, so the next task starts
 * only when the previous one has finished. Both methods change tasks and active only while holding
 * lock.
 */
package app.executor

import concurrent.DirectExecutor
import app.tasks.DispatchRunnable as CallbackRunnable
import app.tasks.DispatchRunnable as TaskRunnable
import java.util.ArrayDeque
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

// Hands queued tasks to the wrapped executor one at a time.
class SerialExecutor : Executor {
    /**
     * Mode 0 is a plain Executor, 1 is an ExecutorService and 2 is a DirectExecutor. The
     * constructor overload, chosen by the argument's static type, sets it.
     */
    val modeTag: Int
    val executor: Executor
    val tasks = ArrayDeque<Runnable>()
    /**
     * Null means nothing is running, and it is set back to null when the queue runs dry.
     */
    var active: Runnable? = null
    val lock = Any()

    constructor(executor: ExecutorService) {
        this.executor = executor
        this.modeTag = 1
    }

    constructor(executor: Executor) {
        this.executor = executor
        this.modeTag = 0
    }

    constructor(executor: DirectExecutor) {
        this.executor = executor
        this.modeTag = 2
    }

    /**
     * The three branches differ only in the cast applied to executor before execute.
     */
    fun runNext() {
        when (modeTag) {
            0 -> {
                synchronized(lock) {
                    val next = tasks.poll()
                    active = next
                    if (next != null) {
                        executor.execute(next)
                    }
                }
            }
            1 -> {
                synchronized(lock) {
                    val next = tasks.poll()
                    active = next
                    if (next != null) {
                        (executor as ExecutorService).execute(next)
                    }
                }
            }
            else -> {
                synchronized(lock) {
                    val next = tasks.poll()
                    active = next
                    if (next != null) {
                        (executor as DirectExecutor).execute(next)
                    }
                }
            }
        }
    }

    override fun execute(task: Runnable) {
        when (modeTag) {
            0 -> {
                synchronized(lock) {
                    tasks.offer(DispatchRunnable(task, this, 0))
                    if (active == null) {
                        // runNext is called while this thread already holds lock. Kotlin's
                        // synchronized is reentrant, so the nested lock does not deadlock.
                        runNext()
                    }
                }
            }
            1 -> {
                synchronized(lock) {
                    // Modes 1 and 2 queue an app.tasks DispatchRunnable of kind 6, built from this
                    // executor and the task.
                    tasks.add(CallbackRunnable(this, task, 6))
                    if (active == null) {
                        runNext()
                    }
                }
            }
            else -> {
                synchronized(lock) {
                    tasks.add(TaskRunnable(this, task, 6))
                    if (active == null) {
                        runNext()
                    }
                }
            }
        }
    }
}
