/*
 * Full-screen sign-up or sign-in dialog whose fields and texts depend on a mode read from its
 * arguments. onViewCreated binds the input fields and picks the layout. Modes 54 and 51 show the
 * sign-in texts, the prefilled email and the forgot-password button. Every other mode shows the
 * sign-up texts plus the first-name and confirm-password groups. Forgot-password requests, dialog
 * button callbacks and the password length check all read those bound fields, which onDestroy
 * clears again. Network work is handed to a GuideActionTask on a BackgroundExecutor.
 */
package app.login2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.component.police.WaitingButton;

import app.handler.ActionHandler;
import app.agenda.ActionClickListener;
import app.dialog2.CallbackDialog;
import app.guide3.GuideActionTask;
import app.executor2.BackgroundExecutor;
import app.travel.util.TravelUtils;
import app.trip.support.TripHelper;
import app.util5.AppUtils;
import app.util5.SessionStore;

public class RegisterDialog extends CallbackDialog implements View.OnClickListener
{
    public EditTextFrameLayout firstNameField;

    public EditTextFrameLayout emailField;

    public EditTextFrameLayout passwordField;
    
    public EditTextFrameLayout confirmPasswordField;
    
    public TextView registerButton;
    
    /**
     * Set in onCreate; it is -1 when there are no arguments or no MODE_KEY entry.
     */
    public int mode;

    public static void showDialog(int mode, FragmentManager fragmentManager)
    {
        removeFragment(fragmentManager, RegisterDialog.class.toString());

        RegisterDialog dialog = new RegisterDialog();

        dialog.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);

        Bundle args = new Bundle();

        args.putInt("MODE_KEY", mode);

        dialog.setArguments(args);

