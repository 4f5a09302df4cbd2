package androidx.appcompat.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.velbevik.view.component.AutoCompleteGooglePlaceEditText;
import com.velbevik.view.component.police.WaitingButton;
import com.velbevik.view.travel.segment.item.AddTripItemFragment;
import com.velbevik.view.travel.segment.transport.AddTransportFragment;

import app.chat2.ConversationListDialog;
import app.chat3.ConversationDialog;
import app.executor2.BackgroundExecutor;
import app.helpers.TaskDispatcher;
import app.journal.ui.JournalPublishTask;
import app.login.OktaLoginFragment;
import app.places.PlaceAdapter;
import app.search3.SearchPoiFragment;
import search.SearchStreetFragment;

/** Text watchers of the app's input fields; kind picks what a change of text does. */
public final class InputTextWatcher implements TextWatcher {
    public final Object target;
    public final int kind;

    public InputTextWatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String text = s == null ? "" : s.toString();
        boolean blank = TextUtils.isEmpty(text.trim());
        switch (kind) {
            case 1:
                ((ConversationListDialog) target).sendButton.setEnabled(!blank);
                return;
            case 2:
                ((AlertDialog) target).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(!blank);
                return;
            case 3:
                ((OktaLoginFragment) target).loginButton.setEnabled(!blank);
                return;
            case 4:
                ((AddTripItemFragment) target).updateValidateButton();
                return;
            case 5:
                ((AddTransportFragment) target).updateSubmitState();
                return;
            case 6:
                ((ConversationDialog) target).sendButton.setEnabled(!blank);
                return;
            case 7: {
                SearchPoiFragment fragment = (SearchPoiFragment) target;
                fragment.cleanButton.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
                fragment.scheduleSearch(text);
                return;
            }
            case 8:
                ((WaitingButton) target).setEnabled(!blank);
                return;
            case 9: {
                SearchStreetFragment fragment = (SearchStreetFragment) target;
                fragment.cleanButton.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
                fragment.setSearchQuery(text);
                return;
            }
            case 10:
                // The journal's settings have no save button: each change of the name renames the main journal.
                BackgroundExecutor.runOnIo(new TaskDispatcher(target, text, 24));
                return;
            case 11: {
                View view = ((JournalPublishTask) target).fragment.getView();
                if (view != null) {
                    view.findViewById(com.alivetravel.app.R.id.publishJournalBtn).setEnabled(!blank);
                }
                return;
            }
            case 13:
                ((PlaceAdapter) ((z_2) target).d).getFilter().filter(text);
                return;
            case 14:
                ((AutoCompleteGooglePlaceEditText) target).cleanButton.setVisibility(text.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                return;
            default:
                return;
        }
    }
}
