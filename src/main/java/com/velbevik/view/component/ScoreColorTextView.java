package com.velbevik.view.component;

import android.content.Context;
import android.util.AttributeSet;
import app.trip.TripQueries;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view coloured after the score it shows
 */
public class ScoreColorTextView extends AppCompatTextView {

    public ScoreColorTextView(Context context) {
        super(context);
    }

    public ScoreColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScoreColorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int score;

    /** Shows the score on the colour of its band (see TripQueries.scoreToColor). */
    public void setScore(int score) {
        this.score = score;
        setBackgroundColor(TripQueries.scoreToColor(score));
    }
}
