package app.task;

/**
 * Work that runs once its trigger fires.
 */
public abstract class TriggerTask {

    public abstract void onTrigger();
}
