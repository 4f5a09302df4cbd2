/*
 * Holds the views of a place row in the itinerary list, plus two helpers that bind the start time
 * and the subtitle from a VisitItem. The constructor looks up the views, clears and hides the
 * comment text, and sends comment, row and delete clicks to ActionClickListener with the shared
 * ItineraryActions presenter. The same presenter goes to GuideViews, SwitchedTask and the document
 * adapter. The visit's documents show in a nested RecyclerView whose recycler and adapter are kept
 * in attachmentSection. imageLoadTask, tagCount, hasPicture and dayIndex are mutable fields that
 * the constructor does not set.
 */
package app.itinerary.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.google.android.flexbox.FlexboxLayout;
import com.velbevik.view.component.PositionImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.bridge.GuideViews;
import app.bridge.PictureHolder;
import app.bridge.SwitchedTask;
import app.compat.ColorUtils;
import app.database.DelegatingHandler;
import app.guide.activity.GuideActivityAdapter;
import app.messages2.ViewUtils;
import app.poi.detail.IndexedValue;
import app.itinerary.ItineraryActions;
import app.util5.AppSettings;
import app.util5.AppUtils;
import app.util5.SessionStore;
import app.visit.VisitItem;

import java.util.concurrent.Future;

/**
 * Place row. Comment, row and delete clicks go to ActionClickListener modes 0, 1 and 2, each with
 * the presenter.
 */
public final class PlaceItemViewHolder extends ItemViewHolderBase {
   /**
    * The light_gray colour as a hex string, worked out once per holder.
    */
   public final String colorHex;
   public final View contentLayout;
   public final int displayWidth;
   public final View deleteButton;
   public final SwitchedTask commentPresenter;
   public final TextView commentText;
   public final TextView iconSubjectText;
   public final FlexboxLayout tagLayout;
   public Future imageLoadTask;
   public final TextView poiCategoryText;
   public final TextView poiTitleText;
   public final DelegatingHandler photoBrowser;
   public final View photoShadow;
   public final GuideViews otherUserPresenter;
   public final TextView startTimeText;
   public final View startTimeLayout;
   public int tagCount;
   public final ItineraryActions presenter;
   public boolean hasPicture;
   public int dayIndex;
   public final View subtitleLayout;
   public final TextView subtitleView;
   public final View lockedView;
   public final View editHandle;
   public final PictureHolder attachmentSection;

