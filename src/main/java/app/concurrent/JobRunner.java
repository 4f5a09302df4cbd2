package app.concurrent;

import java.util.logging.Logger;

/** Runs the jobs of its queues; logger records when each job is scheduled, starts and ends. */
public final class JobRunner {
    public static final Logger logger = Logger.getLogger(JobRunner.class.getName());
}
