package app.views;

/** A view owner that keeps a state number; 0 is its resting state. */
public interface StateHost {
    void setState(int state);
}
