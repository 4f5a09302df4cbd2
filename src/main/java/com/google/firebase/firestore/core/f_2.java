/*
 * A Comparator whose kind in a picks one of four orderings, each using the delegate b. View
 * changes are ordered through View, documents through DocumentSet with b as the comparator,
 * capture entries by their codec class, and anything else by descending score.
 */
package com.google.firebase.firestore.core;

import android.media.MediaCodec;

import com.google.firebase.firestore.model.Document;
import com.google.firebase.firestore.model.DocumentSet;

import java.util.Comparator;

import codec.ScoreProvider;

import java.util.concurrent.CountDownLatch;

import util.FallbackCodec;

public final class f_2 implements Comparator {
    // Selects which comparison this instance performs.
    public final int a;
    /**
     * The delegate's type must match the kind: a View, a document comparator, a latch or a score
     * provider.
     */
    public final Object b;

    public f_2(Object delegate, int kind) {
        a = kind;
        b = delegate;
    }

    @Override
    public final int compare(Object o, Object o1) {
        switch (a) {
            case 0:
                {
                    DocumentViewChange change = (DocumentViewChange) o;
                    DocumentViewChange change1 = (DocumentViewChange) o1;
                    // The ordering of view changes is delegated to View.a, with b as the view.
                    return View.a((View) b, change, change1);
                }
            case 1:
                {
                    Document document = (Document) o;
                    Document document1 = (Document) o1;
                    return DocumentSet.d((Comparator) b, document, document1);
                }
            case 2:
                {
                    androidx.camera.core.impl.e_2 first = (androidx.camera.core.impl.e_2) o;
                    androidx.camera.core.impl.e_2 second = (androidx.camera.core.impl.e_2) o1;
                    ((CountDownLatch) b).getClass();
                    // MediaCodec ranks highest, the fallback codec lowest, anything else in between.
                    Class firstClass = first.a.j;
                    int firstRank = firstClass == MediaCodec.class ? 2 : firstClass == FallbackCodec.class ? 0 : 1;
                    Class secondClass = second.a.j;
                    int secondRank = 1;
                    if (secondClass == MediaCodec.class) {
                        secondRank = 2;
                    } else if (secondClass == FallbackCodec.class) {
                        secondRank = 0;
                    }
                    // The sort is ascending by rank. A MediaCodec entry against a fallback one
                    // gives 2 - 0 = 2, so the MediaCodec entry sorts after it.
                    return firstRank - secondRank;
                }
            default:
                {
                    ScoreProvider ranker = (ScoreProvider) b;
                    // The arguments are swapped so that higher scores sort first: scores of 5 for
                    // o and 3 for o1 give 3 - 5 = -2, which places o first.
                    return ranker.getScore(o1) - ranker.getScore(o);
                }
        }
    }
}
