/*
 * Handles ViewPager2 page events for many screens, one switch branch per kind, with target holding
 * the screen object that branch casts and changes. For nearly every kind, onPageSelected looks up
 * the item at the selected or current position in that screen's adapter. It then updates map
 * markers, header fades, share buttons, tabs, stored preferences or media playback. Kind 10, built
 * by the no-argument constructor, keeps an ArrayList of callbacks in target and forwards all three
 * events to each in list order. onPageScrolled acts only for kind 10, and onPageScrollStateChanged
 * acts only for kinds 3, 8 and 10.
 */
package app.task2;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.executor2.BackgroundExecutor;
import app.guide.action.GuideActionTask;
import app.guide6.GuideMapPagerAdapter;
import app.heading.HeadingModel;
import app.itinerary.callbacks.ItineraryDeferredAction;
import app.itinerary.map.PoiPagerAdapter;
import app.locale.UserPrefs;
import app.poi2.ParcelablePoint;
import app.poi2.Poi;
import app.poi2.SubjectItem2;
import app.poi2.Trip;
import app.travel.util.TravelUtils;
import app.trip.model.TripItem;
import app.trip.support.TripHelper;
import app.travelmap2.TravelMapPagerAdapter;
import app.ui.trips.TripPagerAdapter;
import app.util5.AppUtils;
import app.util5.EventReporter;
import app.visit.VisitItem;

import com.alivetravel.app.R;
import com.bumptech.glide.e_2;
import com.velbevik.view.browse.map.BaseDravoLiaMapActivity;
import com.velbevik.view.itinerary.ItineraryFragment;
import com.velbevik.view.itinerary.map.ItineraryMapActivity;
import com.velbevik.view.poi.BaseBrowsePoiActivity;
import com.velbevik.view.poi.items.pager.PoiCouponPagerFragment;
import com.velbevik.view.poi.items.pager.PoiPagerFragment;
import com.velbevik.view.travel.destination.document.TalbeVoActivity;
import com.velbevik.view.travel.destination.map.TripCruiseExplorerMapActivity;
import com.velbevik.view.travel.trip.fragment.TripFragment;

import guide.PoiListFragment;

import androidx.media3.common.MediaItem;

import app.compat.ColorUtils;

import list.model.DocumentItem;

import session.MediaPlayer;

import pdf.viewer.PdfViewerFragment;

import location.LocationUpdate;

import widget.PageStateHolder;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

// Page-change callback whose behaviour depends on kind; kind 10 forwards every event to a list of callbacks.
public final class PagerPageChangeListener extends ViewPager2.OnPageChangeCallback {
    /**
     * Picks the branch in each callback; the cast applied to target in that branch must match the
     * object passed in.
     */
    public final int kind;
    public final Object target;

    /**
     * The list starts empty, so dispatch does nothing until callbacks are added to it.
     */
    public PagerPageChangeListener() {
        super();
        this.kind = 10;
        this.target = new ArrayList(3);
    }

