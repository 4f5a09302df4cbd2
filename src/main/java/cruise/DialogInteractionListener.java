package cruise;

/** A screen that shows prompts and is told when the user dismisses one. */
public interface DialogInteractionListener {

    void dismissPrompt();
}
