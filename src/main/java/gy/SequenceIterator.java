package gy;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/** A sequence iterator driven by a coroutine: each yieldValue(value, ...) hands one value to next(). */
public final class SequenceIterator implements Iterator<Object>, Continuation<Unit> {
    private static final int NOT_READY = 0, READY = 1, DONE = 2;

    private int state = NOT_READY;
    private Object nextValue;
    /** The step that produces the next value. */
    public Continuation<Unit> nextStep;

    /** Yields value: it is returned by the next call of next(), and the producer suspends. */
    public Object yieldValue(Object value, Continuation<? super Unit> continuation) {
        nextValue = value;
        state = READY;
        @SuppressWarnings("unchecked")
        Continuation<Unit> step = (Continuation<Unit>) continuation;
        nextStep = step;
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }

    @Override
    public boolean hasNext() {
        while (true) {
            if (state == READY) {
                return true;
            }
            if (state == DONE) {
                return false;
            }
            Continuation<Unit> step = nextStep;
            nextStep = null;
            if (step == null) {
                state = DONE;
                return false;
            }
            step.resumeWith(Unit.INSTANCE);
        }
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        state = NOT_READY;
        Object value = nextValue;
        nextValue = null;
        return value;
    }

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object result) {
        ResultKt.throwOnFailure(result);
        state = DONE;
    }
}
