/*
 * Coroutine dispatcher that owns one Scheduler built from its constructor arguments and forwards
 * every block to it; dispatch passes false with 6, and dispatchYield passes true with 2.
 */
package concurrent.scheduler;

import kotlinx.coroutines.CoroutineDispatcher;

import kotlin.coroutines.CoroutineContext;

public abstract class TaskDispatcher extends CoroutineDispatcher
{
   public final Scheduler scheduler;

   public TaskDispatcher(long corePoolSize, String maxPoolSize, int stackSize, int inside)
   {
      this.scheduler = new Scheduler(corePoolSize, maxPoolSize, stackSize, inside);
   }

   @Override
   public final void dispatch(CoroutineContext coroutineContext, Runnable runnable)
   {
      Scheduler.dispatchToScheduler(this.scheduler, runnable, false, 6);
   }

   @Override
   public final void dispatchYield(CoroutineContext coroutineContext, Runnable runnable)
   {
      Scheduler.dispatchToScheduler(this.scheduler, runnable, true, 2);
   }
}
