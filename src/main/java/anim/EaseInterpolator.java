package anim;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Small callbacks picked by kind. Kind 4 cross-fades the pages of a picture pager in place: the
 * page on screen is opaque, its neighbours fade in as they approach, and pages a full step away
 * are hidden. Kind 6 closes a chain of follow-up tasks whose outcome nobody reads.
 */
public final class EaseInterpolator implements ViewPager2.PageTransformer, OnCompleteListener {
    public final int kind;

    public EaseInterpolator(int kind) {
        this.kind = kind;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        float distance = Math.abs(position);
        if (distance >= 1f) {
            page.setVisibility(View.INVISIBLE);
            return;
        }
        page.setVisibility(View.VISIBLE);
        page.setTranslationX(-position * page.getWidth());
        page.setAlpha(1f - distance);
    }

    @Override
    public void onComplete(@NonNull Task task) {
    }
}
