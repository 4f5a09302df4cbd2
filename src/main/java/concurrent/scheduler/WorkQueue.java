/*
 * Fixed ring of 128 SchedulerTask slots, addressed by ever-growing producer and consumer counters
 * masked with 127. offer writes at the producer slot, poll claims the consumer slot with a
 * compare-and-set on its counter, and tryStealAt takes a task from a given index with a
 * compare-and-set on the slot itself. blockingTasksInBuffer counts queued tasks whose context mode
 * is 1; it rises on offer and falls when such a task leaves through poll or a blocking steal.
 */
package concurrent.scheduler;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.jvm.Volatile;

public final class WorkQueue
{
   public static final AtomicReferenceFieldUpdater lastScheduledTaskUpdater = AtomicReferenceFieldUpdater.newUpdater(WorkQueue.class, Object.class,
         "lastScheduledTask");

   public final AtomicReferenceArray buffer = new AtomicReferenceArray(128);
   @Volatile
   private volatile Object lastScheduledTask = null;
   @Volatile
   private volatile int producerIndex = 0;
   @Volatile
   private volatile int consumerIndex = 0;

   public static final AtomicIntegerFieldUpdater producerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "producerIndex");
   public static final AtomicIntegerFieldUpdater consumerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "consumerIndex");
   public static final AtomicIntegerFieldUpdater blockingTasksUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class,
         "blockingTasksInBuffer");

   @Volatile
   private volatile int blockingTasksInBuffer;

   public final SchedulerTask offer(SchedulerTask task)
   {
      // With 127 tasks pending the queue counts as full and the task is handed back; a null return
      // means it was queued.
      if (producerIndexUpdater.get(this) - consumerIndexUpdater.get(this) == 127)
      {
         return task;
      } else
      {
         if (task.taskContext.taskMode == 1)
         {
            blockingTasksUpdater.incrementAndGet(this);
         }

         // Example: producer counter 130 maps to slot 130 & 127 = 2; if that slot is still
         // occupied, the thread yields and checks the same slot again.
         int cur = producerIndexUpdater.get(this) & 127;

         while (true)
         {
            AtomicReferenceArray buffer = this.buffer;
            if (buffer.get(cur) == null)
            {
               buffer.lazySet(cur, task);
               producerIndexUpdater.incrementAndGet(this);
               return null;
            }

            Thread.yield();
         }
      }
   }

   public final SchedulerTask poll()
   {
      while (true)
      {
         int consumerIndex = consumerIndexUpdater.get(this);
         // Equal counters mean the queue is empty.
         if (consumerIndex - producerIndexUpdater.get(this) == 0)
         {
            return null;
         }

         int cur = consumerIndex & 127;
         // 将consumerIndex的值+1，如果consumerIndex的当前值和consumerIndex相等，则进行+1
         if (consumerIndexUpdater.compareAndSet(this, consumerIndex, consumerIndex + 1))
         {
            // Only the thread that won the counter clears this slot; a slot already emptied by
            // tryStealAt gives null and the loop moves on.
            SchedulerTask task = (SchedulerTask) this.buffer.getAndSet(cur, (Object) null);
            if (task == null)
            {
               continue;
            }

            if (task.taskContext.taskMode == 1)
            {
               blockingTasksUpdater.decrementAndGet(this);
            }

            return task;
         }
      }
   }

   public final SchedulerTask tryStealAt(int index, boolean oldTerminated)
   {
      int i = index & 127;
      SchedulerTask task = (SchedulerTask) this.buffer.get(i);
      // Takes the task only when its mode matches the flag: true steals only mode-1 tasks, false
      // only the others.
      if (task != null && task.taskContext.taskMode == 1 == oldTerminated)
      {
         do
         {
            if (this.buffer.compareAndSet(i, task, (Object) null))
            {
               if (oldTerminated)
               {
                  blockingTasksUpdater.decrementAndGet(this);
               }

               return task;
            }
         } while (this.buffer.get(i) == task);
      }

      return null;
   }
}