    @Override
    public final void onPageSelected(int position) {
        switch (kind) {
            case 0:
                ItineraryMapActivity owner = (ItineraryMapActivity) this.target;
                if (!owner.isFinishing()) {
                    // A set initialized flag absorbs one selection: it is cleared and no location
                    // update is sent for that event.
                    if (owner.initialized) {
                        owner.initialized = false;
                    } else {
                        RecyclerView.Adapter adapter = owner.pager.getAdapter();
                        if (adapter != null && adapter.getItemCount() >= 1) {
                            // Looks up the pager's current item rather than position; the label
                            // passed on is 1-based, so current item 0 gives "1".
                            VisitItem visit = (VisitItem) ((PoiPagerAdapter) adapter).getItem(owner.pager.getCurrentItem());
                            if (visit != null) {
                                // In this branch initialized is already false, so the ninth
                                // argument reduces to !finishing.
                                owner.poiViewModel.setValue(new LocationUpdate(visit.poiId2, visit.subjectId, visit.getLocation(), "" + (owner.pager.getCurrentItem() + 1), visit.mainColor, visit.symbol, false, position, !owner.initialized && !owner.finishing, true));
                                // Only a valid visit clears finishing and saves poiId2 to
                                // preferences together with the activity's description string.
                                if (visit.isValid()) {
                                    owner.finishing = false;
                                    BaseTask prefs = UserPrefs.getInstance(owner.getApplicationContext());
                                    String description = owner.getDescription();
                                    prefs.putInt(visit.poiId2, description);
                                    owner.initialized = false;
                                }
                            }
                        }
                    }
                }
                break;
            case 1:
                PoiCouponPagerFragment owner2 = (PoiCouponPagerFragment) this.target;
                TripItem item = (TripItem) owner2.pagerAdapter.getItem(position);
                // Skips everything when the item is missing or the fragment has no share button;
                // the button shows only for items with a picture.
                if (item != null && owner2.shareButton != null) {
                    EventReporter.logActivityView(owner2.getContext(), "POI-SWIPE");
                    owner2.shareButton.setVisibility(item.hasPicture ? View.VISIBLE : View.GONE);
                    e_2.logPoiView(item.rowId, owner2.getContext());
                }
                break;
            case 2:
                PoiPagerFragment owner3 = (PoiPagerFragment) this.target;
                TripItem item2 = (TripItem) owner3.pagerAdapter.getItem(position);
                if (item2 != null) {
                    // A pictured item restores the alpha saved for its id in progressByTag,
                    // defaulting to 0 when none is saved; for example a saved 0.4 for id 12 gives
                    // updateHeaderAlpha(0.4). An item without a picture gets a fully opaque
                    // header.
                    if (item2.hasPicture) {
                        int itemId = item2.id;
                        SparseArray headerAlphas = owner3.progressByTag;
                        float alpha = 0.0F;
                        if (headerAlphas != null) {
                            Float savedAlpha = (Float) headerAlphas.get(itemId);
                            if (savedAlpha != null) {
                                alpha = savedAlpha;
                            }
                        }
                        // The alpha is applied only when the fragment reports this id as its
                        // current item.
                        if (owner3.isCurrentItem(item2.id)) {
                            owner3.updateHeaderAlpha(alpha);
                        }
                    } else if (owner3.isCurrentItem(item2.id)) {
                        owner3.updateHeaderAlpha(1.0F);
                    }
                    if (owner3.shareButton != null) {
                        EventReporter.logActivityView(owner3.getContext(), "POI-SWIPE");
                        // Here visibility depends on tripId > 0, not on hasPicture as in kind 1.
                        owner3.shareButton.setVisibility(item2.tripId > 0 ? View.VISIBLE : View.GONE);
                        e_2.logPoiView(item2.rowId, owner3.getContext());
                    }
                }
                break;
            case 3:
                PoiListFragment owner4 = (PoiListFragment) this.target;
                SubjectItem2 subjectItem = (SubjectItem2) owner4.pagerAdapter.getItem(position);
                if (subjectItem != null) {
                    int subjectId = subjectItem.id;
                    // Id -1 skips the icon highlighting, but currentPosition and the heading model
                    // below still update.
                    if (subjectId != -1 && !TravelUtils.isFragmentUnavailable(owner4)) {
                        int childCount = owner4.iconsContainer.getChildCount();
                        boolean anySelected = false;
                        for (int i = 0; i < childCount; i++) {
                            View child = owner4.iconsContainer.getChildAt(i);
                            if (child instanceof TextView) {
                                TextView textView = (TextView) child;
                                // Each TextView in iconsContainer must carry an Integer subject id
                                // under R.string.Subject and an Integer color under
                                // R.string.hack_tag_sticky; a missing tag fails on unboxing.
                                boolean matches = ((Integer) textView.getTag(R.string.Subject)).intValue() == subjectId;
                                if (matches) {
                                    anySelected = true;
                                }
                                textView.setTextColor(matches ? ((Integer) textView.getTag(R.string.hack_tag_sticky)).intValue() : ColorUtils.getColor(owner4.getContext(), R.color.ultraLightGreyColor));
                                if (matches) {
                                    // The scroll offset treats icons as equal width, using this
                                    // view's width times its index; for example width 120 at index
                                    // 3 scrolls to x 360 and keeps y.
                                    owner4.scrollView.scrollTo(textView.getMeasuredWidth() * i, owner4.scrollView.getScrollY());
                                }
                            }
                        }
                        // When no icon matches, the first child is highlighted and the strip
                        // scrolls back to the start; that child must be a TextView for the cast to
                        // hold.
                        if (!anySelected && childCount > 0) {
                            TextView textView2 = (TextView) owner4.iconsContainer.getChildAt(0);
                            textView2.setTextColor(((Integer) textView2.getTag(R.string.hack_tag_sticky)).intValue());
                            owner4.scrollView.scrollTo(0, owner4.scrollView.getScrollY());
                        }
                    }
                }
                // Runs for every selection, even when the adapter returned no item.
                owner4.currentPosition = position;
                HeadingModel headingModel = (HeadingModel) owner4.viewModel.getLiveData(false);
                // Listening turns back on here only when sensors exist; scrolling in
                // onPageScrollStateChanged turns it off again.
                if (headingModel.hasSensors) {
                    headingModel.listening = true;
                }
                break;
            case 4:
                BaseDravoLiaMapActivity owner5 = (BaseDravoLiaMapActivity) this.target;
                if (!owner5.isFinishing()) {
                    // mapEnabled absorbs one selection, the same way initialized does for kind 0.
                    if (owner5.mapEnabled) {
                        owner5.mapEnabled = false;
                    } else {
                        // The selected position is stored before the item lookup, even if the
                        // adapter turns out to be empty.
                        UserPrefs.setDirection(position, owner5.getApplicationContext());
                        RecyclerView.Adapter adapter2 = owner5.pager.getAdapter();
                        if (adapter2 != null && adapter2.getItemCount() >= 1) {
                            Poi poi = (Poi) ((GuideMapPagerAdapter) adapter2).getItem(owner5.pager.getCurrentItem());
                            if (poi != null) {
                                // The final flag is !loading, and loading is cleared only after a
                                // valid poi, so updates before the first valid poi carry false.
                                owner5.presenter.setValue(new LocationUpdate(poi.poiId2, poi.subjectId, poi.getLocation(), "" + (owner5.pager.getCurrentItem() + 1), poi.mainColor, poi.symbol, poi.usedInTrip, position, false, !owner5.loading));
                                if (poi.isValid()) {
                                    owner5.loading = false;
                                }
                            }
                        }
                    }
                }
                break;
            case 5:
                ItineraryFragment owner6 = (ItineraryFragment) this.target;
                Trip trip = owner6.itineraryState;
                if (trip != null) {
                    int currentDay = trip.currentDayNumber;
                    // Days are 1-based: position 2 selects day 3.
                    int selectedDay = position + 1;
                    // Skips when the trip is already on that day, checked both by number and by
                    // the adapter's item id at this position.
                    if (currentDay != selectedDay && owner6.pagerAdapter.getItemId(position) != owner6.itineraryState.currentDayNumber) {
                        owner6.tabsAdapter.setSelectedPosition(position);
                        owner6.tabsRecyclerView.scrollToPosition(position);
                        owner6.getClass();
                        // The tab strip is synced first; the returned task replaces pendingTask so
                        // the next day change can pass it back in.
                        owner6.pendingTask = BackgroundExecutor.replacePrefetch(new ItineraryDeferredAction(owner6, selectedDay, 0), owner6.pendingTask);
                    }
                }
                break;
            case 6:
                TripFragment owner7 = (TripFragment) this.target;
                ViewPager2 viewPager = (ViewPager2) owner7.binding.first;
                TripPagerAdapter adapter3 = (TripPagerAdapter) viewPager.getAdapter();
                if (adapter3 != null) {
                    // The tab whose entry equals "APPROVAL_REQUEST", ignoring case, is not kept as
                    // a selection. It starts GuideActionTask when the activity is alive and the
                    // network check passes, then snaps back to the saved tab.
                    if ("APPROVAL_REQUEST".equalsIgnoreCase((String) AppUtils.getItemOrNull(position, adapter3.tripListDiffer.getCurrentList()))) {
                        FragmentActivity activity = owner7.getActivity();
                        if (!TravelUtils.isActivityDestroyed(activity) && TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, activity)) {
                            BackgroundExecutor.runOnRender(new GuideActionTask(16, activity));
                        }
                        if (owner7.tabPosition > 0) {
                            // Unregistering around setCurrentItem keeps this programmatic move
                            // from calling back into this method; with tabPosition 0 no snap-back
                            // happens.
                            viewPager.unregisterOnPageChangeCallback(owner7.pageChangeCallback);
                            viewPager.setCurrentItem(owner7.tabPosition);
                            viewPager.registerOnPageChangeCallback(owner7.pageChangeCallback);
                        }
                    } else {
                        // Any other tab is remembered both in preferences under
                        // LAST_TRAVEL_TAB_SELECTION and in tabPosition for later snap-backs.
                        UserPrefs.getInstance(owner7.getContext()).putInt(position, "LAST_TRAVEL_TAB_SELECTION");
                        owner7.tabPosition = position;
                    }
                }
                break;
            case 7:
                TalbeVoActivity owner8 = (TalbeVoActivity) this.target;
                RecyclerView.Adapter adapter4 = owner8.viewPager.getAdapter();
                if (adapter4 != null && adapter4.getItemCount() >= 1) {
                    // Reads the pager's current item; nothing happens until a player exists.
                    DocumentItem documentItem = (DocumentItem) ((app.travel.pager.TripPagerAdapter) adapter4).getItem(owner8.viewPager.getCurrentItem());
                    if (documentItem != null) {
                        MediaPlayer player = owner8.player;
                        if (player != null) {
                            MediaItem contentUrl = player.getCurrentMediaItem();
                            if (contentUrl != null) {
                                // Records the player's index and position, keyed by the current
                                // media id, before switching to the new document.
                                owner8.playbackPositions.put(contentUrl.mediaId, new Long[]{(long) owner8.player.getCurrentMediaItemIndex(), owner8.player.getCurrentPosition()});
                            }
                            ((TalbeVoActivity) this.target).onTrackSelected(documentItem, null, -1, -1L);
                        }
                    }
                }
                break;
            case 8:
                ((PageStateHolder) this.target).update(false);
                break;
            case 9:
                ((PdfViewerFragment) this.target).updatePageCounter(position);
                break;
            case 10:
                // The ArrayList iterator is fail-fast: a callback that adds or removes from this
                // list during dispatch raises ConcurrentModificationException, which is rethrown
                // as IllegalStateException.
                try {
                    Iterator it = ((ArrayList) this.target).iterator();
                    while (it.hasNext()) {
                        ViewPager2.OnPageChangeCallback listener = (ViewPager2.OnPageChangeCallback) it.next();
                        listener.onPageSelected(position);
                    }
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
                break;
            case 11:
                TripCruiseExplorerMapActivity owner9 = (TripCruiseExplorerMapActivity) this.target;
                if (!owner9.isFinishing()) {
                    RecyclerView.Adapter adapter5 = owner9.mapPager.getAdapter();
                    if (adapter5 != null && adapter5.getItemCount() >= 1) {
                        ParcelablePoint parcelablePoint = (ParcelablePoint) ((TravelMapPagerAdapter) adapter5).getItem(owner9.mapPager.getCurrentItem());
                        if (parcelablePoint != null) {
                            // The note fills both the label and the sixth argument, the colour
                            // comes from the activity's accentColor, and both trailing flags are
                            // always true.
                            owner9.itineraryFactory.setValue(new LocationUpdate(parcelablePoint.placeId, parcelablePoint.level, parcelablePoint.toLocation(), parcelablePoint.note, owner9.accentColor, parcelablePoint.note, false, position, true, true));
                        }
                    }
                }
                break;
            default:
                BaseBrowsePoiActivity owner10 = (BaseBrowsePoiActivity) this.target;
                TripItem item3 = (TripItem) owner10.poiPagerAdapter.getItem(position);
                if (item3 != null) {
                    // Fade progress is 0 for pictured items and 1 for items without a picture,
                    // applied only when the item is the activity's current POI.
                    if (item3.hasPicture) {
                        if (owner10.isCurrentPoi(item3.id)) {
                            owner10.applyFadeProgress(0.0f);
                        }
                    } else if (owner10.isCurrentPoi(item3.id)) {
                        owner10.applyFadeProgress(1.0f);
                    }
                    if (owner10.share != null) {
                        EventReporter.logActivityView(owner10.getApplicationContext(), "POI-SWIPE");
                        // Saves both the item's rowId under the description key and the pager
                        // position under the selection key.
                        BaseTask prefs2 = UserPrefs.getInstance(owner10.getApplicationContext());
                        String description2 = owner10.getDescription();
                        int rowId = item3.rowId;
                        prefs2.putInt(rowId, description2);
                        prefs2.putInt(position, owner10.getSelectionKey());
                        // The share button shows only for items with tripId > 0.
                        owner10.share.setVisibility(item3.tripId > 0 ? View.VISIBLE : View.GONE);
                        e_2.logPoiView(rowId, owner10.getApplicationContext());
                    }
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
        // Only kind 10 forwards scroll offsets; every other kind ignores them.
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                return;
            case 10:
                try {
                    Iterator it = ((ArrayList) this.target).iterator();
                    while (it.hasNext()) {
                        ViewPager2.OnPageChangeCallback listener = (ViewPager2.OnPageChangeCallback) it.next();
                        listener.onPageScrolled(i, f, i2);
                    }
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
                break;
            case 11:
                return;
            default:
                return;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
                return;
            case 3:
                // Any non-idle state stops heading listening while the pager drags or settles;
                // ViewPager2 uses 0 for idle.
                if (i != 0) {
                    ((HeadingModel) ((PoiListFragment) this.target).viewModel.getLiveData(false)).listening = false;
                }
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                return;
            case 8:
                ((PageStateHolder) this.target).update(false);
                return;
            case 9:
                return;
            case 10:
                try {
                    Iterator it = ((ArrayList) this.target).iterator();
                    while (it.hasNext()) {
                        ViewPager2.OnPageChangeCallback listener = (ViewPager2.OnPageChangeCallback) it.next();
                        listener.onPageScrollStateChanged(i);
                    }
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
                break;
            case 11:
                return;
            default:
                return;
        }
    }

    /**
     * target must be the type that the chosen kind casts to, or the first event throws
     * ClassCastException; kind 10 needs an ArrayList of page-change callbacks.
     */
    public PagerPageChangeListener(Object obj, int kind) {
        super();
        this.kind = kind;
        this.target = obj;
    }

    private final void onScrollStubA(float f, int i, int i2) {
    }

    private final void onScrollStubB(float f, int i, int i2) {
    }

    private final void onScrollStubC(float f, int i, int i2) {
    }

    private final void onScrollStubD(float f, int i, int i2) {
    }

    private final void onScrollStubE(float f, int i, int i2) {
    }

    private final void onScrollStubF(float f, int i, int i2) {
    }

    private final void onScrollStubG(float f, int i, int i2) {
    }

    private final void onScrollStubH(float f, int i, int i2) {
    }

    private final void onTabStubA(int i) {
    }

    private final void onTabStubB(int i) {
    }

    private final void onTabStubC(int i) {
    }

    private final void onTabStubD(int i) {
    }

    private final void onTabStubE(int i) {
    }

    private final void onTabStubF(int i) {
    }

    private final void onTabStubG(int i) {
    }
}
