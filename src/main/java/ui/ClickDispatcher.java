/*
 * Routes clicks for many screens through one View.OnClickListener. The constructor stores a target
 * object and an integer kind, and onClick switches on kind and casts target to the type that kind
 * expects. A mismatched pair throws ClassCastException when the click happens, not when the
 * dispatcher is built. Any kind outside 0 to 19 falls to the default branch. Many branches only
 * dismiss or go back; others show a dialog on the target's child fragment manager or update a
 * field in place.
 */
package ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.component.AutoCompleteGooglePlaceEditText;
import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.guide.GuideActivityFragment;
import com.velbevik.view.itinerary.load.ItineraryLoadActivity;
import com.velbevik.view.itinerary.userreview.UserReviewFragment;
import com.velbevik.view.map.explorer.ExplorerMapFragment;
import com.velbevik.view.map.gps.WaitingGPSFragment;
import com.velbevik.view.poi.BaseBrowsePoiActivity;
import com.velbevik.view.settings.TransportMapActivity;

import app.dialog2.CallbackDialog;
import app.dialog2.ContactDialog;
import app.dialog2.MessageDialog;
import app.dialog2.PhotoSourceDialog;

import app.util5.AppUtils;
import app.util5.SessionStore;

import app.share2.ShareItemFragment;
import app.picture.ui.PictureJournalFragment;
import ui.carousel.CarouselController;
import app.gallery2.GalleryItem;
import app.notes.EditNoteFragment;
import app.search.SearchDialogFragment;
import app.task4.TaskRunner;
import app.travel.util.TravelUtils;
import app.guide.action.NavigationHelper;
import app.picture3.PictureFullScreenFragment;
import app.review.ui.RateReviewDialog;
import app.profile2.UserStatsFragment;
import app.login2.LoginSelectionDialog;
import app.guide12.GuidePanelDialog;
import app.locale.UserPrefs;
import permission.location.LocationPermissionFlow;
import app.gps.NavigationWaitingGpsFragment;
import app.map.marker.SafetyPoiGoogleFragment;
import app.journal.note.JournalEditNoteDialog;
import app.covid.amenity.AmenityCovidListDialog;
import input.ClearableInput;
import input.ActionField;
import input.PasswordField;

public final class ClickDispatcher implements View.OnClickListener
{
    /**
     * Picks the branch in onClick, and with it the runtime type that target must have.
     */
    public final int kind;

    /**
     * Object the chosen branch acts on; it is cast per kind, so it must match the kind it was
     * paired with.
     */
    public final Object target;

    public ClickDispatcher(Object obj, int i)
    {
        kind = i;
        target = obj;
    }