   public PlaceItemViewHolder(View itemView, ItineraryActions presenter) {
      super(itemView);
      this.presenter = presenter;
      this.contentLayout = itemView.findViewById(R.id.contentLayoutLL);
      this.iconSubjectText = itemView.findViewById(R.id.iconSubjectTV);
      this.poiTitleText = itemView.findViewById(R.id.poiTitleTV);
      this.poiCategoryText = itemView.findViewById(R.id.poiCategoryTV);
      this.startTimeText = itemView.findViewById(R.id.startTimeTV);
      // Passes 1.0 for the first size fraction where AccommodationViewHolder uses a dimension
      // resource; the second fraction comes from a resource in both.
      this.photoBrowser = new DelegatingHandler(1.0F, AppUtils.getFloatResource(R.dimen.appBrowserPicturePercentHeight, itemView.getContext()), (PositionImageView)itemView.findViewById(R.id.photoIV));
      this.photoBrowser.setImageCallback(new DelegatingHandler(this, 27));
      this.photoShadow = itemView.findViewById(R.id.shadowPhotoView);
      Context context = itemView.getContext();
      this.commentText = itemView.findViewById(R.id.commentTV);
      this.commentText.setOnClickListener(new ActionClickListener(this, presenter, 0));
      this.startTimeLayout = itemView.findViewById(R.id.startTimeLL);
      itemView.setOnClickListener(new ActionClickListener(this, presenter, 1));
      // Cleared and set to GONE, so a new holder shows no comment until one is bound.
      this.commentText.setText(null);
      this.commentText.setVisibility(8);
      this.tagLayout = itemView.findViewById(R.id.tagFL);
      // GuideViews gets the whole row view and the same presenter that handles the clicks.
      this.otherUserPresenter = new GuideViews(itemView, presenter);
      this.deleteButton = itemView.findViewById(R.id.deleteVisitBtn);
      this.deleteButton.setOnClickListener(new ActionClickListener(this, presenter, 2));
      this.colorHex = AppUtils.toHexColor(ColorUtils.getColor(context, R.color.light_gray));
      this.displayWidth = SessionStore.getShareId(context);
      AppSettings.getInstance(context);
      this.commentPresenter = new SwitchedTask(itemView, presenter);
      this.subtitleLayout = itemView.findViewById(R.id.subtitleLL);
      this.subtitleView = itemView.findViewById(R.id.subtitleTV);
      this.lockedView = itemView.findViewById(R.id.lockedIV);
      this.editHandle = itemView.findViewById(R.id.dragBtn);
      // The visit's documents; index 2 sends their clicks to the presenter.
      this.attachmentSection = new PictureHolder();
      RecyclerView documentList = itemView.findViewById(R.id.visitDocumentRV);
      ViewUtils.setupRecyclerView(documentList, false, 36, context);
      this.attachmentSection.recycler = documentList;
      this.attachmentSection.adapter = new GuideActivityAdapter(new IndexedValue(presenter, 2), 7);
      // The adapter field is kept in a broader type, so the cast is needed to attach it.
      documentList.setAdapter((GuideActivityAdapter)this.attachmentSection.adapter);
   }

   // Start time of the visit; the row is hidden when there is none
   public final void bindTime(VisitItem item) {
      // description2 is shown as is, as the start-time text.
      String startTime = item.description2;
      if (AppUtils.isBlank(startTime)) {
         this.startTimeLayout.setVisibility(View.GONE);
      } else {
         this.startTimeLayout.setVisibility(View.VISIBLE);
         this.startTimeText.setText(startTime);
      }
   }

   // Category in upper case, followed by the primary text or, when it is blank, the secondary text
   public static void bindSubtitle(VisitItem item, TextView view) {
      // toUpperCase() with no argument uses the JVM's default locale, so the upper-cased category
      // can differ between locales.
      String subtitle = AppUtils.stringOrDefault(item.category, "").toUpperCase();
      String primary = item.cityAreaName;
      String prefix;
      String secondary;
      // cityAreaName wins when it is not blank; municipality is used only when it is blank.
      // Example: category museum with area Old Town gives MUSEUM • Old Town; a null category with
      // a blank area and municipality Lyon gives Lyon.
      if (AppUtils.isBlank(primary)) {
         secondary = item.municipality;
         if (!AppUtils.isBlank(secondary)) {
            // The bullet is added only after a non-blank category, so the result never starts with
            // a separator.
            if (!AppUtils.isBlank(subtitle)) {
               prefix = android.support.v4.media.StringHelpers.concat(subtitle, " \u2022 ");
            } else {
               prefix = subtitle;
            }

            subtitle = android.support.v4.media.StringHelpers.concat(prefix, secondary);
         }
      } else {
         if (!AppUtils.isBlank(subtitle)) {
            prefix = android.support.v4.media.StringHelpers.concat(subtitle, " \u2022 ");
         } else {
            prefix = subtitle;
         }

         subtitle = android.support.v4.media.StringHelpers.concat(prefix, primary);
      }

      // When both places are blank, the upper-cased category alone is passed.
      AppUtils.setTextOrHide(view, subtitle);
   }

   @Override
   public final String toString() {
      TextView titleText = this.poiTitleText;
      CharSequence text;
      // Falls back to the base text with position, id and day fields when the title view is
      // absent.
      if (titleText != null) {
         text = titleText.getText();
      } else {
         text = super.toString();
      }

      return text.toString();
   }
}
