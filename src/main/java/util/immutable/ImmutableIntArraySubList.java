/*
 * List view of the int range values[start, end) that shares its array rather than copying it. Each
 * index the list takes or returns is relative to start, so get(0) reads values[start] and indexOf
 * counts from start. subList makes another view over the same array, and set writes through to it,
 * so every view of that range sees the change.
 */
package util.immutable;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

import app.trip.support.TripHelper;

public final class ImmutableIntArraySubList extends AbstractList<Integer> implements RandomAccess, Serializable {

    public final int[] values;
    public final int start;
    public final int end;

    /**
     * The argument order is start, end, then the array. Bounds are not checked here, so start must
     * not exceed end and both must lie within values.
     */
    public ImmutableIntArraySubList(int start, int end, int[] values) {
        this.values = values;
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean contains(Object target) {
        if (!(target instanceof Integer)) {
            return false;
        }
        // Unboxing is safe because the instanceof check has made the target a non-null Integer.
        int intTarget = (int) target;
        for (int i = start; i < end; i++) {
            if (values[i] == intTarget) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Two views compare element by element at their own offsets, so {9, 1, 2} from 1 to 3
        // equals {1, 2} from 0 to 2. Any other object falls back to AbstractList's equality.
        if (obj instanceof ImmutableIntArraySubList) {
            ImmutableIntArraySubList that = (ImmutableIntArraySubList) obj;
            int length = size();
            if (that.size() != length) {
                return false;
            }
            for (int i = 0; i < length; i++) {
                int value = values[i + start];
                if (value != that.values[i + that.start]) {
                    return false;
                }
            }
            return true;
        }
        return super.equals(obj);
    }

    @Override
    public final Integer get(int index) {
        // The index is checked against size before the offset is added, so an index past end but
        // still inside the array is rejected.
        TripHelper.checkElementIndex(index, size());
        return values[index + start];
    }

    @Override
    public final int hashCode() {
        // Uses the same formula as List.hashCode, so it matches an equal List<Integer>.
        int result = 1;
        for (int i = start; i < end; i++) {
            result = result * 31 + values[i];
        }
        return result;
    }

    @Override
    public final int indexOf(Object object) {
        int result;
        if (object instanceof Integer) {
            int target = (int) object;
            int i = start;
            while (true) {
                if (i >= end) {
                    result = -1;
                    break;
                }
                if (values[i] == target) {
                    result = i;
                    break;
                }
                i++;
            }
            if (result >= 0) {
                // The match is found as an array index and shifted back, so with start 2 a hit at
                // values[4] returns 2.
                return result - start;
            }
        }
        return -1;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final int lastIndexOf(Object object) {
        int result;
        if (object instanceof Integer) {
            int target = (int) object;
            // Scans backward from the last element so the highest matching position is returned.
            int i = end - 1;
            while (true) {
                if (i < start) {
                    result = -1;
                    break;
                }
                if (values[i] == target) {
                    result = i;
                    break;
                }
                i--;
            }
            if (result >= 0) {
                return result - start;
            }
        }
        return -1;
    }

    @Override
    public final Integer set(int index, Integer element) {
        int newValue = (int) element;
        TripHelper.checkElementIndex(index, size());
        int valueSizeIndex = index + start;
        int oldValue = values[valueSizeIndex];
        // Writes into the shared array, so the change shows in every view that covers this
        // position.
        values[valueSizeIndex] = newValue;
        return oldValue;
    }

    @Override
    public final int size() {
        return end - start;
    }

    @Override
    public final List<Integer> subList(int fromIndex, int toIndex) {
        TripHelper.checkRangeIndexes(fromIndex, toIndex, size());
        // An empty range returns the JDK's empty list instead of a new view.
        if (fromIndex == toIndex) {
            return Collections.emptyList();
        }
        // Offsets stack, so a view starting at 3 that is asked for subList(1, 4) covers values[4,
        // 7).
        int start = fromIndex + this.start;
        int end = toIndex + this.start;
        return new ImmutableIntArraySubList(start, end, values);
    }

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder(size() * 5);
        builder.append('[');
        final int[] values = this.values;
        builder.append(values[start]);
        int i = start + 1;
        while (i < end) {
            builder.append(", ");
            builder.append(values[i]);
            i++;
        }
        return builder.append(']').toString();
    }

}
