/*
 * Dialog panel that shows general guide info with an article search inside it. Once the view
 * exists it keeps the title view, makes the back button dismiss the panel through ClickRouter code
 * 0, adds a GuideSearchArticleFragment child if none exists yet, and then queues a TaskDispatcher
 * on the render executor.
 */
package app.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;
import app.executor2.BackgroundExecutor;

public class GuideInfoPanelFragment extends CallbackDialog {

    public TextView titleView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.guide_general_info_panel_list_activity_guide_activity, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cleared so the fragment holds no view after it is destroyed.
        titleView = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.titleDescription);

        final View btn = view.findViewById(R.id.backBtn);
        btn.setOnClickListener(new ClickRouter(this, 0));

        final FragmentManager fm = getChildFragmentManager();
        final String tag = GuideSearchArticleFragment.class.toString();
        Fragment f = fm.findFragmentByTag(tag);
        // The child is looked up by tag first, so a recreated panel reuses the restored search
        // fragment instead of adding a second one.
        if (f == null) {
            f = new GuideSearchArticleFragment();
            final FragmentTransaction t = fm.beginTransaction();
            t.replace(R.id.search_article_container, f, tag);
            t.commit();
            // The new search child gets the panel's own arguments.
            f.setArguments(getArguments());
        }

        // Queued last, after the title view and the search child are set up.
        BackgroundExecutor.runOnRender(new TaskDispatcher(this, 0));
    }

}
