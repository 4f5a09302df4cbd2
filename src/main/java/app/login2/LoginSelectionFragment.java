/*
 * Screen that lets the user go back, join or log in, reading its mode and session value from the
 * arguments. Each of its three buttons gets a NavigationClickListener, which opens a
 * RegisterDialog chosen from the mode. When email sign-up is picked, it logs a sign_up analytics
 * event, forwards the request code as the mode through LoginSelectionCallback, and then closes its
 * host.
 */
package app.login2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;

import app.location5.BaseDialogFragment;
import app.util5.AnalyticsLogger;

public class LoginSelectionFragment extends BaseDialogFragment implements EmailSignUpListener
{
    /**
     * Both fields stay 0 without arguments and become -1 when an argument key is missing.
     */
    public int facebookSession;
    
    public int mode;
    
    @Override
    public final void onEmailSelected(int requestCode)
    {
        Bundle bundle = new Bundle();
        
        bundle.putString("method", "email");
        
        AnalyticsLogger.logEvent2(getContext(), "sign_up", bundle);
        
        if (getParentFragment() instanceof LoginSelectionCallback)
        {
            ((LoginSelectionCallback)getParentFragment()).onLoginSelected(facebookSession, requestCode);
        }
        
        else if (getActivity() instanceof LoginSelectionCallback)
        {
            ((LoginSelectionCallback)getActivity()).onLoginSelected(facebookSession, requestCode);
        }
        
        Fragment parent = getParentFragment();
        
        // Inside LoginSelectionDialog the parent is that dialog, so it is dismissed. Otherwise the
        // host activity must be a BaseActivity or the cast throws.
        if (parent instanceof DialogFragment)
        {
            ((DialogFragment)parent).dismiss();
        }
        
        else
        {
            ((BaseActivity)getActivity()).backButton();
        }
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        Bundle bundle = getArguments();
        
        if (bundle != null)
        {
            mode = bundle.getInt("MODE_KEY", -1);
            
            facebookSession = bundle.getInt("facebook-session", -1);
        }
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.login_selection_fragment, container, false);
        
        return view;
    }
    
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        
        // Listener types: 0 goes back, 1 joins, 2 logs in.
        view.findViewById(R.id.backBtn).setOnClickListener(new NavigationClickListener(this, 0));
        
        view.findViewById(R.id.joinMtripBtn).setOnClickListener(new NavigationClickListener(this, 1));
        
        view.findViewById(R.id.loginToMtripBtn).setOnClickListener(new NavigationClickListener(this, 2));
    }
}
