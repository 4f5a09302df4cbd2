package percentstyle;

import com.alivetravel.app.R;

/** The percent layout attributes, in the order ActionHandler.parsePercentInfo reads them by index. */
public final class PercentStyleable {
    public static final int[] PERCENT_LAYOUT = R.styleable.PercentLayout_Layout;
}
