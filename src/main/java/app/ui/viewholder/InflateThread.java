/*
 * One background thread, created and started in the static initializer, takes ViewTasks from a
 * queue. It inflates each task's layout off the calling thread and posts the task back as a what-0
 * Message to a Handler taken from the task.
 */
package app.ui.viewholder;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ArrayBlockingQueue;

import android.view.LayoutInflater;

import androidx.core.util.Pools;

public final class InflateThread extends Thread {

	public static final InflateThread instance;

	// we keep no more than 10 tasks
	public ArrayBlockingQueue queue;
	public Pools.SynchronizedPool handler;

	static {
		InflateThread inflater = new InflateThread();
		inflater.queue = new ArrayBlockingQueue(10);
		inflater.handler = new Pools.SynchronizedPool(10);
		instance = inflater;
		instance.start();
	}

	@Override public void run() {
		ViewTask task;
	    Message msg;

		while (true) {
			try {
				// take blocks until a task arrives; an interrupt is ignored, so the loop never
				// ends.
				task = (ViewTask) this.queue.take();
			} catch (InterruptedException ignored) {
				continue;
			}

			try {
				task.view = ((LayoutInflater) task.handler.b).inflate(task.position, task.container, false);
			} catch (RuntimeException run) {
				// a failed inflation leaves the view unset
			}

			msg = Message.obtain((Handler) task.handler.c, 0, task);
			msg.sendToTarget();
		}
	}
}
