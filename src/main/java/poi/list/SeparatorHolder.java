/*
 * Holds a section separator row. The constructor colors its text with the top bar background and
 * text colors, and replaces the row's layout params with match-parent width, full-span params so a
 * staggered grid lays it across all columns. There is no bind method; the text view is exposed
 * through the public field.
 */
package poi.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alivetravel.app.R;
import app.compat.ColorUtils;

/**
 * Holder to display a separator. In conjunction with {@link StaggeredGridLayoutManager} holder
 * is spanned
 */
public final class SeparatorHolder extends RecyclerView.ViewHolder {

    public final TextView separatorText;

    public SeparatorHolder(@NonNull View fullView) {
        super(fullView);
        // The layout must provide this id; the color calls below assume the view is found.
        separatorText = fullView.findViewById(R.id.separatorLL);
        Context context = fullView.getContext();
        separatorText.setBackgroundColor(ColorUtils.getColor(context, R.color.topBarBkgColor));
        separatorText.setTextColor(ColorUtils.getColor(context, R.color.topBarTextIconColor));
        final StaggeredGridLayoutManager.LayoutParams lp;
        lp = new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setFullSpan(true);
        fullView.setLayoutParams(lp);
    }

}
