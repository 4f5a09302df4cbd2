/*
 * Binds a day's VisitItem list into a RecyclerView with sticky headers. getViewType maps each item
 * to a view-type code. createViewHolder inflates the holder for that code, and onBindViewHolder
 * recomputes the same code to cast and fill the holder. Active items are type 0 headers and are
 * bound by bindHeader both inline and as sticky headers. The sticky header id comes from the
 * item's visitCount. The typeface field is read when place rows are bound and is cleared by
 * clearItems.
 */
package app.itinerary.day;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.CallbackDispatcher;
import app.dispatch2.TaggedDispatcher;

import com.alivetravel.app.R;
import com.bumptech.glide.e_2;
import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.component.PositionImageView;

import java.util.ArrayList;

import app.guide.activity.GuideActivityAdapter;

import app.bridge.PictureHolder;

import app.itinerary.holder.PlaceItemViewHolder;
import app.itinerary.holder.TaggedItemViewHolder;
import app.itinerary.holder.SeparatorViewHolder;

import app.list.adapter.BaseListAdapter;

import app.poi2.AppSettings;
import app.poi2.Poi;

import app.itinerary.ItineraryActions;

import app.visit.VisitItem;

import app.travel.util.TravelUtils;

import app.sticky.StickyHeaderAdapter;

import app.database2.TravelDataHelper;

import app.executor2.BackgroundExecutor;

import app.util5.AppUtils;
import app.config.ImageUrls;

import app.poi3.PoiTitleViewHolder;
import app.poi3.TimelineViewHolder;

import app.poi4.PoiViewHolder;

import app.database.DelegatingHandler;

import app.tasks.HolderTask;

import itinerary.model.TimeSlot;

import ui.ImageLoader;

public final class ItineraryDayAdapter extends BaseListAdapter implements StickyHeaderAdapter {
	/**
	 * Applied to the icon caption and image symbol of place rows. It stays null until a caller
	 * sets it, and clearItems resets it.
	 */
	public Typeface typeface;

	public ItineraryDayAdapter(Object callback) {
		super(callback);
	}

	@Override
	public final int getHeaderPositionForItem(int itemPosition) {
		// Every position is reported as its own header position.
		return itemPosition;
	}

	@Override
	public final long getHeaderIdAt(int position) {
		VisitItem item = (VisitItem) getItem(position);
		// A position with no item yields -1 instead of reading a field.
		return (item == null) ? -1L : item.visitCount;
	}

	@Override
	public final boolean isHeaderPosition(int position) {
		// Only type 0, meaning an active item, counts as a header.
		return getItemViewType(position) == 0;
	}

	@Override
	public final boolean hasHeaders() {
		return true;
	}

	// ------- HEADERS --------

	@Override
	public final long getStickyHeaderId(int itemPosition) {
		return getHeaderIdAt(itemPosition);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		View view = TravelUtils.inflateView(parent, R.layout.itinerary_day_visit_header_holder);
		return new SeparatorViewHolder(view);
	}

	/**
	 * Both the title and the empty-slot indicator are hidden first, so a recycled holder never
	 * keeps the previous item's state. At most one is then shown: the indicator for an invisible
	 * time slot, or the upper-cased name for a non-hidden slot with a non-blank name. For an
	 * inactive item both stay hidden. The position must hold an item, because a null item fails at
	 * the active check.
	 */
	public final void bindHeader(SeparatorViewHolder holder, int position) {
		Poi item = (VisitItem) getItem(position);
		TextView titleView = holder.separatorText;
		titleView.setVisibility(View.GONE);
		View hiddenIndicator = holder.emptyHeaderView;
		hiddenIndicator.setVisibility(View.GONE);
		if (item.active) {
			if (TimeSlot.isInvisible(item.visitCount)) {
				hiddenIndicator.setVisibility(View.VISIBLE);
			} else if (!TimeSlot.isHidden(item.visitCount)) {
				String name = item.name;
				if (!AppUtils.isBlank(name)) {
					titleView.setVisibility(View.VISIBLE);
					titleView.setText(name.toUpperCase());
				}
			}
		}
	}

