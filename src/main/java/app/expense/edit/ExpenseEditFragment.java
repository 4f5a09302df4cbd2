/*
 * Edits one expense draft: it binds the form views, keeps the draft in expenseDraft and writes
 * choices for currency, category, payment method and receipt picture both into the draft and onto
 * the views. ExpenseClickListener and ExpenseResultListener hold a reference to this fragment and
 * call back into its public fields and methods, so the fields here are the state they share.
 * Launchers are registered in setupButtonCallbacks for the picture flows, and onDestroy
 * unregisters them and drops every view reference. Static helpers start the background sync work
 * and upload a receipt file to S3.
 */
package app.expense.edit;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.alivetravel.app.R;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.bumptech.glide.Priority;
import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.component.TextViewWithError;
import com.velbevik.view.expense.workers.ExpenseWorker;

import app.expense.Expense;
import app.expense.ExpenseOption;
import app.poi2.Currency2;
import app.config.ImageUrls;
import app.database.DelegatingHandler;
import app.dialog2.ButtonClickListener;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import app.messages2.ViewUtils;
import app.locale.UserPrefs;
import app.util3.PermissionRequester;
import app.util5.AppUtils;
import app.util5.FontLoader;
import app.util5.S3Uploader;
import app.ui.callback.UploadListener;
import app.datepicker.DateConsumer;
import app.currencypicker.CurrencyPickListener;
import app.location5.BaseDialogFragment;
import app.executor2.BackgroundExecutor;
import app.journal2.TargetUpdater;
import app.route2.SwitchingObserver;
import androidx.work.ExistingWorkPolicy;
import ui.state.ActionViewModel;
import ui.ImageLoader;
import com.bumptech.glide.signature.ObjectKey;
import autocomplete.AutocompleteBinding;

import java.io.File;
import java.time.OffsetDateTime;
import java.util.Locale;
import java.util.UUID;

public class ExpenseEditFragment extends BaseDialogFragment implements DateConsumer, CurrencyPickListener, ButtonClickListener {

    public TextView dateView;
    public DelegatingHandler receiptImage;
    public TextView currencyButton;
    public TextView paymentMethodIconView;
    public TextViewWithError paymentMethodView;
    public TextViewWithError categoryView;
    public EditTextFrameLayout amountLayout;
    public EditTextFrameLayout noteLayout;
    public EditTextFrameLayout vendorLayout;
    /**
     * Chosen date, kept apart from the draft; setDate updates it and the click listener seeds the
     * date picker with it.
     */
    public OffsetDateTime expenseDate;
    /**
     * Starts false; the receipt viewer opens only when this is true.
     */
    public boolean canAddPicture = false;
    public Expense expenseDraft;
    public Uri pictureUri;
    public TextView currencySymbolView;
    public View waitingProgressBar;
    public View feedbackMessageLayout;
    public View fakeReceiptHintView;
    public View categoryErrorIcon;
    public View paymentErrorIcon;
    public View expenseProgressView;
    /**
     * Read from preferences in onCreate and passed to the activity's ActionViewModel when syncing
     * offline.
     */
    public int expenseOrder;
    /**
     * Camera launcher: its result arrives in ExpenseResultListener case 0, which loads the
     * captured image with setPicture.
     */
    public androidx.activity.result.ActivityResultLauncher deleteLauncher;
    /**
     * Gallery picker launcher; the Uri it returns goes straight to setPicture.
     */
    public androidx.activity.result.ActivityResultLauncher cameraLauncher;
    /**
     * Permission request launcher; when every permission is granted the camera is launched,
     * otherwise a denial message is shown.
     */
    public androidx.activity.result.ActivityResultLauncher confirmLauncher;
    /**
     * Its result, whatever the code, launches the camera.
     */
    public androidx.activity.result.ActivityResultLauncher currencyLauncher;

