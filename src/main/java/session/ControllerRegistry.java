package session;

import android.os.IBinder;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/** The controllers connected to a session, by binder, and the commands queued for each of them. */
public final class ControllerRegistry {
    private final Map<IBinder, ControllerInfo> controllers = new HashMap<>();
    private final Map<ControllerInfo, ArrayDeque<Runnable>> pendingCommands = new HashMap<>();

    public synchronized void add(IBinder binder, ControllerInfo controller) {
        controllers.put(binder, controller);
        pendingCommands.put(controller, new ArrayDeque<>());
    }

    public synchronized ControllerInfo findByBinder(IBinder binder) {
        return controllers.get(binder);
    }

    public synchronized void remove(ControllerInfo controller) {
        controllers.values().remove(controller);
        pendingCommands.remove(controller);
    }

    public synchronized void enqueue(ControllerInfo controller, Runnable command) {
        ArrayDeque<Runnable> queue = pendingCommands.get(controller);
        if (queue != null) {
            queue.add(command);
        }
    }

    /** Runs the commands queued for the controller, in order. */
    public void process(ControllerInfo controller) {
        while (true) {
            Runnable command;
            synchronized (this) {
                ArrayDeque<Runnable> queue = pendingCommands.get(controller);
                if (queue == null || queue.isEmpty()) {
                    return;
                }
                command = queue.poll();
            }
            command.run();
        }
    }
}
