/*
 * Click handler for the three LoginSelectionFragment buttons, switching on the type fixed at
 * construction. Type 0 closes the parent dialog or steps back in the activity. Type 1 and any
 * other value open a RegisterDialog in the fragment's child fragment manager, with a mode derived
 * from the fragment's mode.
 */
package app.login2;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.velbevik.view.BaseActivity;

public final class NavigationClickListener implements View.OnClickListener
{
    public final int type;
    
    public final LoginSelectionFragment fragment;
    
    public NavigationClickListener(LoginSelectionFragment fragment2, int type)
    {
        this.type = type;
        
        fragment = fragment2;
    }
    
    @Override
    public final void onClick(final View v)
    {
        switch (type)
        {
            case 0:
            {
                Fragment parent = fragment.getParentFragment();

                if (parent instanceof DialogFragment)
                {
                    ((DialogFragment)parent).dismiss();
                }

                // if no dialog, let the activity go back
                else
                {
                    ((BaseActivity)fragment.getActivity()).backButton();
                }

                break;
            }

            case 1:
            {
                // Join mapping: 54 becomes 55, 53 becomes 52, and every other mode, including -1,
                // becomes 49.
                if (fragment.mode == 54)
                {
                    RegisterDialog.showDialog(55, fragment.getChildFragmentManager());
                }

                else if (fragment.mode == 53)
                {
                    RegisterDialog.showDialog(52, fragment.getChildFragmentManager());
                }

                else
                {
                    RegisterDialog.showDialog(49, fragment.getChildFragmentManager());
                }

                break;
            }

            default:
            {
                // Login mapping: 54 stays 54, 53 becomes 51, 47 becomes 48, and any other mode
                // shows nothing. RegisterDialog gives only 54 and 51 the sign-in layout, so 48
                // takes its sign-up branch.
                if (fragment.mode == 54)
                {
                    RegisterDialog.showDialog(54, fragment.getChildFragmentManager());
                }

                else if (fragment.mode == 53)
                {
                    RegisterDialog.showDialog(51, fragment.getChildFragmentManager());
                }

                else if (fragment.mode == 47)
                {
                    RegisterDialog.showDialog(48, fragment.getChildFragmentManager());
                }

                break;
            }
        }
    }
}