    public static void startSyncWork(ExpenseEditFragment fragment) {
        Context context = fragment.getContext();

        // Online, the work is observed through the view lifecycle with SwitchingObserver action
        // 29, and the fragment is not dismissed here.
        if (app.util3.AppUtils.hasInternetConnection(context)) {
            LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwner();
            SwitchingObserver observer = new SwitchingObserver(fragment, 29);
            Context contextB = fragment.getContext();
            ExpenseWorker.enqueueExpenseWork(ExistingWorkPolicy.REPLACE, viewLifecycleOwner, observer, contextB);
        } else {
            // Offline, the work is still queued but tied to the activity with no observer, since
            // the fragment is dismissed right after; the saved order is then handed to the
            // activity's view model.
            FragmentActivity activity = fragment.getActivity();
            Context contextC = fragment.getContext();
            ExpenseWorker.enqueueExpenseWork(ExistingWorkPolicy.REPLACE, activity, null, contextC);

            TravelUtils.getActivityViewModel(ActionViewModel.class, fragment.getActivity()).performAction(fragment.expenseOrder);
            fragment.dismissSearchDialog();
        }
    }

    public static void uploadPicture(int referenceId, int expenseId, String receiptName, UploadListener listener, Context context) {
        try {
            // Ids below 1 or a blank name report onError with code -1 and no exception, without
            // touching S3.
            if (referenceId < 1 || expenseId < 1 || AppUtils.isBlank(receiptName)) {
                if (listener != null) {
                    listener.onError(-1, null);
                }
                return;
            }

            Locale locale = ImageUrls.locale;
            // The object key is built from the ids and name; for referenceId 12, expenseId 34 and
            // name a.jpg it is user_pictures/12/voyages/34/a.jpg.
            String key = String.format(locale, "user_pictures/%d/voyages/%d/%s", referenceId, expenseId, receiptName);

            boolean objectExists = false;
            try {
                // A failed existence check leaves objectExists false, so the upload is attempted
                // anyway.
                objectExists = S3Uploader.getS3Client(context).doesObjectExist("shard1.cdn.example", key);
            } catch (Exception e) {}

            // An object already present counts as done: the listener gets COMPLETED with id -1 and
            // no upload starts.
            if (objectExists) {
                if (listener != null) {
                    listener.onStateChanged(-1, TransferState.COMPLETED);
                }
                return;
            }

            ObjectMetadata metadata = new ObjectMetadata();
            metadata.setContentType("image/jpeg");

            // Uploads the local file found in the pictures directory for the same two ids, joined
            // with the receipt name, as image/jpeg under the same key.
            S3Uploader.getTransferUtility(context).upload("shard1.cdn.example", String.format(locale, "user_pictures/%d/voyages/%d/%s", referenceId, expenseId, receiptName), new File(AppContextHelper.getInstance(context).getPicturesDirectory(referenceId, expenseId) + "/" + receiptName), metadata, null, listener);
        } catch (Exception e) {
            // Any other exception, including one thrown while starting the upload, is reported
            // with code -1.
            if (listener != null) {
                listener.onError(-1, e);
            }
        }
    }

    @Override
    public final void setDate(OffsetDateTime parameterDate) {
        expenseDate = parameterDate;
        dateView.setText(parameterDate.format(AppUtils.getDateFormatterForLocale(getContext())));
    }

    @Override
    public final void onButtonClick(int choice) {
        // Choice 0 opens the gallery picker and choice 1 the camera; other choices are ignored.
        if (choice == 0) {
            ViewUtils.launchImagePicker(cameraLauncher);
        } else if (choice == 1) {
            PermissionRequester.launchCamera(deleteLauncher, this);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per creation; startSyncWork later passes it to the activity's view model.
        expenseOrder = UserPrefs.getInstance(getContext()).getInt(0, "CURRENT_EXPENSE_ORDER");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.expense_edit_fragment, container, false);
    }

