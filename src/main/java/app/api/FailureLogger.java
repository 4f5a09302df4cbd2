package app.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import app.locale.UserPrefs;
import app.util5.AppUtils;

/**
 * Listens to a background Play services task. A fetched messaging token is kept under
 * UFT_WEROIGER for the next request that needs it; a failure is only logged.
 */
public final class FailureLogger implements OnCompleteListener, OnFailureListener {
    public final Context context;

    public FailureLogger(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(@NonNull Task task) {
        if (task.isSuccessful()) {
            UserPrefs.getInstance(context).K0("UFT_WEROIGER", (String) task.getResult());
        } else if (task.getException() != null) {
            onFailure(task.getException());
        }
    }

    @Override
    public void onFailure(@NonNull Exception exception) {
        AppUtils.logException(exception, app.util3.AppUtils.hasInternetConnection(context), "task failed ");
    }
}
