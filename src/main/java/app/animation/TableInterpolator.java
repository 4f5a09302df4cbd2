package app.animation;

import android.view.animation.Interpolator;

import com.velbevik.dao.model.container.travel.StringHelper;

public abstract class TableInterpolator implements Interpolator
{
    public final float[] values;

    public final float step;

    /**
     * Needs at least two values, spread evenly over 0 to 1.
     */
    public TableInterpolator(final float[] values)
    {
        this.values = values;
        this.step = 1.0f / (values.length - 1);
    }

    @Override
    public final float getInterpolation(final float n)
    {
        if (n >= 1.0f)
        {
            return 1.0f;
        }

        if (n <= 0.0f)
        {
            return 0.0f;
        }

        // With 5 values, step is 0.25. For n = 0.6, min is 2 and the fraction between values[2]
        // and values[3] is 0.4.
        final int min = Math.min((int) (n * (values.length - 1)), this.values.length - 2);

        return StringHelper.scaleAndOffsetFloat(
                values[min + 1],
                values[min],
                (n - min * step) / step,
                values[min]);
    }
}
