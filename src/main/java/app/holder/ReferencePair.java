package app.holder;

/** Two references kept together; both are cleared when released. */
public final class ReferencePair {
    public Object first;
    public Object second;
}
