package app.bridge;

/** Two views shown together, such as an airline name and its booking reference. */
public final class ViewPair {
    public Object first;
    public Object second;
}
