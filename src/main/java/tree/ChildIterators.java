package tree;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function1;

/** Gives the iterator over a node's children while a view tree is walked; null for a leaf. */
public final class ChildIterators {

    public static final Function1<Object, Iterator<View>> provider = node -> {
        if (!(node instanceof ViewGroup)) {
            return null;
        }
        final ViewGroup group = (ViewGroup) node;
        return new Iterator<View>() {
            private int index;

            @Override
            public boolean hasNext() {
                return index < group.getChildCount();
            }

            @Override
            public View next() {
                View child = group.getChildAt(index++);
                if (child == null) {
                    throw new NoSuchElementException();
                }
                return child;
            }

            @Override
            public void remove() {
                group.removeViewAt(--index);
            }
        };
    };

    private ChildIterators() {
    }
}
