package insets;

import androidx.core.view.WindowInsetsCompat;

public final class WindowInsetsState {
    public final WindowInsetsCompat impl;

    public WindowInsetsState(WindowInsetsCompat impl) {
        this.impl = impl;
    }

    public int leftInset() {
        return impl.getSystemWindowInsetLeft();
    }

    public int topInset() {
        return impl.getSystemWindowInsetTop();
    }

    public int rightInset() {
        return impl.getSystemWindowInsetRight();
    }

    public int bottomInset() {
        return impl.getSystemWindowInsetBottom();
    }

    public WindowInsetsState withInsets(int left, int top, int right, int bottom) {
        return new WindowInsetsState(impl.replaceSystemWindowInsets(left, top, right, bottom));
    }
}
