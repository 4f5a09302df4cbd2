// Stand-in for Firebase Firestore's FieldValue: write sentinels the in-process store applies.
package com.google.firebase.firestore;

public class FieldValue {
    final int op;
    final Number operand;

    private FieldValue(int op, Number operand) {
        this.op = op;
        this.operand = operand;
    }

    static final int INCREMENT = 0, SERVER_TIMESTAMP = 1, DELETE = 2;

    public static FieldValue increment(long l) {
        return new FieldValue(INCREMENT, l);
    }

    public static FieldValue increment(double d) {
        return new FieldValue(INCREMENT, d);
    }

    public static FieldValue serverTimestamp() {
        return new FieldValue(SERVER_TIMESTAMP, null);
    }

    public static FieldValue delete() {
        return new FieldValue(DELETE, null);
    }
}
