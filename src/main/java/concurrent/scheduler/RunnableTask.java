/*
 * Scheduler task that wraps a plain Runnable, keeping its submission time and task context in
 * SchedulerTask, and runs the wrapped runnable on the calling thread.
 */
package concurrent.scheduler;

import ex.TaskContext;

import jy.DebugNames;

public final class RunnableTask extends SchedulerTask
{

   public final Runnable runnable;

   public RunnableTask(Runnable runnable, long submissionTime, TaskContext taskContext)
   {
      super(submissionTime, taskContext);
      this.runnable = runnable;
   }

   @Override
   public final void run()
   {
      this.runnable.run();
   }

   /**
    * Debug text in the form Task[SimpleName@hexIdentity, submissionTime, taskContext].
    */
   @Override
   public final String toString()
   {
      Runnable runnable = this.runnable;
      StringBuilder builder = new StringBuilder();
      String str = runnable.getClass().getSimpleName();
      return builder.append("Task[").append(str).append('@').append(DebugNames.hexIdentity(runnable)).append(", ").append(this.submissionTime).append(", ").append(this.taskContext).append(']').toString();
   }
}
