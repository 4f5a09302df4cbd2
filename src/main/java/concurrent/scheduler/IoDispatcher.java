/*
 * Coroutine dispatcher that hands each block to the scheduler of the shared TaskDispatcher, tagged
 * with the shared TaskContext. dispatch enqueues with the flag false, and dispatchYield passes
 * true.
 */
package concurrent.scheduler;

import ex.TaskContext;

import kotlinx.coroutines.CoroutineDispatcher;

import kotlin.coroutines.CoroutineContext;

public final class IoDispatcher extends CoroutineDispatcher
{

   /**
    * Single instance, created once in the static initializer.
    */
   public static final IoDispatcher INSTANCE;

   @Override
   public final void dispatch(CoroutineContext context, Runnable block)
   {
      TaskDispatcher dispatcher = DispatcherHolder.dispatcher;
      TaskContext taskContext = ContextHolder.context;
      dispatcher.scheduler.enqueue(block, taskContext, false);
   }

   @Override
   public final void dispatchYield(CoroutineContext context, Runnable block)
   {
      TaskDispatcher dispatcher = DispatcherHolder.dispatcher;
      TaskContext taskContext = ContextHolder.context;
      dispatcher.scheduler.enqueue(block, taskContext, true);
   }

   static
   {
      IoDispatcher instance = new IoDispatcher();
      INSTANCE = instance;
   }
}
