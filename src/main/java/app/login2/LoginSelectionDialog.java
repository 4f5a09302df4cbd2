/*
 * Full-screen dialog that hosts a LoginSelectionFragment and passes the selected login back to
 * whoever opened it. showDialog stores the mode and session value in the arguments, and
 * onViewCreated hands that same bundle to the child fragment. A selection goes to the parent
 * fragment if it implements LoginSelectionCallback, otherwise to the activity, and then the dialog
 * dismisses itself.
 */
package app.login2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;

public class LoginSelectionDialog extends CallbackDialog implements LoginSelectionCallback
{
    public static void showDialog(int facebookSession, int loginSelectionMode, FragmentManager fragmentManager)
    {
        // The tag passed to removeFragment is the same class-name tag that show() uses below.
        removeFragment(fragmentManager, LoginSelectionDialog.class.toString());
        
        LoginSelectionDialog dialog = new LoginSelectionDialog();
        
        dialog.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
        
        Bundle args = new Bundle();
        
        args.putInt("MODE_KEY", loginSelectionMode);
        
        args.putInt("facebook-session", facebookSession);
        
        dialog.setArguments(args);
        
        dialog.show(fragmentManager, LoginSelectionDialog.class.toString());
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.login_selection_dialog, container, false);
        
        return view;
    }
    
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // On recreation the child fragment manager restores the fragment itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState != null) return;
        
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        
        LoginSelectionFragment fragment = new LoginSelectionFragment();
        
        fragment.setArguments(getArguments());
        
        ft.add(R.id.default_container_fragment, fragment);
        
        ft.commit();
    }
    
    @Override
    public final void onLoginSelected(int facebookSession, int mode)
    {
        if (getParentFragment() instanceof LoginSelectionCallback)
        {
            ((LoginSelectionCallback)getParentFragment()).onLoginSelected(facebookSession, mode);
        }
        
        else if (getActivity() instanceof LoginSelectionCallback)
        {
            ((LoginSelectionCallback)getActivity()).onLoginSelected(facebookSession, mode);
        }
        
        // This runs even when neither the parent nor the activity implements the callback, in
        // which case the selection is dropped.
        dismiss();
    }
}
