/*
 * Base for queued scheduler work, holding the submission time and the TaskContext whose mode
 * WorkQueue checks.
 */
package concurrent.scheduler;

import ex.TaskContext;

public abstract class SchedulerTask implements Runnable
{
   public TaskContext taskContext;
   public long submissionTime;

   public SchedulerTask(long submissionTime, TaskContext taskContext)
   {
      this.submissionTime = submissionTime;
      this.taskContext = taskContext;
   }
}
