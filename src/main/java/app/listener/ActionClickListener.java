/*
 * Dispatches clicks from many screens through one listener class: each instance stores an integer
 * kind plus two untyped objects, and onClick switches on kind, casts the objects to what that
 * branch expects and performs one action. Actions include opening dialog fragments with bundled
 * arguments, toggling or hiding views, copying text, publishing events to view models or
 * callbacks, updating list adapters, launching an activity, and fetching place details through the
 * Places SDK. The three fields are fixed at construction, so a caller must pair kind with matching
 * objects up front, and a wrong pairing fails only when the view is clicked.
 */
package app.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.z_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.additem.ItemOption;
import app.agenda.AgendaEventViewHolder;
import app.agenda.EventSelectionListener;
import app.article.list.ArticleItem;
import app.browse.DravoLiaBaseFragment;
import app.bridge.PoiActionListener;
import app.calendar.dates.DateAdapter;
import app.calendar.dates.DateViewHolder;
import app.coupon.BuyRequestCallback;
import app.coupon.GuideCouponListFragment;
import app.covid.amenity.AmenityCovidListDialog;
import app.db.stmt.ActionDispatcher;
import app.diffitem.ActivityListItem;
import app.dialog2.CallbackDialog;
import app.dialog2.MessageDialog;
import app.dispatch.WebViewDialogFragment;
import app.executor.UrlEntry;
import app.expense.Expense;
import app.expense.list.ExpenseListAdapter;
import app.expense.list2.ExpenseViewHolder;
import app.expense2.ExpenseListDialog;
import app.flight2.FlightBaseFragment;
import app.flight2.PrivateFlightDialog;
import app.flight2.TypedDelegate;
import app.flight3.FlightInfoFragment;
import app.flightsearch.FlightSearchResultDialog;
import app.geofence3.GeofenceItem;
import app.guide.action.NavigationHelper;
import app.guide10.GuideItem;
import app.guide4.GuideItemViewHolder;
import app.guide6.GuideMapRowFragment;
import app.handler.ActionHandler;
import app.itinerary.ItineraryActions;
import app.itinerary.ItineraryDayFragment;
import app.itinerary.callbacks.ItineraryListener;
import app.itinerary.dialogs.BackgroundTask;
import app.journal.ui.ShareTripLinkContentFragment;
import journal.ui.holder.JournalEntryHolder;
import journal.ui.holder.PlainNoteHolder;
import journal.ui.holder.VideoEntryHolder;
import app.journal4.JournalDialogs;
import app.journal4.JournalFragment;
import app.journal5.JournalNoteDialog;
import app.links.DocumentLink;
import app.links.TripDetails;
import app.list.adapter.ItemCallback;
import app.media.TaggedDelegate;
import app.nearby.PoiItem;
import photo.PhotoViewHolder;
import ui.holder.PlaceViewHolder;
import app.places.PlaceAdapter;
import app.places.PlacePrediction;
import app.places.PlaceSelectHandler;
import places.search.PlaceSearchDialog;
import places.search.PlaceSelectionListener;
import app.poi.detail.AccommodationPoiFragment;
import app.poi.detail.CouponPoiFragment;
import app.poi.detail.PoiDetailFragment2;
import app.poi.detail.PoiDialogFragment;
import app.poi.detail.PoiFragmentHolder;
import poi.list.PoiCardHolder;
import app.poi2.Poi;
import app.recycler2.ItemViewHolder;
import app.reveal.ArRevealHolder;
import app.search3.SearchPoiFragment;
import app.search3.SearchPoiHolder;
import app.searchevent.PoiSelectedEvent;
import app.searchmodel.SearchPoiViewModel;
import app.settings2.MoreSettingsFragment;
import app.tours.holder.SuggestedTourViewHolder;
import app.traveller.TravellerListenerFactory;
import app.travel.holder.TripItemViewHolder;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import app.traveler.TravelerItem;
import app.traveler.TravelerViewHolder;
import app.trip.TripQueries;
import app.trip.support.TripHelper;
import ixnolor.TripItemHolder;
import trips.TripMenuHolder;
import app.ui.row.RowViewHolder;
import app.util5.AnalyticsLogger;
import app.util5.AppUtils;
import app.view.SimpleViewHolder;
import app.viewholder.ItemSelectListener;
import viewmodel.base.ObservableViewModel;
import app.visit.ui.VisitSwitchDialog;
import app.list.PoiItemHolder;
import visitorder.VisitOrderCallbacks;

import ar.overlay.ArOverlay;
import ar.ui.ArInsetsListener;
import ar.ui.ArScene;

