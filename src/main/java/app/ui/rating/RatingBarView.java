/*
 * Score bar whose label format comes from a mode fixed at construction: mode 1 divides the score
 * by 20 and truncates, other modes use the parent's format. The colour follows the current value
 * in every mode: below 40 bad, 40 up to 70 medium, 70 and above good.
 */
package app.ui.rating;

import android.content.Context;
import android.graphics.Color;

import app.compat.ColorUtils;
import app.score.ScoreBarView;

import com.alivetravel.app.R;

public final class RatingBarView extends ScoreBarView {

    public final int mode;
    public final int mediumColor;
    public final int goodColor;
    public final int badColor;

    public RatingBarView(Context context, int mode) {
        super(context);
        this.mode = mode;
        init();
        mediumColor = ColorUtils.getColor(context, R.color.closedTomorrowColor);
        goodColor = Color.parseColor("#33AA64");
        badColor = ColorUtils.getColor(context, R.color.closedTodayColor);
    }

    @Override
    public String formatScore(float score) {
        switch (mode) {
            case 1: {
                // Example: 87 / 20 = 4.35 shows as 4; any score under 20 shows 0.
                return String.valueOf((int) (score / 20));
            }
            default:
                return super.formatScore(score);
        }
    }

    @Override
    public int getScoreColor() {
        switch (mode) {
            case 0: {
                // Boundaries: exactly 40 counts as medium and exactly 70 as good.
                if (value >= 40 && value < 70) {
                    return mediumColor;
                } else if (value >= 70) {
                    return goodColor;
                } else {
                    return badColor;
                }
            }
            default: {
                if (value >= 40 && value < 70) {
                    return mediumColor;
                } else if (value >= 70) {
                    return goodColor;
                } else {
                    return badColor;
                }
            }
        }
    }
}