        dialog.show(fragmentManager, RegisterDialog.class.toString());
    }

    @Override
    public final void onClick(final View view)
    {
        // Only forgotPwdBtn is routed here; clicks on any other view are ignored.
        if (view.getId() == R.id.forgotPwdBtn)
        {
            String email = null;

            // Modes 54 and 51 read the address from emailField. Other modes read firstNameField, which
            // must hold at least 2 characters before the email check.
            if (mode == 54 || mode == 51)
            {
                email = emailField.getText().toString();
            }

            else
            {
                email = firstNameField.getText().toString();

                if (email.length() < 2)
                {
                    TripHelper.showMissingInfoError(R.string.Please_enter_a_valid_email_address_associated_with_your_account_so_that_we_can_send_you_your_account_information, getActivity());

                    return;
                }
            }

            // The checks run in order: email format, then network, then a live activity. The first
            // failure shows its message or just returns, and no task starts.
            if (!AppUtils.isValidEmail(email))
            {
                TripHelper.showCancelableResource(R.string.Please_enter_a_valid_email, getActivity());

                return;
            }

            else if (!TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, this))
            {
                return;
            }

            final FragmentActivity activity = getActivity();

            if (TravelUtils.isActivityDestroyed(activity))
            {
                return;
            }

            // Passes the address with code 6 to GuideActionTask, run through runOnIo.
            BackgroundExecutor.runOnIo(new GuideActionTask(activity, email, 6));
        }
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        Bundle bundle = getArguments();
        
        mode = bundle != null ? bundle.getInt("MODE_KEY", -1) : -1;
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.register_dialog, container, false);
        
        return view;
    }
    
    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        
        // Drops the view references; they stay null until onViewCreated binds them again.
        registerButton = null;
        
        firstNameField = (emailField = null);
        
        passwordField = (confirmPasswordField = null);
    }

    @Override
    public final void onNegativeBtnClick(int requestCode, String s, Object object)
    {
        // Only the confirm-account message's request code is handled. The email is read from
        // emailField without a format check and sent with code 0 through execute rather than
        // runOnIo.
        if (requestCode == R.string.Please_confirm_your_account_before_logging_in___If_you_did_not_receive_a_confirmation_email__please_check_your_spam_folder_or_click_here_to_resend_the_confirmation_email__)
        {
            final String email = emailField.getText().toString();

            final FragmentActivity activity = getActivity();

            // The task starts only if the activity is still alive and the network check passes.
            if (!TravelUtils.isActivityDestroyed(activity) && TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, activity))
            {
                BackgroundExecutor.execute(new GuideActionTask(activity, email, 0));
            }
        }
    }

    @Override
    public final void onPositiveBtnClick(int requestCode, String s, Object object)
    {
        // For request code 56900 the string argument goes through the same email, network and
        // activity checks as the forgot-password path, and then starts the same code-6 task.
        if (requestCode == 56900)
        {
            if (!AppUtils.isValidEmail(s))
            {
                TripHelper.showCancelableResource(R.string.Please_enter_a_valid_email, getActivity());

                return;
            }

            else if (!TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, this))
            {
                return;
            }

            final FragmentActivity activity = getActivity();

            if (TravelUtils.isActivityDestroyed(activity))
            {
                return;
            }

            BackgroundExecutor.runOnIo(new GuideActionTask(activity, s, 6));
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        
        Context context = getContext();
        
        // The ActionClickListener here is the app.agenda one, built with this dialog and code 14.
        view.findViewById(R.id.backBtn).setOnClickListener(new ActionClickListener(this, 14));
        
        TextView titleView = view.findViewById(R.id.titleDescriptionTV);
        
        firstNameField = view.findViewById(R.id.firstNameET);
        
        emailField = view.findViewById(R.id.emailET);
        
        passwordField = view.findViewById(R.id.passwordET);
        
        passwordField.setHint(getString(R.string.Your_password));
        
        confirmPasswordField = view.findViewById(R.id.confirmPasswordET);
        
        View forgotPwdBtn = view.findViewById(R.id.forgotPwdBtn);
        
        // Hidden by default; only the sign-in modes show it again below.
        forgotPwdBtn.setVisibility(View.GONE);
        
        forgotPwdBtn.setOnClickListener(this);
        
        registerButton = view.findViewById(R.id.registerBtn);
        
        final WaitingButton waitingButton = ((WaitingButton)view.findViewById(R.id.registerWaitingButton));
        
        // The waiting button runs an ActionHandler bound to this dialog with code 22.
        waitingButton.setWaitingTask(new ActionHandler(this, 22));
        
        // Mode 54 also forces emailField visible, while mode 51 leaves it at its layout
        // visibility. Both prefill it with the stored user's email.
        if (mode == 54)
        {
            titleView.setText(R.string.Sign_In);
            
            registerButton.setText(R.string.Log_in);
            
            emailField.setVisibility(View.VISIBLE);
            
            emailField.setText(SessionStore.getInstance(getContext()).loadUserData(context).email);
            
            forgotPwdBtn.setVisibility(View.VISIBLE);
        }
        
        else if (mode == 51)
        {
            registerButton.setText(R.string.Log_in);
            
            titleView.setText(R.string.Sign_In);
            
            emailField.setText(SessionStore.getInstance(getContext()).loadUserData(context).email);
            
            forgotPwdBtn.setVisibility(View.VISIBLE);
        }
        
        else
        {
            // Reached for every mode other than 54 and 51, including -1 and the 48, 49, 52 and 55
            // codes that NavigationClickListener passes.
            registerButton.setText(R.string.Join);
            
            titleView.setText(R.string.Sign_Up);
            
            view.findViewById(R.id.firstNameGroup).setVisibility(View.VISIBLE);
            
            view.findViewById(R.id.confirmPasswordGroup).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static helper that marks the field with an error when its text has fewer than 6 characters.
     * A 5-character password sets the error and returns false. A 6-character one returns true and
     * leaves any earlier error as it is.
     */
    public static boolean isPasswordValid(RegisterDialog dialog, final EditTextFrameLayout passwordLayout)
    {
        boolean success = true;

        if (passwordLayout.getText().length() < 6)
        {
            passwordLayout.setError(dialog.getString(R.string.Please_enter_a_password_of_at_least_decimalValue__characters, 6));

            success = false;
        }

        return success;
    }
}