    @Override
    public final void onDestroy() {
        // Views and the draft are released so the destroyed fragment keeps no references to them.
        super.onDestroy();
        dateView = null;
        receiptImage = null;
        currencyButton = null;
        paymentMethodIconView = null;
        paymentMethodView = null;
        categoryView = null;
        amountLayout = null;
        noteLayout = null;
        vendorLayout = null;
        expenseDraft = null;
        pictureUri = null;
        currencySymbolView = null;
        waitingProgressBar = null;
        feedbackMessageLayout = null;
        fakeReceiptHintView = null;
        categoryErrorIcon = null;
        paymentErrorIcon = null;
        expenseProgressView = null;

        // Each launcher registered in setupButtonCallbacks is unregistered and cleared.
        TravelUtils.unregisterLauncher(deleteLauncher);
        deleteLauncher = null;
        TravelUtils.unregisterLauncher(cameraLauncher);
        cameraLauncher = null;
        TravelUtils.unregisterLauncher(confirmLauncher);
        confirmLauncher = null;
        TravelUtils.unregisterLauncher(currencyLauncher);
        currencyLauncher = null;
    }

    @Override
    public final void onPositiveBtnClick(int requestCode, String s, Object o) {
        super.onPositiveBtnClick(requestCode, s, o);
        // Hands the request code to PermissionRequester together with confirmLauncher and
        // currencyLauncher, whose results lead back to the camera in ExpenseResultListener.
        PermissionRequester.handlePositiveClick(requestCode, confirmLauncher, currencyLauncher, this);
    }

    @Override
    public final void onViewCreated(View parameterView, Bundle savedInstanceState) {
        super.onViewCreated(parameterView, savedInstanceState);

        expenseProgressView = parameterView.findViewById(R.id.expenseViewProgress);
        expenseProgressView.setVisibility(View.GONE);

        feedbackMessageLayout = parameterView.findViewById(R.id.feedbackMessageCL);
        currencySymbolView = parameterView.findViewById(R.id.currencySymbolTV);
        amountLayout = parameterView.findViewById(R.id.amountET);
        noteLayout = parameterView.findViewById(R.id.noteET);
        vendorLayout = parameterView.findViewById(R.id.vendorET);

        currencyButton = parameterView.findViewById(R.id.currencyBtn);
        currencyButton.setOnClickListener(new ExpenseClickListener(this, 3));

        dateView = parameterView.findViewById(R.id.dateTV);
        parameterView.findViewById(R.id.changeDateLL).setOnClickListener(new ExpenseClickListener(this, 2));

        //Category
        categoryErrorIcon = parameterView.findViewById(R.id.categoryErrorIconTV);
        categoryView = parameterView.findViewById(R.id.expenseCategoryTV);
        parameterView.findViewById(R.id.changeExpenseCategory).setOnClickListener(new ExpenseClickListener(this, 1));

        //Payment Method
        paymentErrorIcon = parameterView.findViewById(R.id.paymentErrorIconTV);

        paymentMethodIconView = parameterView.findViewById(R.id.paymentMethodIconTV);
        // The payment icon view uses the expenses typeface because applyExpenseSelection writes
        // the option's description into it.
        paymentMethodIconView.setTypeface(FontLoader.getExpensesTypeface(getContext()));
        paymentMethodView = parameterView.findViewById(R.id.paymentMethodTV);
        parameterView.findViewById(R.id.changePaymentMethod).setOnClickListener(new ExpenseClickListener(this, 0));

        fakeReceiptHintView = parameterView.findViewById(R.id.fakeReceiptHintTV);

        //Receipt ImageViewWithCallBack
        Context context = parameterView.getContext();
        ImageViewWithCallBack receiptView = parameterView.findViewById(R.id.receiptIV);

        DelegatingHandler manager = new DelegatingHandler(1.0F, AppUtils.getFloatResource(R.dimen.appBrowserPicturePercentHeight, context), receiptView);
        receiptImage = manager;

        receiptView.setOnClickListener(new ExpenseClickListener(this, 4));
        receiptImage.setImageCallback(new AutocompleteBinding(this, 5));

        waitingProgressBar = parameterView.findViewById(R.id.waitingProgressBar);

        // The add-picture button uses id 5, which ExpenseClickListener handles in its default
        // branch.
        parameterView.findViewById(R.id.addAPictureBtn).setOnClickListener(new ExpenseClickListener(this, 5));

        // Runs TargetUpdater action 28 on an IO thread once all views are bound.
        BackgroundExecutor.runOnIo(new TargetUpdater(this, 28));
    }

