package approval;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.list.adapter.BaseListAdapter;

/** The list of trips waiting for the user's approval, with a status line and a "more" footer. */
public class ApproverFragment extends Fragment {
    public Object trip;
    public BaseListAdapter adapter;
    public RecyclerView recyclerView;
    public TextView statusText;
    public View moreButton;
    public View footerView;
}
