package app.handler;

import android.content.Context;
import android.util.TypedValue;

public abstract class DisplayUtils {
	public static float dpToPx(int dp, Context context) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
}
