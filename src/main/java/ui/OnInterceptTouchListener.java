package ui;

/**
 * Receives the touch events a layout intercepts from its children.
 */
public interface OnInterceptTouchListener {
}
