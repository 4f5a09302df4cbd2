// Stand-in for kotlin's internal ContinuationImpl (a compiled suspend block and the block it runs), named by
// app/util3/AppUtils.runSuspendCall: plain type, the app never builds it.
package continuations;

import kotlin.coroutines.Continuation;

public abstract class ContinuationImpl implements Continuation<Object> {
    public ContinuationImpl delegate;

    public abstract Object invokeSuspend(Object result);
}
