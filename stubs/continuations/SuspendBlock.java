// Stand-in for the compiled suspend lambda that app/util3/AppUtils.runSuspendCall hands to runBlocking: it runs
// the block's delegate again with the given continuation.
package continuations;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class SuspendBlock implements Function2<Object, Object, Object> {
    public final Continuation block;
    public final Object continuation;

    public SuspendBlock(Continuation block, Object continuation, Continuation completion) {
        this.block = block;
        this.continuation = continuation;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((ContinuationImpl) block).delegate.invokeSuspend(continuation);
    }
}