    @Override
    public final void onCurrencyPicked(Currency2 currency) {
        // The dbId is saved under currencyKey1 even if showCurrency then returns early because the
        // fragment is unavailable.
        UserPrefs.getInstance(getContext()).putInt(currency.dbId, "currencyKey1");
        showCurrency(currency);
    }

    @Override
    public final void setupButtonCallbacks() {
        super.setupButtonCallbacks();

        deleteLauncher = TravelUtils.registerContractLauncher4(new ExpenseResultListener(this, 0), this);
        cameraLauncher = TravelUtils.registerContractLauncher2(new ExpenseResultListener(this, 1), this);
        confirmLauncher = TravelUtils.registerPermissionsLauncher(new ExpenseResultListener(this, 2), this);
        currencyLauncher = TravelUtils.registerContractLauncher4(new ExpenseResultListener(this, 3), this);
    }

    public final void setPicture(Uri imageUri) {
        // The Uri is kept even when there is no draft, in which case nothing is loaded.
        pictureUri = imageUri;

        if (expenseDraft == null) {
            return;
        }
        // Give the receipt a unique local file name when it has none yet
        if (AppUtils.isBlank(expenseDraft.receiptName)) {
            // Named once per draft, so later picks for the same draft keep the same file name, of
            // the form local_ followed by a random UUID and .jpg.
            expenseDraft.receiptName = "local_" + UUID.randomUUID().toString() + ".jpg";
        }
        // The receipt name also serves as the Glide cache signature for the image.
        ImageLoader.loadImageIntoView(expenseDraft.receiptName, null, pictureUri, null, null, Priority.NORMAL, new ObjectKey(expenseDraft.receiptName), (ImageViewWithCallBack) receiptImage.target, getContext());
    }

    public final void saveCurrencySelection(int kind, ExpenseOption expenseOption) {
        // Kind 2 (category) stores its remoteId under currencyKey3 and any other kind under
        // currencyKey2 before the selection is applied; the option must not be null here because
        // remoteId is read first.
        if (kind == 2) {
            UserPrefs.getInstance(getContext()).putInt(expenseOption.remoteId, "currencyKey3");
        } else {
            UserPrefs.getInstance(getContext()).putInt(expenseOption.remoteId, "currencyKey2");
        }
        applyExpenseSelection(kind, expenseOption);
    }

    public final void showCurrency(Currency2 aCurrency) {
        if (TravelUtils.isFragmentUnavailable(this) || aCurrency == null) {
            return;
        }

        if (expenseDraft != null) {
            expenseDraft.currency = aCurrency;
        }
        // The button's tag carries the Currency2 object itself, alongside its name as text.
        currencyButton.setTag(aCurrency);
        currencyButton.setText(aCurrency.name);
        currencySymbolView.setText(aCurrency.symbol);
    }

    public final void applyExpenseSelection(int kind, ExpenseOption expenseOption) {
        // A null option is ignored, and so is any kind other than 1 or 2.
        if (expenseOption == null) {
            return;
        }

        if (kind == 2) {
            if (expenseDraft != null) {
                expenseDraft.category = expenseOption;
            }
            categoryView.setError(null);
            categoryErrorIcon.setVisibility(View.GONE);

            // The view's tag keeps the full option, while the label shows only its code.
            categoryView.setTag(expenseOption);
            categoryView.setText(expenseOption.code);
        } else if (kind == 1) {
            if (expenseDraft != null) {
                expenseDraft.paymentMethod = expenseOption;
            }
            paymentMethodView.setError(null);
            paymentErrorIcon.setVisibility(View.GONE);

            paymentMethodView.setTag(expenseOption);
            // For payment methods the description goes into the icon view and the code into the
            // label.
            paymentMethodIconView.setText(expenseOption.description);
            paymentMethodView.setText(expenseOption.code);
        }
    }

}