	@Override
	public final void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHeader((SeparatorViewHolder) holder, position);
	}

	@Override
	public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		if (holder.getItemViewType() == 3) {
			TimelineViewHolder timelineHolder = (TimelineViewHolder) holder;
		}
	}

	@Override
	public final int getItemViewType(int position) {
		// Delegates to getViewType, so the type decision lives in one place shared with
		// onBindViewHolder.
		VisitItem item = (VisitItem) getItem(position);
		return getViewType(item);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		VisitItem itemList=(VisitItem) getItem(position);
		// Recomputing the code here keeps each cast below matched to the holder that
		// createViewHolder built for that same code.
		int viewType=getViewType(itemList);
		if (viewType==0) bindHeader((SeparatorViewHolder) holder, position);
		else if (viewType==5){
			PoiTitleViewHolder viewHolder = (PoiTitleViewHolder) holder;
			// The holder records which item it shows. The holder's previous loadTask is passed to
			// replaceDecode with the new dispatcher, and the returned task is stored for the next
			// rebind.
			viewHolder.pendingIndex = itemList.itemId;
			viewHolder.loadTask=BackgroundExecutor.replaceDecode(new CallbackDispatcher(viewHolder, itemList, new TaggedDispatcher(viewHolder, itemList, 16), 5), viewHolder.loadTask);
			AppUtils.setTextOrHide(viewHolder.poiTitleTV, itemList.name);
		} else if (viewType==10){
			((PoiViewHolder) holder).bind(itemList, position);
		} else if (viewType==4) {
			TaggedItemViewHolder taggedHolder = (TaggedItemViewHolder) holder;
			// isPartial drives the edit-mode look of free-text rows: the other-user list, the tag
			// labels and the content background all receive it.
			boolean userMode= itemList.isPartial;
			// The avatar is always hidden on free-text rows.
			taggedHolder.avatarView.rootView.setVisibility(View.GONE);
			taggedHolder.selectedIndex =itemList.itemId;
			taggedHolder.loadTask=BackgroundExecutor.replaceDecode(new CallbackDispatcher(taggedHolder, itemList, new TaggedDispatcher(taggedHolder, itemList, 17), 6), taggedHolder.loadTask);
			TravelDataHelper.bindOtherUsers(taggedHolder.otherUserLayout, itemList.extraText,userMode);
			e_2.showTagLabels(taggedHolder.tagLayout, itemList.header,userMode);
			TravelDataHelper.setEditModeBackground(taggedHolder.contentLayout,userMode);
		} else if (viewType==3){
			((TimelineViewHolder) holder).bind(itemList, position);
		} else if (viewType==1 || viewType==15){
			// Type 1 (ordinary place) and type 15 (accommodation slot) share the large-picture
			// layout and this binding.
			PlaceItemViewHolder placeHolder = (PlaceItemViewHolder) holder;
			Typeface typeface = this.typeface;
			boolean userMode = itemList.isPartial;
			placeHolder.itemId = itemList.poiId2;
			placeHolder.viewType = itemList.index;
			placeHolder.duration = itemList.subjectId;
			placeHolder.dayNumber = itemList.endIndex;
			placeHolder.position = itemList.position;
			placeHolder.index = itemList.priority2;
			placeHolder.dayPeriod = itemList.visitCount;
			placeHolder.note = itemList.note;
			placeHolder.address = itemList.extraInfo;
			placeHolder.latitude = itemList.averageRating;
			placeHolder.longitude = itemList.ratingCount;
			int dayIndex = itemList.dayIndex;
			String pictureName = itemList.picture;
			// A picture counts as present only when its name is non-blank.
			placeHolder.hasPicture = !AppUtils.isBlank(pictureName);
			TextView iconTextView = placeHolder.iconSubjectText;
			// The caption starts hidden and is shown only when non-blank. The symbol is still
			// applied to the image view even when the caption is blank.
			iconTextView.setVisibility(View.GONE);
			String iconText = itemList.caption;
			DelegatingHandler photoHolder = placeHolder.photoBrowser;
			((PositionImageView) (ImageViewWithCallBack) photoHolder.target).applySymbol(iconText, typeface);
			if (!AppUtils.isBlank(iconText)) {
				iconTextView.setVisibility(View.VISIBLE);
				iconTextView.setText(iconText);
				iconTextView.setTypeface(typeface);
			}
			// A blank picture name hides the photo area. Otherwise the image is loaded from a URL
			// built from pictureId and the name.
			if (AppUtils.isBlank(pictureName)) {
				photoHolder.setVisibilityState(View.GONE);
			} else {
				photoHolder.setVisibilityState(View.VISIBLE);
				ImageLoader.loadImageWithPath(pictureName, ImageUrls.imageUrl(itemList.pictureId, pictureName), null, (ImageViewWithCallBack) photoHolder.target);
			}
			placeHolder.bindTime(itemList);
			// A null name becomes an empty string, so a recycled holder's old title is always
			// overwritten.
			String title = AppUtils.stringOrDefault(itemList.name, "");
			TextView titleView = placeHolder.poiTitleText;
			titleView.setText(title);
			PlaceItemViewHolder.bindSubtitle(itemList, placeHolder.poiCategoryText);
			String subtitle = itemList.address;
			View subtitleLayout = placeHolder.subtitleLayout;
			// When the address is blank, the whole subtitle layout is hidden, not just its text.
			if (AppUtils.isBlank(subtitle)) {
				subtitleLayout.setVisibility(View.GONE);
			} else {
				subtitleLayout.setVisibility(View.VISIBLE);
				placeHolder.subtitleView.setText(subtitle);
			}
			// Same replace-and-store pattern as the other rows, here with a HolderTask of kind 16.
			placeHolder.imageLoadTask = BackgroundExecutor.replaceDecode(new HolderTask(placeHolder, itemList, 16), placeHolder.imageLoadTask);
			String header = itemList.header;
			// displayWidth is the value passed to matchesCreator as the user id.
			int userId = placeHolder.displayWidth;
			// A row is read-only only in user mode when matchesCreator fails. For example,
			// userMode true with no match gives true, while userMode false always gives false.
			boolean readOnly = userMode && !VisitItem.matchesCreator(userId, itemList);
			e_2.showTagLabels(placeHolder.tagLayout, header, readOnly);
			placeHolder.dayIndex = dayIndex;
			boolean readOnlyBackground = userMode && !VisitItem.matchesCreator(userId, itemList);
			TravelDataHelper.setEditModeBackground(placeHolder.contentLayout, readOnlyBackground);
			View lockedView = placeHolder.lockedView;
			// lockedView may be absent from the layout. When present, it is reset to GONE and
			// shown again only for a read-only user-mode row.
			if (lockedView != null) {
				lockedView.setVisibility(View.GONE);
			}
			View editHandle = placeHolder.editHandle;
			// There are three cases. In user mode with the creator, the title is enabled and the
			// edit handle shown. In user mode with another creator, the title is disabled, the
			// handle hidden and the lock shown. Outside user mode, the title is enabled and the
			// handle hidden.
			if (userMode) {
				if (VisitItem.matchesCreator(userId, itemList)) {
					titleView.setEnabled(true);
					editHandle.setVisibility(View.VISIBLE);
				} else {
					titleView.setEnabled(false);
					editHandle.setVisibility(View.GONE);
					if (lockedView != null) {
						lockedView.setVisibility(View.VISIBLE);
					}
				}
			} else {
				titleView.setEnabled(true);
				editHandle.setVisibility(View.GONE);
			}
			PictureHolder attachmentSection = placeHolder.attachmentSection;
			// An empty documents list hides the attachment list, but submitList still runs, so the
			// adapter's contents are always replaced.
			int attachmentsVisibility = AppUtils.isEmptyList(itemList.documents) ? View.GONE : View.VISIBLE;
			((View) attachmentSection.recycler).setVisibility(attachmentsVisibility);
			ArrayList list = itemList.documents;
			((GuideActivityAdapter) attachmentSection.adapter).submitList(list, null);
		}
	}

	@Override
	public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Object listener) {
		ItineraryActions actions = (ItineraryActions) listener;
		if (viewType==0) return new SeparatorViewHolder(TravelUtils.inflateView(parent, R.layout.itinerary_day_visit_header_holder));
		else if (viewType==5) return new PoiTitleViewHolder(TravelUtils.inflateView(parent, R.layout.itinerary_day_visit_activity_text_only_holder), viewType, actions);
		else if (viewType==10) return new PoiViewHolder(TravelUtils.inflateView(parent, R.layout.itinerary_day_visit_activity_first_all_day_holder), viewType, actions);
		else if (viewType==4) return new TaggedItemViewHolder(TravelUtils.inflateView(parent, R.layout.itinerary_day_visit_free_text_holder), actions);
		else if (viewType==3) return new TimelineViewHolder(TravelUtils.inflateView(parent, R.layout.itinerary_day_visit_activity_holder), viewType, actions);
		else if (viewType==1 || viewType==15) return new PlaceItemViewHolder(TravelUtils.inflateView(parent, R.layout.itinerary_day_visit_poi_large_pic_holder), actions);
		return null;
	}

	@Override
	public final boolean isEmpty() {
		// Emptiness is judged from the differ's current list, not from a submission still pending.
		return (asyncDiffer.getCurrentList().isEmpty());
	}

	@Override
	public final void clearItems() {
		// Submitting null empties the list. The typeface is reset, so it must be set again before
		// place rows are bound.
		submitList(null,null); //purge the adapter
		typeface = null;
	}

	/**
	 * The order of checks matters. A null item gives -1, and an active item gives 0 before
	 * anything else is checked. A free_text subject (any case) gives 4. A day activity gives 10
	 * when pictures2 is non-empty, 5 when the travel type is basic and the detail is blank, and 10
	 * otherwise. An activity subject gives 3, and a visitCount equal to the accommodation slot id
	 * gives 15. Everything else gives 1. For example, a day activity with no pictures, a basic
	 * type and a blank detail gives 5.
	 */
	public static int getViewType(VisitItem model) {
		if (model==null) return -1;
		if (model.active) return 0;
		String type = model.subjectType;
		if ("free_text".equalsIgnoreCase(type)) return 4;
		if (model.isDayActivity()) {
			if (!AppUtils.isEmptyList(model.pictures2)) {
				return 10;
			} else if (AppSettings.isBasicTravelType(model.travelType) && AppUtils.isBlank(model.travelDetail)) { //no details, use short view
				return 5;
			} else return 10;
		} else if ("activity".equalsIgnoreCase(type)) {
			return 3;
		} else if (model.visitCount == TimeSlot.ACCOMMODATION.id) return 15;
		return 1;
	}
}
