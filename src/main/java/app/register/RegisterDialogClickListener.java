/*
 * Handles clicks for RegisterGuideFragment, with the behaviour chosen by the action code given at
 * construction. Code 0 shows the country picker, and any other code falls to the default branch,
 * which does nothing.
 */
package app.register;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.dialog2.CallbackDialog;
import app.language.LanguagePickerDialog;

import com.alivetravel.app.R;

public final class RegisterDialogClickListener implements View.OnClickListener {

    public final int action;
    public final RegisterGuideFragment fragment;

    public RegisterDialogClickListener(RegisterGuideFragment registerGuideFragment, int i) {
        action = i;
        fragment = registerGuideFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // opens the country picker with the currently selected country code
                RegisterGuideFragment dialog = fragment;
                String countryCode = dialog.countryCode;
                FragmentManager fragmentManager = dialog.getChildFragmentManager();
                // Any picker still shown under the same tag is removed first, so a repeated tap
                // does not stack two dialogs. The tag is the class's toString text, and show uses
                // the same text, so the next removal finds this dialog.
                CallbackDialog.removeFragment(fragmentManager, LanguagePickerDialog.class.toString());
                LanguagePickerDialog gameChoiceDialog = new LanguagePickerDialog();
                gameChoiceDialog.setStyle(0, R.style.MtripAlertDialogStyle_translucent);
                Bundle bundle = new Bundle();
                bundle.putString("langKey", countryCode);
                gameChoiceDialog.setArguments(bundle);
                gameChoiceDialog
                        .show(fragmentManager, LanguagePickerDialog.class.toString());
                break;
            default:
                break;
        }
    }
}
