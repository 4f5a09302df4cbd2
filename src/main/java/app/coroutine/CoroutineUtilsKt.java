package app.coroutine;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

/**
 * Creates the coroutine for the block, intercepts it and resumes it through its dispatcher.
 * If starting fails, the completion is resumed with the failure and the error is rethrown.
 */
public abstract class CoroutineUtilsKt {
   public static void startCoroutine(Function2 block, Object receiver, Continuation completion) {
          try {
            // Interception comes before the first resume, so the block starts through its
            // dispatcher rather than on the calling thread.
            Continuation continuation = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
            Result.Companion resultCompanion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(continuation, Unit.INSTANCE);
            return;
         } catch (Throwable e1) {
             Result.Companion resultCompanion = Result.Companion;
             completion.resumeWith(ResultKt.createFailure(e1));
             // The completion is resumed with the failure first, then the error is rethrown so the
             // caller also sees it.
             throw e1;
         }

   }
}
