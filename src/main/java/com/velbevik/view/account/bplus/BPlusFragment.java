/*
 * Dialog that either submits an activation or unlinks, chosen once in onCreate from the
 * "activate_bplus" argument and read again in onViewCreated to label the submit button and to show
 * or hide the do-it-later link. The waiting submit button and a Result2 helper built around it and
 * the root view are created together once the view exists, and onPositiveAction stops the button's
 * loading state. onDestroy drops the helper's view references and both fields so the destroyed
 * views are not held.
 */
package com.velbevik.view.account.bplus;

import app.guide.ClickRouter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.database.DelegatingHandler;

import app.travel.util.TravelUtils;

import com.alivetravel.app.R;
import com.velbevik.view.component.police.WaitingButton;

import forms.Result2;

import app.location5.BaseDialogFragment;

public class BPlusFragment extends BaseDialogFragment {
    public Result2 submitHelper;
    public WaitingButton submitButton;
    public boolean activateBplus;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activateBplus = TravelUtils.getBooleanCompat(getArguments(), "activate_bplus");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.b_plus_fragment, viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (submitHelper != null) {
            submitHelper.waitingButton = null;
            submitHelper.rootView = null;
            submitHelper = null;
        }
        submitButton = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Submit Button
        TextView submitTV = view.findViewById(R.id.SubmitBtn);
        // activateBplus must already be set by onCreate, because both the button label here and
        // the do-it-later link below depend on it.
        if (activateBplus) {
            submitTV.setText(R.string.Submit);
        } else {
            submitTV.setText(R.string.Unlink);
        }
        submitButton = view.findViewById(R.id.submitWaitingBtn);
        // The helper gets the same flag, the button and the root view; onDestroy later clears its
        // waitingButton and rootView fields.
        submitHelper = new Result2(activateBplus, submitButton, view);
        submitButton.setWaitingTask(new DelegatingHandler(this, 21));
        View doItLaterTV = view.findViewById(R.id.doItLaterTV);
        // The postpone option exists only in activation mode; when unlinking it is hidden with
        // GONE so it takes no layout space.
        if (activateBplus) {
            doItLaterTV.setVisibility(View.VISIBLE);
            doItLaterTV.setOnClickListener(new ClickRouter(this,19));
        } else {
            doItLaterTV.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPositiveAction() {
        // The button is null before the view is created and after onDestroy, so this guard keeps
        // the call off a released view.
        if (submitButton != null) {
            submitButton.hideLoading();
        }
    }
}
