package app.mainthread;

/**
 * Dispatches work to the thread of a handler.
 */
public abstract class BitmapWarper {
}
