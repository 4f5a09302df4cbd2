/*
 * Builds an alert from its arguments: a title, a message and up to three buttons, each shown only
 * when its label is not blank. Each static show helper removes any MessageDialog under the
 * class-name tag, fills a Bundle (most of them through createArguments) and shows a new instance.
 * Button clicks go to DialogButtonHandler with 0 for positive, 1 for negative and 2 for neutral,
 * and results reach the host through CallbackDialog. Subclasses replace the content by overriding
 * buildDialog.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;

import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import com.alivetravel.app.R;

public class MessageDialog extends CallbackDialog {

    public static void showAlert(String title, String buttonName, String content, FragmentManager fragmentManager) {
        // Builds its Bundle by hand instead of using createArguments. The request code is fixed at
        // 56200, and the color and auto-dismiss keys are absent, so buildDialog leaves the
        // outside-touch setting alone.
        MessageDialog.removeFragment(fragmentManager, MessageDialog.class.toString());
        MessageDialog messageDialog = new MessageDialog();
        Bundle args = new Bundle();
        args.putInt("facebook-session", 56200);
        args.putString("KEY_BTN_POSITIVE", buttonName);
        args.putString("title_key", title);
        args.putString("KY_TEXT", content);
        messageDialog.setArguments(args);
        messageDialog.show(fragmentManager, MessageDialog.class.toString());
    }

    public static void showAlertSafely(int requestCode, String positiveButtonName, String content, FragmentManager fragmentManager) {
        // Same as show(int, String, String, FragmentManager), except that any exception during
        // removal, creation or showing is swallowed.
        try {
            MessageDialog.removeFragment(fragmentManager, MessageDialog.class.toString());
            MessageDialog messageDialog = new MessageDialog();
            messageDialog.setArguments(MessageDialog.createArguments(requestCode, null, null, null, positiveButtonName, content, null, null, false, false, true));
            messageDialog.show(fragmentManager, MessageDialog.class.toString());
        } catch (Exception ignore) {
        }
    }

    /**
     * The one place that maps parameters to argument keys. buildDialog, styleButtons and
     * CallbackDialog read these keys back. Null strings are stored as null, and buildDialog checks
     * each title and label with isBlank. messageId is stored under the message-text key and passed
     * directly to setMessage.
     */
    public static Bundle createArguments(int requestCode, String title, String negativeButtonName,
                                         String neutralButtonName, String positiveButtonName,
                                         String messageId, String data, Intent customData,
                                         boolean negativeButtonColor, boolean positiveButtonColor,
                                         boolean autoDismiss) {
        final Bundle args = new Bundle();
        args.putInt("facebook-session", requestCode);
        args.putString("title_key", title);
        args.putString("KY_TEXT", messageId);
        args.putString("KEY_BTN_POSITIVE", positiveButtonName);
        args.putString("KEY_BTN_NEUTRAL", neutralButtonName);
        args.putString("KEY_BTN_NEGATIVE", negativeButtonName);
        args.putBoolean("KEY_HAS_RED_NEGATIVE_BTN", negativeButtonColor);
        args.putBoolean("KEY_HAS_RED_POSITIVE_BTN", positiveButtonColor);
        args.putString("KY_DATA", data);
        args.putParcelable("KY_CUST_DATA", customData);
        // buildDialog applies autoDismiss through setCanceledOnTouchOutside.
        args.putBoolean("KEY_BTN_AUTO_DISMISS", autoDismiss);
        return args;
    }

    public static void showAlertWithTitle(int requestCode, FragmentManager fragmentManager,
                                          String negativeButtonName, String positiveButtonName,
                                          String messageId) {
        MessageDialog.removeFragment(fragmentManager, MessageDialog.class.toString());
        MessageDialog messageDialog = new MessageDialog();
        messageDialog.setArguments(MessageDialog.createArguments(requestCode, null, negativeButtonName, null, positiveButtonName, messageId, null, null, false, false, true));
        messageDialog.show(fragmentManager, MessageDialog.class.toString());
    }

    /**
     * One positive button, no title and no negative button.
     */
    public static void show(int requestCode, String positiveButtonName, String content, FragmentManager fragmentManager) {
        showAlertWithTitle(requestCode, fragmentManager, null, positiveButtonName, content);
    }

    /**
     * This overload takes the positive label before the negative one, while showAlertWithData
     * takes the negative label first. The call passes them in the order showAlertWithData expects.
     */
    public static void show(int requestCode, String title, String positiveButtonName, String negativeButtonName,
                            String content, String data, FragmentManager fragmentManager) {
        showAlertWithData(requestCode, title, negativeButtonName, positiveButtonName, content, data, fragmentManager);
    }

    public static void showAlertWithData(int requestCode, String title,
                                         String negativeButtonName, String positiveButtonName,
                                         String messageId, String data, FragmentManager fragmentManager) {
        MessageDialog.removeFragment(fragmentManager, MessageDialog.class.toString());
        MessageDialog messageDialog = new MessageDialog();
        messageDialog.setArguments(MessageDialog.createArguments(requestCode, title, negativeButtonName, null, positiveButtonName, messageId, data, null, false, false, true));
        messageDialog.show(fragmentManager, MessageDialog.class.toString());
    }

    /**
     * The title parameter goes into the message-text slot, so it is shown as the body and the
     * title stays unset. negativeIsRed sets the red-negative flag read by styleButtons.
     */
    public static void showAlertWithRedNegative(int requestCode, String negativeButtonName,
                                                String positiveButtonName, String title, String data,
                                                boolean negativeIsRed, FragmentManager fragmentManager) {
        MessageDialog.removeFragment(fragmentManager, MessageDialog.class.toString());
        MessageDialog messageDialog = new MessageDialog();
        messageDialog.setArguments(MessageDialog.createArguments(requestCode, null, negativeButtonName, null, positiveButtonName, title, data, null, negativeIsRed, false, true));
        messageDialog.show(fragmentManager, MessageDialog.class.toString());
    }

    public static void showAlertWithAllButtons(int requestCode, String title,
                                               String negativeButtonName, String neutralButtonName,
                                               String positiveButtonName, String messageId, FragmentManager fragmentManager) {
        MessageDialog.removeFragment(fragmentManager, MessageDialog.class.toString());
        MessageDialog messageDialog = new MessageDialog();
        // autoDismiss is false, so touching outside does not cancel this dialog.
        messageDialog.setArguments(MessageDialog.createArguments(requestCode, title, negativeButtonName, neutralButtonName, positiveButtonName, messageId, null, null, false, false, false));
        messageDialog.show(fragmentManager, MessageDialog.class.toString());
    }

    public static void showAlertWithIntent(int requestCode, String negativeButtonName,
                                           String positiveButtonName, String title,
                                           String data, Intent intent, FragmentManager fragmentManager) {
        MessageDialog.removeFragment(fragmentManager, MessageDialog.class.toString());
        MessageDialog messageDialog = new MessageDialog();
        // The Intent is stored as custom data, which CallbackDialog's notify helpers read back. As
        // in showAlertWithRedNegative, title becomes the message body, and autoDismiss is false.
        messageDialog.setArguments(MessageDialog.createArguments(requestCode, null, negativeButtonName, null, positiveButtonName, title, data, intent, false, false, false));
        messageDialog.show(fragmentManager, MessageDialog.class.toString());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no fragment view, all content comes from the AlertDialog. onViewCreated runs only
        // for a non-null view, so BaseDialog's delegate is never created here and its null checks
        // apply.
        return null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Bypasses BaseDialog.onCreateDialog, so its no-title, transparent-background and cancel
        // settings do not apply to this dialog.
        return buildDialog();
    }

    public androidx.appcompat.app.AlertDialog buildDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.MtripAlertDialogStyle);
        Bundle bundle = getArguments();
        // getArguments is used without a null check, so this default build requires arguments to
        // be set before the dialog is shown.
        String title = bundle.getString("title_key");
        if (!AppUtils.isBlank(title)) {

            builder.setTitle(title);

        }
        String btnPositive = bundle.getString("KEY_BTN_POSITIVE");
        if (!AppUtils.isBlank(btnPositive)) {

            // positive button text and listener
            DialogButtonHandler handler = new DialogButtonHandler(this, 0);
            // 0 marks the positive button, 1 the negative and 2 the neutral, and the handler
            // receives that value.
            builder.setPositiveButton(btnPositive, handler);

        }
        String btnNegative = bundle.getString("KEY_BTN_NEGATIVE");
        if (!AppUtils.isBlank(btnNegative)) {

            // negative button text and listener
            DialogButtonHandler handler = new DialogButtonHandler(this, 1);
            builder.setNegativeButton(btnNegative, handler);

        }
        String btnNeutral = bundle.getString("KEY_BTN_NEUTRAL");
        if (!AppUtils.isBlank(btnNeutral)) {

            // neutral button text and listener
            DialogButtonHandler handler = new DialogButtonHandler(this, 2);
            builder.setNeutralButton(btnNeutral, handler);

        }
        // message text
        builder.setMessage(bundle.getString("KY_TEXT"));
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogShowListener(this, dialog, 0));
        // Applied only when the key exists. showAlert's hand-built Bundle lacks it.
        if (bundle.containsKey("KEY_BTN_AUTO_DISMISS")) {
            dialog.setCanceledOnTouchOutside(bundle.getBoolean("KEY_BTN_AUTO_DISMISS"));
        }
        return dialog;
    }

    /**
     * Must run after the dialog is shown, because AlertDialog.getButton returns null until then
     * and each button is dereferenced here.
     */
    public final void styleButtons(androidx.appcompat.app.AlertDialog dialog) {
        final Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setBackgroundColor(0);

        final Button neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        neutralButton.setBackgroundColor(0);

        final Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setBackgroundColor(0);

        final Context context = getContext();
        // Without a context, the backgrounds are still cleared but the text colors stay as themed.
        if (context != null) {
            final ColorStateList mainColor = androidx.appcompat.content.res.AppCompatResources.getColorStateList(context, R.drawable._txt_icon_button_main_color);
            final ColorStateList redColor = androidx.appcompat.content.res.AppCompatResources.getColorStateList(context, R.drawable._txt_icon_destructive_color);
            // Red applies only to a flagged negative or positive button. The neutral button always
            // uses the main color.
            final boolean hasRedNegativeButton = TravelUtils.getBooleanCompat(getArguments(), "KEY_HAS_RED_NEGATIVE_BTN");
            negativeButton.setTextColor(hasRedNegativeButton ? redColor : mainColor);
            neutralButton.setTextColor(mainColor);
            final boolean hasRedPositiveButton = TravelUtils.getBooleanCompat(getArguments(), "KEY_HAS_RED_POSITIVE_BTN");
            positiveButton.setTextColor(hasRedPositiveButton ? redColor : mainColor);
        }
    }
}
