package percent;

import android.view.ViewGroup;

public final class PercentInfo {
    public float widthPercent = -1.0f;
    public float heightPercent = -1.0f;
    public float leftMarginPercent = -1.0f;
    public float topMarginPercent = -1.0f;
    public float rightMarginPercent = -1.0f;
    public float bottomMarginPercent = -1.0f;
    public float startMarginPercent = -1.0f;
    public float endMarginPercent = -1.0f;
    public float ratio = -1.0f;
    public final SavedParams savedParams = new SavedParams(0, 0);

    public void fillLayoutParams(ViewGroup.LayoutParams params, int widthHint, int heightHint) {
        savedParams.width = params.width;
        savedParams.height = params.height;
        boolean widthFree = (savedParams.keepWidth || savedParams.width == 0) && widthPercent < 0.0f;
        boolean heightFree = (savedParams.keepHeight || savedParams.height == 0) && heightPercent < 0.0f;
        if (widthPercent >= 0.0f) {
            params.width = Math.round(widthHint * widthPercent);
        }
        if (heightPercent >= 0.0f) {
            params.height = Math.round(heightHint * heightPercent);
        }
        if (ratio >= 0.0f) {
            if (widthFree) {
                params.width = Math.round(params.height * ratio);
                savedParams.keepWidth = true;
            }
            if (heightFree) {
                params.height = Math.round(params.width / ratio);
                savedParams.keepHeight = true;
            }
        }
    }

    public static final class SavedParams extends ViewGroup.MarginLayoutParams {
        public boolean keepWidth;
        public boolean keepHeight;

        public SavedParams(int width, int height) {
            super(width, height);
        }
    }
}
