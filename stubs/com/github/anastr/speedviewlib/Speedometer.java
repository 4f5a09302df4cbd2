// SKELETON
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.util.AttributeSet;

public class Speedometer extends android.view.View {
    public Speedometer(Context context) {
        super(context);
    }

    public Speedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
