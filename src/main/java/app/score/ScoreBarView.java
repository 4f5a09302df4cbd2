package app.score;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.anastr.speedviewlib.components.indicators.Indicator;

/**
 * A speedometer needle in the colour of its score, with the score written under the centre.
 * Subclasses choose the colour and how the score is written.
 */
public abstract class ScoreBarView extends Indicator {

    public float speed;
    public float value;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScoreBarView(Context context) {
        super(context);
    }

    public void init() {
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public String formatScore(float score) {
        return String.valueOf(Math.round(score));
    }

    public abstract int getScoreColor();

    @Override
    public void draw(Canvas canvas, float degree, float size) {
        int color = getScoreColor();
        indicatorPaint.setColor(color);
        super.draw(canvas, degree, size);
        textPaint.setColor(color);
        textPaint.setTextSize(size / 6f);
        canvas.drawText(formatScore(value != 0 ? value : speed), size / 2, size * 0.8f, textPaint);
    }
}
