package app.dialog2;

import android.content.DialogInterface;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;

import app.executor2.BackgroundExecutor;
import app.guide.action.GuideActionTask;
import app.guide.action.NavigationHelper;
import app.travel.util.TravelUtils;
import app.util3.AppUtils;
import app.util5.AnalyticsLogger;

public final class InputDialogClickListener implements DialogInterface.OnClickListener {
    public final int whichBtn;
    /**
     * Its type depends on the branch: an AppCompatEditText for index 0 and a String for any other
     * index.
     */
    public final Object o_context;
    public final MessageDialog dialog;

    public InputDialogClickListener(MessageDialog dialog, Object o_context, int whichBtn) {
        this.whichBtn = whichBtn;
        this.dialog = dialog;
        this.o_context = o_context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        switch (this.whichBtn) {
            case 0: {
                InputDialogFragment textDialog = (InputDialogFragment) this.dialog;
                InputDialogFragment dialog1 = textDialog;
                // The text is read at tap time, so it includes every edit made while the dialog
                // was open.
                String text = ((AppCompatEditText) this.o_context).getText().toString();
                CallbackDialog.notifyPositiveClickWithData(dialog1, text);
                AppUtils.hideKeyboardFromFocus(textDialog.getActivity());
                dialog1.dismiss();
                break;
            }

            default: {
                ContactDialog contactDialog = (ContactDialog) this.dialog;
                ContactDialog contactDialog2 = contactDialog;
                if (whichButton == 0) {
                    AnalyticsLogger.logShare(contactDialog.getContext(), -1, "user_page");
                    FragmentActivity activity = contactDialog.getActivity();

                    // Skipped when the activity is destroyed, so the task never receives a dead
                    // activity.
                    if (!TravelUtils.isActivityDestroyed(activity)) {
                        BackgroundExecutor.runOnRender(new GuideActionTask(17, activity));
                    }
                } else if (whichButton == 1) {
                    String contact = "https://" + (String) this.o_context;
                    NavigationHelper.openLinkExternally(contactDialog.getActivity(), contact);
                }

                contactDialog2.dismiss();

            }
        }
    }
}
