package actions;

/** Work run once the step it waits for has completed. */
public interface CompletionAction {
    void run();
}
