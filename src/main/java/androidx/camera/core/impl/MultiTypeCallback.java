package androidx.camera.core.impl;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.List;

import app.chat.ChatThread2;
import app.chat3.ConversationDialog;
import app.chat7.NamedUserProfile;
import app.contacts.ContactsListDialog;
import app.travel.util.TravelUtils;
import capture.Extractor;
import concurrent.DirectExecutor;

/**
 * Callback picked by kind. Kind 0 waits, for a preview stream observer b, until the camera c
 * delivers its first capture result; the capture callback (kind 1) it registers is added to the
 * list d so it can be removed later, and completes the completer it holds in b. Kind 8 opens the
 * conversation found for a contact (b the contacts dialog, c the share id, d the profile).
 */
public final class MultiTypeCallback extends CameraCaptureCallback implements CallbackToFutureAdapter.Resolver<Object>, OnCompleteListener {
    public final int kind;
    public final Object b;
    public final Object c;
    public final Object d;

    public MultiTypeCallback(Object b, Object c, Object d) {
        this(b, c, d, 0);
    }

    public MultiTypeCallback(Object b, Object c, Object d, int kind) {
        this.kind = kind;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public Object attachCompleter(@NonNull CallbackToFutureAdapter.Completer<Object> completer) {
        MultiTypeCallback captureCallback = new MultiTypeCallback(completer, c, null, 1);
        ((List) d).add(captureCallback);
        ((t_2) c).a(DirectExecutor.INSTANCE, captureCallback);
        return "waitForCaptureResult";
    }

    /** The first capture result completes the wait, and the callback then unregisters itself. */
    @Override
    public void onCaptureCompleted(Extractor result) {
        ((CallbackToFutureAdapter.Completer) b).set(null);
        ((t_2) c).j(this);
    }

    /**
     * A thread found for the contact is opened; without one, a thread is created for the contact
     * and the traveller (the share id) on the dialog's trip, and opened.
     */
    @Override
    public void onComplete(@NonNull Task task) {
        ContactsListDialog dialog = (ContactsListDialog) b;
        if (TravelUtils.isFragmentUnavailable(dialog)) {
            return;
        }
        if (!task.isSuccessful()) {
            return;
        }
        if (task.getResult() != null) {
            for (Object document : (Iterable) task.getResult()) {
                ConversationDialog.showDialog(((DocumentSnapshot) document).getId(), dialog.query, dialog.getChildFragmentManager());
                return;
            }
        }
        ChatThread2.createChatThread(((NamedUserProfile) d).uid, (String) c, dialog.query, FirebaseFirestore.getInstance(), created -> {
            if (!TravelUtils.isFragmentUnavailable(dialog)) {
                ConversationDialog.showDialog(created.getResult().getId(), dialog.query, dialog.getChildFragmentManager());
            }
        });
    }
}
