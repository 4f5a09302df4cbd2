// Stand-in for the autofittextview library's AutofitHelper.OnTextSizeChangeListener (me.grantland, not on the class path).
package autofit;

public interface AutofitTarget {
    default void onTextSizeChange(float textSize, float oldTextSize) {
    }
}
