package input;

/** A field whose end icon starts an action when clicked. */
public abstract class ActionField {
    public abstract void onActivate();
}
