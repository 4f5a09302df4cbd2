// Stand-in for Firebase Firestore's internal FirebaseAuthCredentialsProvider: passes on the token task's outcome.
package com.google.firebase.firestore.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuthCredentialsProvider {
    public static Object a(FirebaseAuthCredentialsProvider provider, int counter, Task task) {
        return task.isSuccessful() ? Tasks.forResult(task.getResult()) : Tasks.forException(task.getException());
    }
}
