/*
 * Turns taps on the expense edit screen into actions, with one listener instance per control
 * chosen by the integer clickId. Each branch reads state from the ExpenseEditFragment it holds,
 * mainly expenseDraft, and opens a dialog on that fragment's child fragment manager: a selection
 * list, a date picker, a currency picker, a full-screen receipt viewer, or the photo source
 * choice. The fragment's public fields are the only state shared with it.
 */
package app.expense.edit;

import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;
import app.dialog2.PhotoSourceDialog;
import app.expense.Expense;
import app.expense.ExpenseOption;
import list.model.ContactInfo;
import app.picture2.PictureFragmentFactory;
import app.poi2.Currency2;
import app.currencypicker.CurrencyPickerDialog;
import app.datepicker.TripUtils;
import app.messages2.ViewUtils;
import app.selection2.SelectionDialogFragment;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;

import android.os.Bundle;

public final class ExpenseClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 is payment method, 1 category, 2 date, 3 currency, 4
     * receipt viewer, and 5 or any other value the add-picture flow, as wired in
     * ExpenseEditFragment.onViewCreated.
     */
    public final int clickId;
    public final ExpenseEditFragment fragment;

    public ExpenseClickListener(ExpenseEditFragment fragment, int clickId) {
        this.clickId = clickId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (clickId) {
            case 0: {
                ExpenseEditFragment fragment = this.fragment;
                // Opening the list clears any validation error on the field and hides its error
                // icon before the user picks.
                fragment.paymentMethodView.clearError();
                fragment.paymentErrorIcon.setVisibility(View.GONE);

                // -1 is passed as the selected id when there is no draft or it has no payment
                // method yet; otherwise the option's remoteId is passed.
                int selectedId = -1;
                Expense expenseDraft = fragment.expenseDraft;
                ExpenseOption paymentMethod;
                if (expenseDraft != null && (paymentMethod = expenseDraft.paymentMethod) != null) {
                    selectedId = paymentMethod.remoteId;
                }

                // Kind 1 is the kind applyExpenseSelection treats as payment method; the category
                // branch below uses kind 2.
                SelectionDialogFragment.showDialog(1, selectedId, fragment.getChildFragmentManager());
                return;
            }
            case 1: {
                ExpenseEditFragment fragment = this.fragment;
                fragment.categoryView.clearError();
                fragment.categoryErrorIcon.setVisibility(View.GONE);

                int selectedId = -1;
                Expense expenseDraft = fragment.expenseDraft;
                ExpenseOption category;
                if (expenseDraft != null && (category = expenseDraft.category) != null) {
                    selectedId = category.remoteId;
                }

                SelectionDialogFragment.showDialog(2, selectedId, fragment.getChildFragmentManager());
                return;
            }
            case 2: {
                ExpenseEditFragment fragment = this.fragment;
                // Seeds the picker with the current expenseDate and passes the fragment, a
                // DateConsumer, whose setDate stores and displays the chosen date.
                TripUtils.showDatePicker(fragment.expenseDate, null, null, true, fragment, fragment.getChildFragmentManager());
                return;
            }
            case 3: {
                ExpenseEditFragment fragment = this.fragment;

                int selectedId = -1;
                Expense expenseDraft = fragment.expenseDraft;
                Currency2 currency;
                // Currencies are identified by dbId rather than remoteId, the same value
                // onCurrencyPicked stores in preferences.
                if (expenseDraft != null && (currency = expenseDraft.currency) != null) {
                    selectedId = currency.dbId;
                }

                CurrencyPickerDialog.showCurrencyPicker(selectedId,
                        fragment.getChildFragmentManager());
                return;
            }
            case 4: {
                ExpenseEditFragment fragment = this.fragment;
                // The viewer opens only when pictures are allowed and the draft already has a
                // receipt name; otherwise the tap does nothing.
                if (!fragment.canAddPicture) {
                    return;
                }

                Expense expenseDraft = fragment.expenseDraft;
                if (expenseDraft == null || AppUtils.isBlank(expenseDraft.receiptName)) {
                    return;
                }

                Uri pictureUri = fragment.pictureUri;
                // The picture details travel in ContactInfo fields: firstName holds the receipt
                // name, email the receipt URL when it is a valid http URL, and phone the local
                // pictures directory for the draft's sequence and voyageId.
                ContactInfo data = new ContactInfo(1);
                Expense expenseDraftB = fragment.expenseDraft;
                data.firstName = expenseDraftB.receiptName;

                String receiptUrl = expenseDraftB.receiptUrl;
                if (AppUtils.isValidHttpUrl(receiptUrl)) {
                    data.email = receiptUrl;
                }

                AppContextHelper helper = AppContextHelper.getInstance(fragment.getContext());
                Expense expenseDraftC = fragment.expenseDraft;
                data.phone = helper.getPicturesDirectory(expenseDraftC.sequence, expenseDraftC.voyageId);

                FragmentManager fragmentManager = fragment.getChildFragmentManager();
                // Any earlier viewer under the same tag is removed first so that show does not
                // stack a second copy.
                CallbackDialog.removeFragment(fragmentManager, PictureFragmentFactory.class.toString());

                PictureFragmentFactory factory = new PictureFragmentFactory();
                factory.setStyle(1, R.style.Theme_Mtrip_Dialog_FullScreen_translucent_status_and_navigation_bar);

                Bundle bundleArguments = new Bundle();
                bundleArguments.putParcelable("pictureUri", pictureUri);
                bundleArguments.putParcelable("KY_DATA", data);

                factory.setArguments(bundleArguments);
                factory.show(fragmentManager, PictureFragmentFactory.class.toString());
                return;
            }
            default: {
                ExpenseEditFragment fragment = this.fragment;
                androidx.activity.result.ActivityResultLauncher launcher = fragment.cameraLauncher;

                // Stops when the fragment is unavailable or storage is short, before any picker is
                // opened.
                if (TravelUtils.isFragmentUnavailable(fragment) || !AppUtils.checkStorageSpace(fragment)) {
                    return;
                }

                // With a camera the user chooses the source in a dialog; without one the gallery
                // picker is launched directly through cameraLauncher, whose result reaches
                // setPicture.
                if (app.util3.AppUtils.hasCamera(fragment.getContext())) {
                    PhotoSourceDialog.showPhotoSourceDialog(false, fragment.getChildFragmentManager());
                } else {
                    ViewUtils.launchImagePicker(launcher);
                }

                return;
            }
        }
    }
}
