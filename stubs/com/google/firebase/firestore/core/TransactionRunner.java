// Stand-in for Firebase Firestore's internal TransactionRunner: commits after the user's work and passes its result on.
package com.google.firebase.firestore.core;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class TransactionRunner {
    final TaskCompletionSource<Object> completion = new TaskCompletionSource<>();

    public Task<Object> getTask() {
        return completion.getTask();
    }

    public static void a(TransactionRunner runner, Transaction transaction, Task userTask) {
        if (userTask.isSuccessful()) {
            transaction.commit().addOnCompleteListener(commit -> c(runner, userTask, commit));
        } else {
            runner.completion.trySetException(userTask.getException());
        }
    }

    public static void c(TransactionRunner runner, Task userTask, Task commitTask) {
        if (commitTask.isSuccessful()) {
            runner.completion.trySetResult(userTask.getResult());
        } else {
            runner.completion.trySetException(commitTask.getException());
        }
    }
}
