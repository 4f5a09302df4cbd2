// Stand-in for androidx.browser's CustomTabColorSchemeParams.Builder (androidx.browser is not on the class path),
// named by app/mapcache/TileCache(2): plain holder, the custom tab intent gets no colour extras.
package easing;

public final class EaseInterpolator {
    public final int kind;

    public EaseInterpolator(int kind) {
        this.kind = kind;
    }
}
