/*
 * Shows the guide registration dialog and keeps the chosen country code in step across the form,
 * the fragment and stored preferences. onCreate reads the code stored under "country_c_sp".
 * onCreateView inflates the layout and builds the binding only when every required view is
 * present, and onViewCreated then fills the country field and wires its listeners, so binding must
 * exist before onViewCreated runs. Tapping the country field opens the picker through
 * RegisterDialogClickListener, and the picker's choice returns through onLocaleSelected, which
 * updates the field, countryCode and the stored value together.
 */
package app.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.binding.AgencyBinding;
import app.dialog2.CallbackDialog;
import app.language.LanguageSelectionListener;
import app.locale.UserPrefs;
import app.messages2.ViewUtils;
import app.task.WaitingTaskAction;
import app.util5.AppUtils;

import com.alivetravel.app.R;
import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.component.EditTextViewOnly;
import com.velbevik.view.component.police.TextViewStyleBase;
import com.velbevik.view.component.police.WaitingButton;

import java.util.Locale;

public class RegisterGuideFragment extends CallbackDialog implements
        LanguageSelectionListener {

    public String countryCode;
    public AgencyBinding binding;

    /**
     * Receives the picked locale. The display name goes to the form, while only the country part
     * is kept, such as "FR" for a French locale. That part is passed under the same "country_c_sp"
     * key that onCreate reads.
     */
    @Override
    public final void onLocaleSelected(Locale locale) {
        ((EditTextViewOnly) this.binding.countryTV).setText(locale.getDisplayCountry());
        this.countryCode = locale.getCountry();
        UserPrefs.getInstance(getContext()).K0("country_c_sp", this.countryCode);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Read once per fragment instance, before any view is built, with an empty string passed
        // as the fallback.
        this.countryCode = UserPrefs.getInstance(getContext()).q0("country_c_sp", "");
    }



    @Override
    public final View onCreateView(LayoutInflater layoutInflater,  ViewGroup viewGroup,  Bundle bundle) {
        AppUtils.adjustDialogInput(this);
        View inflate = layoutInflater.inflate(R.layout.dialog_register_guide, viewGroup, false);
        FrameLayout rootLayout = (FrameLayout) inflate;
        // id of the view being looked up, reported if it is missing
        int missingId = R.id.blurredIV;
        View blurredIV = ViewUtils.findChildViewById(inflate, R.id.blurredIV);
        if (blurredIV != null) {
            missingId = R.id.cityET;
            EditTextFrameLayout cityET = (EditTextFrameLayout) ViewUtils.findChildViewById(inflate, R.id.cityET);
            if (cityET != null) {
                missingId = R.id.countryTV;
                EditTextViewOnly countryTV = (EditTextViewOnly) ViewUtils.findChildViewById(inflate, R.id.countryTV);
                if (countryTV != null) {
                    missingId = R.id.emailET;
                    EditTextFrameLayout emailET = (EditTextFrameLayout) ViewUtils.findChildViewById(inflate, R.id.emailET);
                    if (emailET != null) {
                        missingId = R.id.firstNameET;
                        EditTextFrameLayout firstNameET = (EditTextFrameLayout) ViewUtils.findChildViewById(inflate, R.id.firstNameET);
                        if (firstNameET != null) {
                            missingId = R.id.lastNameET;
                            EditTextFrameLayout lastNameET = (EditTextFrameLayout) ViewUtils.findChildViewById(inflate, R.id.lastNameET);
                            if (lastNameET != null) {
                                missingId = R.id.passwordET;
                                EditTextFrameLayout passwordET = (EditTextFrameLayout) ViewUtils.findChildViewById(inflate, R.id.passwordET);
                                if (passwordET != null) {
                                    missingId = R.id.privacyPolicy;
                                    TextViewStyleBase privacyPolicy = (TextViewStyleBase) ViewUtils.findChildViewById(inflate, R.id.privacyPolicy);
                                    if (privacyPolicy != null) {
                                        missingId = R.id.submitBtn;
                                        // submitBtn, subscribeLL, titleTV and waitingSubmitBtn are
                                        // only checked for presence and are not kept in the
                                        // binding.
                                        if ((TextViewStyleBase) ViewUtils.findChildViewById(inflate, R.id.submitBtn) != null) {
                                            missingId = R.id.subscribeLL;
                                            if ((LinearLayout) ViewUtils.findChildViewById(inflate, R.id.subscribeLL) != null) {
                                                missingId = R.id.subscribeSB;
                                                CheckBox subscribeSB = (CheckBox) ViewUtils.findChildViewById(inflate, R.id.subscribeSB);
                                                if (subscribeSB != null) {
                                                    missingId = R.id.titleTV;
                                                    if ((TextViewStyleBase) ViewUtils.findChildViewById(inflate, R.id.titleTV) != null) {
                                                        missingId = R.id.waitingSubmitBtn;
                                                        if ((WaitingButton) ViewUtils.findChildViewById(inflate, R.id.waitingSubmitBtn)
                                                                != null) {
                                                            // Reached only when all thirteen lookups succeed.
                                                            // The binding receives the root and nine of the
                                                            // views found.
                                                            this.binding = new AgencyBinding(rootLayout, blurredIV, cityET, countryTV, emailET,
                                                                    firstNameET, lastNameET, passwordET, privacyPolicy, subscribeSB);
                                                            return rootLayout;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/entry name so the message
        // identifies the view. A layout missing a required view fails here instead of leaving a
        // partial binding.
        String resourceName = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.countryCode = null;
    }


    @Override
    public final void onViewCreated( View view,  Bundle bundle) {
        super.onViewCreated(view, bundle);
        EditTextFrameLayout editTextFrameLayout = (EditTextViewOnly) this.binding.countryTV;
        String str = this.countryCode;
        // A Locale with an empty language and only a country yields that country's name in the
        // default locale; for example, "DE" shows as "Germany" under an English default.
        // AppUtils.stringOrDefault picks between the stored code and the device locale's country.
        editTextFrameLayout.setText(new Locale("", AppUtils.stringOrDefault(str, Locale.getDefault().getCountry())).getDisplayCountry());
        ((EditTextViewOnly) this.binding.countryTV).setEditTextOnClickListener(new RegisterDialogClickListener(this, 0));
        ((TextViewStyleBase) this.binding.privacyPolicy).setText(AppUtils.htmlToSpanned(getString(R.string.By_creating_a_LUXE_Profile__you_agree_to_our__Terms___Conditions_and_Privacy_Policy___), false, null, null));
        ((TextViewStyleBase) this.binding.privacyPolicy).setOnClickListener(new RegisterDialogClickListener(this, 1));
        ((WaitingButton) view.findViewById(R.id.waitingSubmitBtn)).setWaitingTask(new WaitingTaskAction(this, 9));
    }

}
