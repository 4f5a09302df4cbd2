// Stand-in for kotlinx-coroutines' BuildersKt.runBlocking as app/util3/AppUtils.runSuspendCall calls it: runs the
// block on the real runBlocking with an empty context.
package coroutines;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;

public final class CoroutineBridge {
    @SuppressWarnings("unchecked")
    public static Object runBlocking(Function2 block) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }
}
