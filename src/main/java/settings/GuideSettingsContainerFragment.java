/*
 * Hosts the guide settings screen as a CallbackDialog. It inflates a layout that must contain four
 * specific views, keeps a binding over that layout, and forwards every dialog button and dismiss
 * callback to the hosting activity. An ActivityLauncher presenter is created once the view exists
 * and released in onDestroy, where the binding is dropped as well.
 */
package settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.component.police.TextViewStyleBase;

import app.dialog2.CallbackDialog;
import app.messages2.ViewUtils;
import app.route2.SwitchingObserver;
import app.style.LayoutStyleHolder;

import launcher.ActivityLauncher;

public class GuideSettingsContainerFragment extends CallbackDialog {
    public LayoutStyleHolder binding;
    public ActivityLauncher presenter;

    public GuideSettingsContainerFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The required views are looked up in turn, with i holding the id just tried, so when a
        // lookup returns null the exception names that first missing id. Only the title view is
        // kept for the binding; the other three are checked for presence only.
        View rootView = inflater.inflate(R.layout.guide_container_settings_activity, container, false);
        int i = R.id.backBtnFragment;
        if (((FragmentContainerView) ViewUtils.findView(rootView, i)) != null) {
            i = R.id.generalSettingsFragment;
            if (((FragmentContainerView) ViewUtils.findView(rootView, i)) != null) {
                i = R.id.titleDescriptionTV;
                TextViewStyleBase titleDescriptionTV = (TextViewStyleBase) ViewUtils.findView(rootView, i);
                if (titleDescriptionTV != null) {
                    i = R.id.topBannerLL;
                    if (((FrameLayout) ViewUtils.findView(rootView, i)) != null) {
                        this.binding = new LayoutStyleHolder((LinearLayout) rootView, titleDescriptionTV);
                        return rootView;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The presenter is released and both fields are cleared, so the fragment keeps no view or
        // presenter references after destruction.
        ActivityLauncher.release(this.presenter);
        this.presenter = null;
        this.binding = null;
    }

    /**
     * The host activity must be a BaseActivity or the cast throws ClassCastException, and the same
     * holds for the two button callbacks below.
     */
    @Override
    public final void onDialogDismiss(int requestCode) {
        ((BaseActivity) this.getActivity()).onDialogDismiss(requestCode);
    }

    @Override
    public final void onNegativeBtnClick(int requestCode, String type, Object extra) {
        ((BaseActivity) this.getActivity()).onNegativeBtnClick(requestCode, type, extra);
    }

    @Override
    public final void onPositiveBtnClick(int requestCode, String type, Object extra) {
        ((BaseActivity) this.getActivity()).onPositiveBtnClick(requestCode, type, extra);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.presenter = ActivityLauncher.create(new SwitchingObserver(this, 15), getActivity());
    }
}
