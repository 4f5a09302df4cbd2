// Stand-in for Firebase Firestore's internal Transaction: the in-process store commits at once.
package com.google.firebase.firestore.core;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class Transaction {
    public Task<Void> commit() {
        return Tasks.forResult(null);
    }
}
