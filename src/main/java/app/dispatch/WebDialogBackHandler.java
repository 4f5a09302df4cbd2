/*
 * A Dialog whose back-key behaviour is chosen by the type passed at construction, with the owning
 * BaseDialog cast to the class that type expects. Type 0 defers to
 * WebViewDialogFragment.goBackOrDismiss; types 1, 2 and the default first leave an editing or
 * nested state and only otherwise fall back to the plain Dialog handling; types 3 and 4 step back
 * or dismiss by themselves. A dialog whose class does not match its type fails with
 * ClassCastException on the first back press.
 */
package app.dispatch;

import android.app.Dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.dialog.DialogFragmentBase;
import app.dialog2.BaseDialog;
import app.document.DocumentListDialog;
import app.flight.FlightAlertDialog;
import app.guide.articles.ArticleListDialog;
import app.guide.articles.ArticleListFragment;
import app.guide.action.NavigationHelper;
import app.itinerary.order.TripOrderDialog;
import app.location5.Activatable;

import com.velbevik.view.itinerary.map.ItineraryMapSwitchActivity;

public final class WebDialogBackHandler extends Dialog {
   public final int type;
   public final BaseDialog dialog;

   /**
    * i is the window theme handed to Dialog; i2 becomes type.
    */
   public WebDialogBackHandler(BaseDialog baseDialog, FragmentActivity fragmentActivity, int i, int i2) {

      super(fragmentActivity, i);
      this.type = i2;
      this.dialog = baseDialog;
   }

   @Override
   public final void onBackPressed() {

      switch (type) {
         case 0:
            ((WebViewDialogFragment)this.dialog).goBackOrDismiss();
            break;
         case 1:
            FlightAlertDialog flightAlertDialog = (FlightAlertDialog)this.dialog;
            if (flightAlertDialog.editing) {
               flightAlertDialog.setEditing(false, false);
            } else {
               super.onBackPressed();
            }
            break;
         case 2:
            ArticleListDialog articleListDialog = (ArticleListDialog)this.dialog;
            // The nested article list, found by its class-name tag, gets the back press first;
            // only if it is absent, not Activatable or declines does the dialog close.
            Fragment fragmentByTag = articleListDialog.getChildFragmentManager().findFragmentByTag(ArticleListFragment.class.toString());
            if (!(fragmentByTag instanceof Activatable) || !((Activatable)fragmentByTag).handleBackPressed()) {
               super.onBackPressed();
            }
            break;
         case 3:
            DialogFragmentBase dialogFragmentBase = (DialogFragmentBase)this.dialog;
            if (dialogFragmentBase.canGoBack) {
               dialogFragmentBase.goBack();
            } else {
               dialogFragmentBase.dismiss();
            }
            break;
         case 4:
            TripOrderDialog tripOrderDialog = (TripOrderDialog)this.dialog;
            // Inside ItineraryMapSwitchActivity a navigation task is scheduled before the dismiss;
            // elsewhere the dialog is only dismissed.
            if (tripOrderDialog.getActivity() instanceof ItineraryMapSwitchActivity) {
               NavigationHelper.scheduleTask(tripOrderDialog.getActivity());
            }

            tripOrderDialog.dismiss();
            break;
         default:
            DocumentListDialog documentListDialog = (DocumentListDialog)this.dialog;
            if (documentListDialog.editing) {
                documentListDialog.setEditMode(false);
            } else {
               super.onBackPressed();
            }
            break;
      }
   }
}
