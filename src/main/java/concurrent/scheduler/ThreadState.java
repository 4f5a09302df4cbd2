package concurrent.scheduler;

/**
 * Five thread states, from holding CPU to terminated.
 */
public enum ThreadState
{
   CPU_ACQUIRED,
   BLOCKING,
   PARKING,
   DORMANT,
   TERMINATED;

}