import com.alivetravel.app.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.velbevik.ar.AugmentedRealityActivity;
import com.velbevik.dao.model.container.travel.TripRole;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.browse.map.BaseDravoLiaMapActivity;
import com.velbevik.view.component.SwitchButtonSmall;
import com.velbevik.view.itinerary.ItineraryFragment;
import com.velbevik.view.journal.JournalVideoActivity;
import com.velbevik.view.settings.app.GeneralSettingsFragment;
import com.velbevik.view.travel.menu.floating.TripMenuActivity;
import com.velbevik.view.travel.notification.badge.BadgeNotificationPermissionViewFragment;

import java.util.Arrays;
import java.util.List;

/**
 * Every instance is one click action fixed at construction, and the same instance can be set on
 * any number of views; the view handed to onClick is used only by the branches that copy to the
 * clipboard or bounce the view.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 through 28 each have their own case, and any other value,
     * negatives included, runs the place-details fetch in the default branch.
     */
    public final int kind;
    /**
     * Typed only as Object; each branch casts it to the type that branch expects, so a mismatch
     * with kind surfaces as a ClassCastException at click time, not at construction.
     */
    public final Object first;
    /**
     * Second payload, also cast per branch; kinds 17 and 28 check it for null before use, while
     * the other branches dereference it directly and need it non-null.
     */
    public final Object second;

    /**
     * Argument order is first, second, kind, which differs from the field order; PoiViewHolder
     * passes itself, its fragment holder and 0.
     */
    public ActionClickListener(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        // Each case reads the objects' fields at click time, so holders that are rebound between
        // clicks act on their current row, not the row they had at construction.
        switch (kind) {
            case 0: {
                // The holder's position and its itinerary's poiId2 are read when clicked, so both
                // must already be set on the holder by the time the row can be tapped.
                PoiViewHolder poiVH = (PoiViewHolder) this.first;
                int subid = poiVH.itinerary.poiId2;
                int position = poiVH.position;
                PoiFragmentHolder holder = (PoiFragmentHolder) this.second;
                PoiDetailFragment2 fragment = holder.fragment;
                Poi poi = fragment.poi;
                int pid = poi.poiId;
                int refid = poi.shareId;
                int foreignId = poi.subjectId;
                FragmentManager fm = fragment.getChildFragmentManager();
                // The first numeric argument is a fixed value for this entry point; the same
                // -500.0 pair and the same trailing nulls, -1s and flags appear in every
                // createArguments call in this listener.
                app.poi.ui.PoiDialogFragment.showWithArguments(app.poi.ui.PoiDialogFragment.createArguments(15200430, subid, pid, refid, -1, -1, false, position,
                        -500.0, -500.0, foreignId, null, null, null, -1, -1, -1, true, false, false), fm);
                break;
            }
            case 1: {
                app.nearby.PoiViewHolder itemVH = (app.nearby.PoiViewHolder) this.first;
                int pos = itemVH.getBindingAdapterPosition();
                boolean selected = itemVH.photoHolder.dispatching;
                PoiItem poi = (PoiItem) itemVH.item;
                SearchPoiHolder holder = (SearchPoiHolder) this.second;
                SearchPoiFragment fragment = holder.fragment;
                // When the fragment is no longer usable the click does nothing, so its arguments,
                // activity and view model are never touched during teardown.
                if (!TravelUtils.isFragmentUnavailable(fragment)) {
                    int poiId = poi.getId();
                    String filterKey = TravelUtils.getStringCompat(fragment.getArguments(), "facebook-session");
                    // The event is published through a view model obtained for the fragment's
                    // activity rather than for the fragment itself.
                    ObservableViewModel viewModel = (app.viewmodel4.TripViewModelFactory) TravelUtils.getViewModel(
                            app.viewmodel4.TripViewModelFactory.class, fragment.getActivity());
                    boolean closeOnSelect = fragment.isKidMode;
                    // Field mapping: poi id goes to position, the adapter position to startIndex,
                    // the poi's tripId to endIndex, the photo holder's dispatching flag to
                    // selected, the subject type to label, the argument string to text and the
                    // kid-mode flag to expanded, with searchResult explicitly null.
                    app.search2.SearchEntry event = new app.search2.SearchEntry(1);
                    event.searchResult = null;
                    event.position = poiId;
                    event.startIndex = pos;
                    event.endIndex = poi.tripId;
                    event.selected = selected;
                    event.label = poi.subjectType;
                    event.text = filterKey;
                    event.expanded = closeOnSelect;
                    viewModel.setValue(event);
                    // Dismissal comes after setValue, so the event is already published when the
                    // search dialog closes in kid mode.
                    if (fragment.isKidMode) {
                        fragment.dismissSearchDialog();
                    }
                }
                break;
            }
            case 2: {
                DocumentLink item = ((TripItemHolder) this.first).callback;
                TripMenuActivity activity = ((TripMenuHolder) this.second).activity;
                // Skipped while the activity is finishing or when the row has no link; a null
                // presenter also ends the click without any feedback.
                if (!activity.isFinishing() && item != null) {
                    PoiActionListener presenter = activity.presenter;
                    if (presenter != null) {
                        TripDetails tripDetails = (TripDetails) presenter.tripDetails;
                        // A locked trip role blocks only non-internal links: with locked details
                        // and an external item the traveler-only message is shown instead, and
                        // null tripDetails counts as unlocked.
                        if (tripDetails != null && TripRole.isLocked(tripDetails.travellerId) && !item.isInternalLink()) {
                            TripQueries.showTravelerOnlyMessage(activity);
                        } else {
                            // Computed again because the else branch is also reached for internal
                            // links on a locked trip, where locked is true.
                            boolean locked = tripDetails != null && TripRole.isLocked(tripDetails.travellerId);
                            com.bumptech.glide.e_2.e0(locked, item, activity);
                        }
                    }
                }
                break;
            }
            case 3: {
                RowViewHolder holder = (RowViewHolder) this.first;
                GeofenceItem item = (GeofenceItem) holder.item;
                // XOR with true flips the flag, false to true and true to false; the model is
                // updated before the switch is redrawn and before the callback receives the item.
                boolean active = item.isActive ^ true;
                item.isActive = active;
                SwitchButtonSmall switchView = (SwitchButtonSmall) holder.primaryView;
                switchView.setChecked(active);
                GeofenceItem fence = (GeofenceItem) holder.item;
                ItemCallback callback = (ItemCallback) this.second;
                callback.accept(fence);
                break;
            }
            case 4: {
                PoiItemHolder poiHolder = (PoiItemHolder) this.first;
                int dayEnd = poiHolder.dayEnd;
                // The dialog opens only when dayEnd is below 1 or equals typeCode; for example
                // dayEnd 0 opens it, dayEnd 3 with typeCode 3 opens it, and dayEnd 3 with typeCode
                // 2 does nothing.
                if (dayEnd < 1 || dayEnd == poiHolder.typeCode) {
                    int dd = poiHolder.dayPeriod;
                    int sp = poiHolder.dayKind;
                    int spId = poiHolder.id;
                    int idVisit = poiHolder.dayStart;
                    String name = poiHolder.dayText;
                    VisitOrderCallbacks callbacks = (VisitOrderCallbacks) this.second;
                    FragmentManager fm = callbacks.fragment.findSupportFragmentManager();
                    // The class's toString serves as the fragment tag, and removeFragment is given
                    // the same tag that show uses afterwards.
                    String dialogName = VisitSwitchDialog.class.toString();
                    CallbackDialog.removeFragment(fm, dialogName);
                    VisitSwitchDialog dialog = new VisitSwitchDialog();
                    // Style 1 is DialogFragment.STYLE_NO_TITLE, combined with the DialogStyle
                    // theme.
                    dialog.setStyle(1, R.style.DialogStyle);
                    Bundle args = new Bundle();
                    // The first key is given the constant -10000; the other five carry the
                    // holder's period, kind, id, visit and text.
                    args.putInt("facebook-session", -10000);
                    args.putInt("KY_PERIOD", dd);
                    args.putInt("KY_CURRENT_SUBJECT", sp);
                    args.putInt("ID_POI_KEY", spId);
                    args.putInt("KY_ID_VISIT", idVisit);
                    args.putString("ZA_ZNAME", name);
                    dialog.setArguments(args);
                    dialog.show(fm, dialogName);
                }
                break;
            }
            case 5: {
                SimpleViewHolder holder = (SimpleViewHolder) this.first;
                // The text is read from the input view at click time, so edits made after binding
                // are what gets copied.
                String info = holder.inputView.getText().toString();
                BackgroundTask dialog = (BackgroundTask) this.second;
                // The dialog's showCopiedToast is passed as a method reference for the copy step
                // to invoke, together with the clicked view.
                AppUtils.copyToClipboard(info, dialog::showCopiedToast, view);
                break;
            }
            case 6: {
                PhotoViewHolder holder = (PhotoViewHolder) this.first;
                // The locals lat, lng and zoom take the holder's lastPosition, pendingPosition and
                // viewPosition; showShare receives them in the order lat, zoom, selected, lng.
                int lat = holder.lastPosition;
                int lng = holder.pendingPosition;
                int zoom = holder.viewPosition;
                boolean selected = holder.selected;
                ItineraryActions actions = (ItineraryActions) this.second;
                // The inner kind on ItineraryActions picks the host type: 0 itinerary day, 1
                // accommodation, 2 coupon, anything else the POI dialog, and each opens the dialog
                // on its own child fragment manager.
                switch (actions.kind) {
                    case 0: {
                        Object actionFragment = actions.fragment;
                        ItineraryDayFragment fragment = (ItineraryDayFragment) actionFragment;
                        // A busy day fragment ignores the click; this break leaves only the inner
                        // switch, and the outer break then ends onClick.
                        if (fragment.busy) break;
                        FragmentManager fm = fragment.getChildFragmentManager();
                        app.poi.ui.PoiDialogFragment.showShare(lat, zoom, selected, lng, fm);
                        break;
                    }
                    case 1: {
                        app.poi.ui.PoiDialogFragment.showShare(lat, zoom, selected, lng,
                                ((AccommodationPoiFragment) actions.fragment).getChildFragmentManager());
                        break;
                    }
                    case 2: {
                        // Unlike the showShare branches, the coupon host builds full arguments
                        // from its own poi's poiId and cityId, placing lat and lng in the first id
                        // and position slots and leaving zoom out.
                        CouponPoiFragment fragment = (CouponPoiFragment) actions.fragment;
                        Poi poi = fragment.poi;
                        int refid = poi.poiId;
                        int cuid = poi.cityId;
                        FragmentManager fm = fragment.getChildFragmentManager();
                        app.poi.ui.PoiDialogFragment.showWithArguments(app.poi.ui.PoiDialogFragment.createArguments(151000, lat, -1, -1, refid, cuid, selected, lng,
                                -500.0, -500.0, -1, null, null, null, -1, -1, -1, true, false, false), fm);
                        break;
                    }
                    default: {
                        app.poi.ui.PoiDialogFragment.showShare(lat, zoom, selected, lng,
                                ((PoiDialogFragment) actions.fragment).getChildFragmentManager());
                        break;
                    }
                }
                break;
            }
            case 7: {
                TravelerViewHolder holder = (TravelerViewHolder) this.first;
                TravelerItem item = (TravelerItem) holder.item;
                holder.getItemViewType();
                ItemSelectListener listener = (ItemSelectListener) this.second;
                // The item is read from the holder and handed straight to the listener; nothing
                // changes on the row itself.
                listener.onItemSelected(item);
                break;
            }
            case 8: {
                ArRevealHolder reveal = (ArRevealHolder) this.first;
                Object nextFragment = this.second;
                AugmentedRealityActivity activity = (AugmentedRealityActivity) nextFragment;
                // The overlay is null-checked here; when present its overlay and hint views go
                // GONE (8) and the static selectedIndex shared through ArScene resets to -1, the
                // same reset kind 9 performs.
                ArOverlay overlay = activity.arOverlay;
                if (overlay != null) {
                    overlay.overlayView.setVisibility(8);
                    ArScene.selectedIndex = -1;
                    overlay.hintView.setVisibility(8);
                }
                View target = reveal.targetView;
                if (target != null) {
                    // Toggles between GONE (8) and VISIBLE (0): a GONE target becomes visible, and
                    // any other state, INVISIBLE included, becomes GONE.
                    target.setVisibility(target.getVisibility() == 8? 0 : 8);
                }
                break;
            }
            case 9: {
                ArOverlay overlay = (ArOverlay) this.first;
                // Same overlay reset as kind 8, but here the overlay is the first object and must
                // be non-null; afterwards the activity reached through the insets listener is
                // reset.
                overlay.overlayView.setVisibility(8);
                ArScene.selectedIndex = -1;
                overlay.hintView.setVisibility(8);
                ArInsetsListener listener = (ArInsetsListener) this.second;
                int code = AugmentedRealityActivity.requestCode;
                listener.activity.reset();
                break;
            }
            case 10: {
                SuggestedTourViewHolder holder = (SuggestedTourViewHolder) this.first;
                Poi tour = holder.tour;
                // The tour holder supplies the first two id slots, the flag and the position,
                // while the host fragment's poi supplies poiId, cityId and subjectId for the later
                // id slots.
                int count = tour.poiId2;
                int size = tour.poiId;
                int position = holder.index;
                boolean requested = holder.imageLoaded;
                PoiDetailFragment2 fragment = ((PoiFragmentHolder) this.second).fragment;
                Poi poi = fragment.poi;
                int refid = poi.poiId;
                int group = poi.cityId;
                int foreignId = poi.subjectId;
                FragmentManager fm = fragment.getChildFragmentManager();
                app.poi.ui.PoiDialogFragment.showWithArguments(app.poi.ui.PoiDialogFragment.createArguments(41000, count, size, -1, refid, group, requested, position,
                        -500.0, -500.0, foreignId, null, null, null, -1, -1, -1, true, false, false), fm);
                break;
            }
            case 11: {
                AgendaEventViewHolder holder = (AgendaEventViewHolder) this.first;
                ActivityListItem activityListItem = (ActivityListItem) holder.item;
                EventSelectionListener selectionCallbacks = (EventSelectionListener) this.second;
                // The callback runs before the rebind, and holder.item is read again afterwards,
                // so the row is redrawn from whatever state the callback leaves on the item.
                selectionCallbacks.accept(activityListItem);
                ActivityListItem activityListItem2 = (ActivityListItem) holder.item;
                holder.bindEvent(activityListItem2);
                break;
            }
            case 12: {
                app.poi7.PoiViewHolder holder = (app.poi7.PoiViewHolder) this.first;
                int cuid = holder.position;
                int actid = holder.index;
                BuyRequestCallback callback = (BuyRequestCallback) this.second;
                GuideCouponListFragment fragment = callback.fragment;
                int guid = fragment.subjectId;
                FragmentManager fm = fragment.getChildFragmentManager();
                // The coupon row's id and list position are passed with the fragment's subjectId.
                app.poi.ui.PoiDialogFragment.showWithArguments(app.poi.ui.PoiDialogFragment.createArguments(1520040, cuid, -1, -1, -1, -1, false, actid,
                        -500.0, -500.0, guid, null, null, null, -1, -1, -1, true, false, false), fm);
                break;
            }
            case 13: {
                GuideMapRowFragment fragment = (GuideMapRowFragment) this.first;
                int pid = fragment.poi.pk_id;
                // Ids below 1 are treated as no POI and the click ends here.
                if (pid < 1) break;
                FragmentActivity activity = fragment.getActivity();
                // Only a host activity of the base map type handles adding to a trip, passing the
                // fragment's index and flagged state along; any other host ignores the click.
                if (activity instanceof BaseDravoLiaMapActivity) {
                    BaseDravoLiaMapActivity gbMap = (BaseDravoLiaMapActivity) fragment.getActivity();
                    gbMap.onAddToTrip(pid, fragment.index, fragment.flagged);
                }
                break;
            }
            case 14: {
                ShareTripLinkContentFragment fragment = (ShareTripLinkContentFragment) this.first;
                // The helper is given the no-connection string resource; a false result ends the
                // click before the link is opened or the fragment closed.
                boolean ready = TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, fragment);
                if (!ready) break;
                String s = (String) this.second;
                String url = "https://" + s;
                BaseActivity activity = (BaseActivity) fragment.getActivity();
                NavigationHelper.openLinkExternally(activity, url);
                // The fragment is dismissed or navigated back only after the external open call
                // has returned.
                fragment.dismissOrGoBack();
                break;
            }
            case 15: {
                GeneralSettingsFragment fragment = (GeneralSettingsFragment) this.first;
                Context context = (Context) this.second;
                // Without notification permission the request path runs with force false; with
                // permission, an alert with Cancel and Settings buttons and an explanatory message
                // is shown instead.
                boolean allow = AppUtils.canPostNotifications(context);
                if (!allow) {
                    boolean force = false;
                    UrlEntry.requestPermission(force, fragment.permissionHandler, fragment);
                } else {
                    Context ctx = TravelUtils.getContextOf(fragment);
                    // Both the context and the fragment manager are null-checked, so a detached
                    // fragment shows no alert.
                    if (ctx != null) {
                        FragmentManager fm = TravelUtils.getFragmentManagerOf(fragment);
                        if (fm != null) {
                            int code = 59800;
                            String title = ctx.getString(R.string.Get_notified__);
                            String cancel = ctx.getString(R.string.Cancel);
                            String settings = ctx.getString(R.string.Settings);
                            String msg = ctx.getString(R.string.Turn_on_notifications_to_receive_real_time_alerts_and_personalized_assistance_notification_features_to_keep_yourself_updated_about_flight_changes_or_trip_details);
                            MessageDialog.showAlertWithData(code, title, cancel, settings, msg, null, fm);
                        }
                    }
                }
                break;
            }
            case 16: {
                ItemViewHolder holder = (TripItemViewHolder) this.first;
                ItemOption o = (ItemOption) holder.item;
                String s = o.forwardAddress;
                // A blank forward address ends the click; otherwise the address is copied, with a
                // TaggedDelegate built from the holder, the callback and the constant 19 passed to
                // the copy step.
                boolean blank = AppUtils.isBlank(s);
                if (blank) break;
                ItemOption o2 = (ItemOption) holder.item;
                String s2 = o2.forwardAddress;
                ItemCallback callback = (ItemCallback) this.second;
                TaggedDelegate delegate = new TaggedDelegate(holder, callback, 19);
                AppUtils.copyToClipboard(s2, delegate, view);
                break;
            }
            case 17: {
                ExpenseViewHolder holder = (ExpenseViewHolder) this.first;
                // The bounce runs on every click, even when no handler is attached.
                AppUtils.bounceView(view);

                Object delegate = this.second;
                ActionHandler handler = (ActionHandler) delegate;
                if (handler != null) {
                    // The expense's localId is handed to the filter dialog; handler.target must be
                    // an ExpenseListDialog.
                    String expenseId = holder.callbacks.localId;
                    Object dialog = handler.target;
                    ExpenseListDialog expenseDialog = (ExpenseListDialog) dialog;
                    expenseDialog.showFilterDialog(expenseId);
                }
                break;
            }
            case 18: {
                Expense expense = ((ExpenseViewHolder) this.first).callbacks;
                ActionDispatcher dispatcher = (ActionDispatcher) this.second;
                // The dispatcher's target must be the list adapter, and the row's Expense object
                // is what gets removed.
                ExpenseListAdapter adapter = (ExpenseListAdapter) dispatcher.target;
                adapter.removeItem(expense);
                break;
            }
            case 19: {
                FlightBaseFragment fragment = (FlightBaseFragment) this.first;
                org.json.JSONObject data = (org.json.JSONObject) this.second;
                FragmentManager fm = fragment.getChildFragmentManager();
                String tag = FlightInfoFragment.class.toString();
                CallbackDialog.removeFragment(fm, tag);
                FlightInfoFragment dialog = new FlightInfoFragment();
                dialog.setStyle(0, R.style.MtripAlertDialogStyle_translucent);
                Bundle args = new Bundle();
                // The JSON is passed as its string form under KY_DATA, since Bundle has no JSON
                // type; style 0 is STYLE_NORMAL with a translucent theme.
                args.putString("KY_DATA", data.toString());
                dialog.setArguments(args);
                dialog.show(fm, tag);
                break;
            }
            case 20: {
                FlightBaseFragment fragment = (FlightBaseFragment) this.first;
                app.airport.Result2 result = (app.airport.Result2) this.second;
                ArticleItem article = result.article;
                if (article != null) {
                    int what = article.id;
                    AnalyticsLogger.logItemView(fragment.getContext(), what, article.title);
                    String note = article.note;
                    // Newlines become <br/> so the note keeps its line breaks when rendered as
                    // HTML; a null note stays null.
                    String msg = note != null ? note.replace("\n", "<br/>") : null;
                    String dir = "file://" + AppContextHelper.getAppStorage(fragment.getContext()).getRootPath();
                    FragmentManager gm = fragment.getChildFragmentManager();
                    WebViewDialogFragment.showDialogWithHeader(article.title, msg, dir, false, true, gm);
                } else {
                    // Without an article, a key is built from the airport's iata code and the
                    // "_airport" suffix and handed to the settings dialog under AR_KEY2, with
                    // AR_KEY set to 41.
                    String airportCode = android.support.v4.media.StringHelpers.appendAndBuild(new StringBuilder(),
                            result.iata, "_airport");
                    FragmentManager gm = fragment.getChildFragmentManager();
                    String templateId = MoreSettingsFragment.class.toString();
                    CallbackDialog.removeFragment(gm, templateId);
                    MoreSettingsFragment dialog = new MoreSettingsFragment();
                    dialog.setStyle(0, R.style.MtripAlertDialogStyle_translucent);
                    Bundle args = new Bundle();
                    args.putInt("AR_KEY", 41);
                    args.putString("AR_KEY2", airportCode);
                    args.putBoolean("auto_repl_bl", true);
                    dialog.setArguments(args);
                    dialog.show(gm, templateId);
                }
                break;
            }
            case 21: {
                // Here second is the fragment manager and first the JSON amenity array, the
                // reverse of kinds 19 and 22, where the host comes first and the data second.
                FragmentManager fm = (FragmentManager) this.second;
                String tag = AmenityCovidListDialog.class.toString();
                CallbackDialog.removeFragment(fm, tag);
                AmenityCovidListDialog dialog = new AmenityCovidListDialog();
                int style = R.style.Theme_Mtrip_Dialog_FullScreen;
                dialog.setStyle(0, style);
                Bundle args = new Bundle();
                org.json.JSONArray amenities = (org.json.JSONArray) this.first;
                // The array is sent as text, so the dialog has to parse KY_DATA back into JSON.
                args.putString("KY_DATA", amenities.toString());
                dialog.setArguments(args);
                dialog.show(fm, tag);
                break;
            }
            case 22: {
                PrivateFlightDialog fragment = (PrivateFlightDialog) this.first;
                org.json.JSONObject data = (org.json.JSONObject) this.second;
                // The whole JSON object is passed as text to the result dialog together with the
                // flag true.
                String prices = data.toString();
                FragmentManager fm = fragment.getChildFragmentManager();
                FlightSearchResultDialog.showMessageDialog(prices, true, fm);
                break;
            }
            case 23: {
                BadgeNotificationPermissionViewFragment fragment = (BadgeNotificationPermissionViewFragment) this.first;
                Context context = fragment.getContext();
                // Same permission check as kind 15; once allowed, the view held in second is set
                // GONE (8) instead of showing an alert.
                boolean allow = AppUtils.canPostNotifications(context);
                if (!allow) {
                    boolean force = false;
                    UrlEntry.requestPermission(force, fragment.permissionHelper, fragment);
                } else {
                    int gone = 8;
                    View v = (View) this.second;
                    v.setVisibility(gone);
                }
                break;
            }
            case 24: {
                PoiCardHolder holder = (PoiCardHolder) this.first;
                int rowId = holder.rowId;
                DravoLiaBaseFragment fragment = (DravoLiaBaseFragment) this.second;
                int subid = fragment.getSubjectKey();
                boolean unlock = false;
                // The favorite flag is written as false for the card's row id in the fragment's
                // database, then the adapter is refreshed so the list shows the change.
                Poi.setFavorite(rowId, fragment.getDatabase(), unlock);
                fragment.refreshAdapter();
                break;
            }
            case 25: {
                DateViewHolder holder = (DateViewHolder) this.first;
                // The layout position is used, and that single index drives the date adapter's
                // selection, the tab strip scroll and the pager page.
                int pos = holder.getLayoutPosition();
                TravellerListenerFactory listenerFactory = (TravellerListenerFactory) this.second;
                DateAdapter adapter = (DateAdapter) listenerFactory.adapter;
                adapter.setSelectedPosition(pos);
                Object listener = listenerFactory.listener;
                ItineraryListener itineraryListener = (ItineraryListener) listener;
                ItineraryFragment fragment = itineraryListener.fragment;
                fragment.tabsRecyclerView.smoothScrollToPosition(pos);
                boolean noEffect = false;
                // false disables the smooth scroll, so the pager jumps straight to the page while
                // the tab strip scrolls smoothly.
                fragment.viewPager.setCurrentItem(pos, noEffect);
                break;
            }
            case 26: {
                JournalEntryHolder holder = (PlainNoteHolder) this.first;
                // Only editable notes open the note dialog; other entries ignore the click.
                if (holder.canEdit()) {
                    String localId = holder.localId;
                    JournalDialogs dialogs = (JournalDialogs) this.second;
                    JournalFragment fragment = dialogs.fragment;
                    FragmentManager fm = fragment.getChildFragmentManager();
                    JournalNoteDialog.showDialog(fm, localId);
                }
                break;
            }
            case 27: {
                VideoEntryHolder holder = (VideoEntryHolder) this.first;
                String videoFile = holder.videoFile;
                String pictureName = holder.imageFile;
                int journalShareId = holder.journalShareId;
                int shareId2 = holder.shareId2;
                JournalDialogs dialogs = (JournalDialogs) this.second;
                JournalFragment fragment = dialogs.fragment;
                // fragment.userId is sent as the user_id extra.
                int sessionUserId = fragment.userId;
                String localId = holder.localId;
                // Playback opens only outside edit mode and only while the fragment's activity is
                // still usable.
                if (!fragment.editMode) {
                    FragmentActivity currentActivity = fragment.getActivity();
                    int provided = JournalVideoActivity.NONE;
                    boolean unavailable = TravelUtils.isActivityUnavailable(currentActivity);
                    if (!unavailable) {
                        // Extras carry the entry's local id, the video and picture file names and
                        // both share ids.
                        Intent intent = new Intent(currentActivity, JournalVideoActivity.class);
                        intent.putExtra("KY_JEIDLOCAL1", localId);
                        intent.putExtra("videoFileName", videoFile);
                        intent.putExtra("pictureName", pictureName);
                        intent.putExtra("journalIdShare", journalShareId);
                        intent.putExtra("entryIdShare", shareId2);
                        intent.putExtra("user_id", sessionUserId);
                        boolean finish = false;
                        NavigationHelper.launchActivityClearTop(currentActivity, intent, finish);
                    }
                }
                break;
            }
            case 28: {
                GuideItemViewHolder holder = (GuideItemViewHolder) this.first;
                GuideItem item = (GuideItem) holder.item;
                // Clicking sets checked to true rather than toggling it, and the row is rebound
                // before the optional callback receives the item.
                item.checked = true;
                holder.bindAction(item);
                ItemCallback callback = (ItemCallback) this.second;
                if (callback != null) {
                    GuideItem item2 = (GuideItem) holder.item;
                    callback.accept(item2);
                }
                break;
            }
            default: {
                // Phone number and website are only requested when a listener accepts the session.
                boolean detailed = true;
                PlaceViewHolder holder = (PlaceViewHolder) this.first;
                PlacePrediction item = holder.item;
                PlaceSelectHandler selectHandler = (PlaceSelectHandler) this.second;
                PlaceAdapter adapter = selectHandler.adapter;
                // Nothing is fetched unless the adapter has a binding and the row has a
                // prediction.
                if (adapter.binding != null && item != null) {
                    String id = String.valueOf(item.placeId);
                    TypedDelegate delegate = (TypedDelegate) ((z_2) adapter.binding.controller).e;
                    if (delegate != null) {
                        PlaceSearchDialog dialog = (PlaceSearchDialog) delegate.target;
                        Fragment parent = dialog.getParentFragment();
                        // The parent fragment is asked first and the activity second; whichever
                        // implements PlaceSelectionListener decides from the dialog's sessionId,
                        // and with neither, or with no delegate, only the basic fields are
                        // requested.
                        if (parent instanceof PlaceSelectionListener) {
                            Fragment parent2 = dialog.getParentFragment();
                            PlaceSelectionListener psl = (PlaceSelectionListener) parent2;
                            int st = dialog.sessionId;
                            detailed = psl.canSelectPosition(st);
                        }
                        else {
                            FragmentActivity act = dialog.getActivity();
                            boolean activityIsListener = act instanceof PlaceSelectionListener;
                            if (activityIsListener) {
                                FragmentActivity act2 = dialog.getActivity();
                                PlaceSelectionListener psl = (PlaceSelectionListener) act2;
                                int st = dialog.sessionId;
                                detailed = psl.canSelectPosition(st);
                            }
                            else {
                                detailed = false;
                            }
                        }
                    }
                    else {
                        detailed = false;
                    }
                    List<Place.Field> allFields;
                    // The detailed list is the six basic fields plus phone number and website,
                    // eight in total.
                    if (detailed) {
                        allFields = Arrays.asList(
                            Place.Field.ID,
                            Place.Field.NAME,
                            Place.Field.LAT_LNG,
                            Place.Field.ADDRESS,
                            Place.Field.ADDRESS_COMPONENTS,
                            Place.Field.UTC_OFFSET,
                            Place.Field.PHONE_NUMBER,
                            Place.Field.WEBSITE_URI
                        );
                    }
                    else {
                        allFields = Arrays.asList(
                            Place.Field.ID,
                            Place.Field.NAME,
                            Place.Field.LAT_LNG,
                            Place.Field.ADDRESS,
                            Place.Field.ADDRESS_COMPONENTS,
                            Place.Field.UTC_OFFSET
                        );
                    }
                    // The adapter's session token groups this fetch with the autocomplete requests
                    // of the same search session.
                    FetchPlaceRequest request = FetchPlaceRequest.builder(id, allFields)
                        .setSessionToken(adapter.sessionToken)
                        .build();
                    Context context = adapter.context;
                    // The client is created once from the adapter's context and cached on the
                    // adapter, so later clicks reuse it.
                    if (adapter.placesClient == null) {
                        PlacesClient placesClient = Places.createClient(context);
                        adapter.placesClient = placesClient;
                    }
                    PlacesClient pc2 = adapter.placesClient;
                    Task task = pc2.fetchPlace(request);
                    // The result goes to a new PlaceSelectHandler built around the adapter, not to
                    // the handler held in second.
                    OnCompleteListener listener = new PlaceSelectHandler(adapter);
                    task.addOnCompleteListener(listener);
                }
                break;
            }
        }
    }
}
