/*
 * Value object over an int array whose equality, hash and text come from its elements. Java
 * serialization hooks swap in the shared EMPTY instance for empty arrays. The array is stored as
 * given, not copied, so the caller must not change it afterwards.
 */
package ib;

import java.io.Serializable;
import java.util.Arrays;

import app.trip.support.TripHelper;

public final class ImmutableIntArray implements Serializable {
    public final int length;
    public final int[] values;

    public static final ImmutableIntArray EMPTY = new ImmutableIntArray(new int[0]);

    public ImmutableIntArray(int[] values) {
        final int length = values.length;
        this.values = values;
        this.length = length;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof ImmutableIntArray)) {
            return false;
        }
        ImmutableIntArray that = (ImmutableIntArray) obj;
        int length = that.length;
        final int last = this.length;
        // Lengths are compared first so the loop can index both arrays up to last.
        if (last != length) {
            return false;
        }
        for (int i = 0; i < last; i++) {
            TripHelper.checkElementIndex(i, last);
            int value = this.values[i];
            TripHelper.checkElementIndex(i, that.length);
            if (value != that.values[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Same 31-based formula as List.hashCode over Integer values, so [1, 2] gives (31 + 1) *
        // 31 + 2 = 994.
        int result = 1;
        for (int i = 0; i < length; i++) {
            result = result * 31 + values[i];
        }
        return result;
    }

    public Object readResolve() {
        // Serialization calls this after reading, so each deserialized empty array becomes the
        // EMPTY instance.
        return this.length == 0 ? EMPTY : this;
    }

    @Override
    public final String toString() {
        if (this.length == 0) {
            return "[]";
        }
        // The capacity allows about five characters per element, for output such as "[1, 2, 3]".
        final StringBuilder builder = new StringBuilder(this.length * 5);
        builder.append('[');
        final int[] values = this.values;
        builder.append(values[0]);
        for (int i = 1; i < this.length; i++) {
            builder.append(", ");
            builder.append(values[i]);
        }
        return builder.append(']').toString();
    }

    /**
     * Serialization calls this before writing, and the object it returns is what gets written.
     */
    public Object writeReplace() {
        final int last = values.length;
        return this.length < last ? new ImmutableIntArray(Arrays.copyOfRange(this.values, 0, this.length)) : this;
    }
}
