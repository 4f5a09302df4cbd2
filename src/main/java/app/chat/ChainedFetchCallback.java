package app.chat;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.Date;
import java.util.Map;

/**
 * Completion callback for a chat thread update, or continuation of a config fetch.
 */
public final class ChainedFetchCallback implements OnCompleteListener , Continuation{
    /**
     * The Firestore instance or the config fetch handler.
     */
    public final Object handler;
    /**
     * The user string or the first task.
     */
    public final Object firstTask;

    /**
     * The entry key or the second task.
     */
    public final Object secondTask;

    /**
     * The chat thread or the fetch date.
     */
    public final Object fetchedAt;

    /**
     * The completion listener or the header map.
     */
    public final Object listener;

    /**
     * Instantiates a new Chained fetch callback.
     *
     * @param source   the source
     * @param user     the user
     * @param other    the other
     * @param entryKey the entry key
     * @param c        the c
     */
    public ChainedFetchCallback(FirebaseFirestore source,
                                String          user,
                                ChatThread2 other,
                                String          entryKey,
                                OnCompleteListener c) {
        // The two constructors fill the same five fields with unrelated contents. After this one
        // only onComplete may run, and after the ConfigFetchHandler one only then; otherwise the
        // casts throw ClassCastException. Here fetchedAt holds the ChatThread2 and secondTask the
        // entry key.
        this.handler = source;
        this.firstTask = user;
        this.fetchedAt = other;
        this.secondTask = entryKey;
        this.listener = c;
    }

    public ChainedFetchCallback(ConfigFetchHandler source,
                                Task first,
                                Task second,
                                Date timestamp,
                                Map map) {
        this.handler = source;
        this.firstTask = first;
        this.secondTask = second;
        this.fetchedAt = timestamp;
        this.listener = map;
    }

    /**
     * On complete.
     *
     * @param task the task
     */
    @Override
    public void onComplete(Task task) {
        // Unpacks the Firestore-variant fields in the order addThreadToUsers takes them, with the
        // completed task last.
        String fe =
                (String) secondTask;
        OnCompleteListener listener1 =
                (OnCompleteListener) listener;
        ChatThread2.addThreadToUsers(
                (FirebaseFirestore) handler,
                (String) firstTask,
                (ChatThread2) fetchedAt,
                fe,
                listener1,
                task);
    }

    @Override
    public Object then(Task task) {
        // Forwards the captured values plus the incoming task, and returns the result unchanged.
        return
                ConfigFetchHandler.a(
                        (ConfigFetchHandler) handler,
                        (Task) firstTask,
                        (Task) secondTask,
                        (Date) fetchedAt,
                        (Map) listener,
                    task
                );
    }
}
