/*
 * Shows AlsalorData offers in a web dialog. The offer on screen is kept in alsalorData and waiting
 * offers in pendingUpsells. The current offer is read in onCreate from the arguments or the saved
 * state, shown in onViewCreated once the buttons exist, and written back in onSaveInstanceState.
 * While the view lives, the activity's message view model is observed through observer.
 */
package webdialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.message2.AlsalorData;
import app.messages.MessageViewModel;
import app.messages.MessageViewModelFactory;
import app.travel.list.ChangeObserver;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import com.alivetravel.app.R;
import viewmodel.base.LazyDataViewModel;
import androidx.core.view.ViewCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows alsalor offers one at a time in the web view, with cancel and action buttons driven by
 * UpsellClickListener.
 */
public class AlsalorFragment extends BaseWebDialog {

    /**
     * A raw map whose values getFirstUpsell casts to AlsalorData, so every value stored here must
     * be one.
     */
    public final HashMap pendingUpsells = new HashMap();
    public final ChangeObserver observer = new ChangeObserver(this, 2);
    public MessageViewModelFactory viewModel;
    public AlsalorData alsalorData;
    public TextView cancelButton, actionButton;

    /**
     * Returns the value of the first entry in HashMap iteration order, which is not insertion
     * order, or null when the map is null or empty.
     */
    public final AlsalorData getFirstUpsell() {
        HashMap hashMap = pendingUpsells;
        if (hashMap != null && !hashMap.isEmpty())
            for (Map.Entry value : (Iterable<Map.Entry>) (hashMap).entrySet())
                return (AlsalorData) value.getValue();
        return null;
    }

    public final void showUpsell(AlsalorData alsalorData) {
        this.alsalorData = alsalorData;
        // A null offer clears the current one and returns before any view is touched.
        if (alsalorData == null) return;
        String cancelText = alsalorData.getCancel_button_text();
        // Blank button texts in the offer fall back to the Cancel and OK string resources.
        if (AppUtils.isBlank(cancelText)) cancelButton.setText(R.string.Cancel);
        else cancelButton.setText(cancelText);
        String actionText = alsalorData.getAction_button_text();
        if (AppUtils.isBlank(actionText)) actionButton.setText(R.string.OK);
        else actionButton.setText(actionText);
        loadHtml(alsalorData.getOffer_text_html(), "", false);
        // The read flag is set right after marking, so showing the same object again does not mark
        // the notification a second time.
        if (!alsalorData.isRead()) {
            util.AppUtils.markNotificationRead(alsalorData.getDocumentSnapshotId());
            this.alsalorData.setRead(true);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        AlsalorData data = TravelUtils.getParcelableCompat(args, "alsalorData", AlsalorData.class);
        // Arguments take priority; the saved state is read only when the arguments hold no offer.
        if (data == null) data = TravelUtils.getParcelableCompat(savedInstanceState, "alsalorData", AlsalorData.class);
        alsalorData = data;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LazyDataViewModel lvm = viewModel;
        if (lvm != null) lvm.observe(observer);
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null offer is not saved, so a restore then finds nothing under the key.
        if (alsalorData != null) outState.putParcelable("alsalorData", alsalorData);
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceBundle) {
        super.onViewCreated(view, savedInstanceBundle);
        // Exactly one of the two bottom bar stubs is inflated, the compact one on small screens.
        if (app.util3.AppUtils.isSmallScreen(view.getResources())) ((ViewStub) view.findViewById(R.id.bottomBarSmallViewStub)).inflate();
        else ((ViewStub) view.findViewById(R.id.bottomBarNormalViewStub)).inflate();
        View layout = view.findViewById(R.id.webViewLL);
        InsetsMarginListener listener;
        // Mode 0 puts the status bar height into webViewLL's top margin, which requires webViewLL
        // to sit in a FrameLayout.
        listener = new InsetsMarginListener(layout, 0);
        ViewCompat.setOnApplyWindowInsetsListener(getView(), listener);
        cancelButton = view.findViewById(R.id.cancelBtn);
        actionButton = view.findViewById(R.id.actionBtn);
        AlsalorData data = alsalorData;
        // showUpsell sets the button texts, so it can only run after both buttons are found above.
        if (data != null) showUpsell(data);
        FragmentActivity activity = getActivity();
        viewModel = TravelUtils.getActivityViewModel(MessageViewModelFactory.class, activity);
        ((MessageViewModel) viewModel.getLiveData(true)).observe(activity, observer);
        // Code 0 is cancel and 1 is the action, matching the switch in UpsellClickListener.
        cancelButton.setOnClickListener(new UpsellClickListener(this, 0));
        actionButton.setOnClickListener(new UpsellClickListener(this, 1));
    }

    @Override public final int getLayoutId() { return R.layout.web_view_up_selling_fragment; }

    @Override public final String getHtmlContent(Bundle savedInstanceState) {
        // The initial HTML comes from the pending map, not alsalorData; it is empty when none is
        // pending.
        AlsalorData data = getFirstUpsell();
        return data == null ? "" : data.getOffer_text_html();
    }

}