    @Override
    public void onClick(View view)
    {
        // Note title for case 3; it keeps this initial value when the fragment has no pager.
        String s = "";
        switch(kind)
        {
        // Clear button of the autocomplete field: the field's own clean listener runs first, if
        // one is set, and then the text is emptied.
        case 0: // '\0'
            AutoCompleteGooglePlaceEditText autocompletegoogleplaceedittext = (AutoCompleteGooglePlaceEditText)target;
            View.OnClickListener onclicklistener = autocompletegoogleplaceedittext.cleanButtonClickListener;
            if(onclicklistener != null)
                onclicklistener.onClick(view);
            autocompletegoogleplaceedittext.textField.setText("");
            return;

        // Same as case 0 for EditTextFrameLayout, but focus goes back to the emptied field so
        // typing can resume.
        case 1: // '\001'
            EditTextFrameLayout edittextframelayout = (EditTextFrameLayout)target;
            View.OnClickListener onclicklistener1 = edittextframelayout.clearListener;
            if(onclicklistener1 != null)
                onclicklistener1.onClick(view);
            edittextframelayout.editText.setText("");
            AppUtils.focusEditText(edittextframelayout.editText);
            return;

        case 2: // '\002'
            ((ShareItemFragment)target).dismiss();
            return;

        case 3: // '\003'
            // The current carousel item's title seeds the note editor; currentItem is cast to
            // GalleryItem, so the carousel must hold those.
            PictureJournalFragment picturejournalfragment = (PictureJournalFragment)target;
            CarouselController carouselcontroller = picturejournalfragment.pager;
            if(carouselcontroller != null)
                s = ((GalleryItem)carouselcontroller.currentItem).title;
            FragmentManager childfragmentmanager = picturejournalfragment.getChildFragmentManager();
            Bundle bundle = new Bundle();
            bundle.putString("KY_DATA", s);
            bundle.putBoolean("is_journal_picture", true);
            // The class name string is the tag for both removeFragment and show, so the two calls
            // must use the same key.
            CallbackDialog.removeFragment(childfragmentmanager, EditNoteFragment.class.toString());
            EditNoteFragment editnotefragment = new EditNoteFragment();
            // Style 0 is DialogFragment.STYLE_NORMAL; only the theme changes, to the full-screen
            // one.
            editnotefragment.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
            editnotefragment.setArguments(bundle);
            editnotefragment.show(childfragmentmanager, EditNoteFragment.class.toString());
            return;

        case 4: // '\004'
            // Opens the search dialog full screen over the explorer map, with the K_I_D_M flag set
            // to true in its arguments.
            FragmentManager childfragmentmanager1 = ((ExplorerMapFragment)target).getChildFragmentManager();
            CallbackDialog.removeFragment(childfragmentmanager1, SearchDialogFragment.class.toString());
            SearchDialogFragment searchdialogfragment = new SearchDialogFragment();
            searchdialogfragment.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
            Bundle bundle1 = new Bundle();
            bundle1.putBoolean("K_I_D_M", true);
            searchdialogfragment.setArguments(bundle1);
            searchdialogfragment.show(childfragmentmanager1, SearchDialogFragment.class.toString());
            return;

        case 5: // '\005'
            // Here target is a TaskRunner that wraps the map fragment; the transport map activity
            // starts with a clear-top launch only when that fragment's activity is still usable.
            FragmentActivity activity1 = ((ExplorerMapFragment)((TaskRunner)target).target).getActivity();
            if(!TravelUtils.isActivityUnavailable(activity1))
                NavigationHelper.launchActivityClearTop(activity1, new Intent(activity1, TransportMapActivity.class), false);
            return;

        case 6: // '\006'
            // Inside a dialog, dismissing the parent dialog closes the picture; otherwise the
            // hosting activity, which must be a BaseActivity, handles it as a back press.
            Fragment fragment = (PictureFullScreenFragment)target;
            if(fragment.getParentFragment() instanceof DialogFragment)
                ((DialogFragment)fragment.getParentFragment()).dismiss();
            else
                ((BaseActivity)fragment.getActivity()).backButton();
            return;

        case 7: // '\007'
            ItineraryLoadActivity itineraryloadactivity = (ItineraryLoadActivity)target;
            // The refresh indicator is switched on before refresh2 runs; nothing in this branch
            // switches it off.
            itineraryloadactivity.refreshLayout.setRefreshing(true);
            itineraryloadactivity.viewModel.refresh2();
            return;

        case 8: // '\b'
            ((RateReviewDialog)target).dismiss();
            return;

        case 9: // '\t'
            ((UserReviewFragment)target).dismissOrGoBack();
            return;

        case 10: // '\n'
            UserStatsFragment userstatsfragment = (UserStatsFragment)target;
            // Logged-in users get the contact dialog on the child manager; others get the login
            // chooser on the manager returned by findSupportFragmentManager.
            if(SessionStore.isLoggedIn(userstatsfragment.getContext()))
            {
                FragmentManager fragmentmanager = userstatsfragment.getChildFragmentManager();
                CallbackDialog.removeFragment(fragmentmanager, ContactDialog.class.toString());
                ContactDialog contactdialog = new ContactDialog();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("facebook-session", -111);
                contactdialog.setArguments(bundle2);
                contactdialog.show(fragmentmanager, ContactDialog.class.toString());
            } else
            {
                LoginSelectionDialog.showDialog(54, 54, userstatsfragment.findSupportFragmentManager());
            }
            return;

        case 11: // '\013'
            // Logout confirmation: the button labels come from string resources, and
            // Log_out_from_account is passed both as a resource id and as resolved text.
            String s2 = GuidePanelDialog.DIALOG_TAG;
            Fragment guidefragment = (GuidePanelDialog)target;
            String s4 = guidefragment.getString(R.string.Logout);
            String s5 = guidefragment.getString(R.string.Cancel);
            String s6 = guidefragment.getString(R.string.Log_out_from_account);
            MessageDialog.showAlertWithTitle(R.string.Log_out_from_account, guidefragment.getChildFragmentManager(), s4, s5, s6);
            return;

        case 12: // '\f'
            // Empties the field in place through Editable.clear, then refresh lets the input
            // update its own state; nothing happens when inputField is null.
            ClearableInput clearableinput = (ClearableInput)target;
            EditText edittext1 = clearableinput.inputField;
            if(edittext1 != null)
            {
                Editable editable = edittext1.getText();
                if(editable != null)
                    editable.clear();
                clearableinput.refresh();
            }
            return;

        case 13: // '\r'
            ((ActionField)target).onActivate();
            return;

        case 14: // '\016'
            // Toggles masking of the password text. The cursor is read first because swapping the
            // transformation method can move it, and getSelectionEnd returns -1 when there is no
            // selection, which the i >= 0 check skips.
            PasswordField passwordfield = (PasswordField)target;
            TextView textview = passwordfield.textView;
            if(textview != null)
            {
                int i = textview.getSelectionEnd();
                TextView textview1 = passwordfield.textView;
                // Masked text is revealed by removing the transformation; any other state,
                // including no method at all, gets the masking instance.
                if(textview1 != null && (textview1.getTransformationMethod() instanceof PasswordTransformationMethod))
                    passwordfield.textView.setTransformationMethod(null);
                else
                    passwordfield.textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                if(i >= 0)
                    passwordfield.textView.setSelection(i);
                passwordfield.refresh();
            }
            return;

        case 15: // '\017'
            ((GuideActivityFragment)target).dismissOrGoBack();
            return;

        case 16: // '\020'
            // The stored GPS mode cycles 801 to 2, 2 to 739, and any other value to 801; for
            // example, a stored 2 becomes 739, and the new value is saved and shown.
            WaitingGPSFragment waitinggpsfragment = (WaitingGPSFragment)target;
            BaseTask userprefs = UserPrefs.getInstance(waitinggpsfragment.getContext());
            int i1 = userprefs.getInt(739, "GPS_MODE");
            int k1;
            if(i1 == 801)
                k1 = 2;
            else
            if(i1 == 2)
                k1 = 739;
            else
                k1 = 801;
            userprefs.putInt(k1, "GPS_MODE");
            waitinggpsfragment.updateStatusText(k1);
            // The navigation variant only saves and shows the new mode; other screens then resume
            // the permission flow with the dialog that matches the new mode.
            if(!(waitinggpsfragment instanceof NavigationWaitingGpsFragment))
            {
                if(k1 == 739)
                    LocationPermissionFlow.resumeFlow(waitinggpsfragment.secondaryDialog, waitinggpsfragment);
                else
                if(k1 == 801)
                    LocationPermissionFlow.resumeFlow(waitinggpsfragment.tertiaryDialog, waitinggpsfragment);
                else
                {
                    // Only a new mode of 2 reaches this branch, and it also sets gpsModeDefaulted
                    // before the primary dialog resumes.
                    waitinggpsfragment.gpsModeDefaulted = true;
                    LocationPermissionFlow.resumeFlow(waitinggpsfragment.primaryDialog, waitinggpsfragment);
                }
            }
            return;

        case 17: // '\021'
            ((SafetyPoiGoogleFragment)target).fitCameraToPoi();
            return;

        case 18: // '\022'
            // The photo source chooser opens on the note dialog's child fragment manager, with
            // false as its first argument.
            PhotoSourceDialog.showPhotoSourceDialog(false, ((JournalEditNoteDialog)target).getChildFragmentManager());
            return;

        case 19: // '\023'
            int j = BaseBrowsePoiActivity.RESULT_NONE;
            ((BaseBrowsePoiActivity)target).backButton();
            return;

        // Every unlisted kind ends here, so target must be an AmenityCovidListDialog.
        default:
            ((AmenityCovidListDialog)target).dismiss();
            return;
        }
    }
}
