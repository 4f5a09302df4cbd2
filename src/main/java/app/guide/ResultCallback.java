/*
 * Handles a chosen list item by kind, casting the owning fragment and the item to the types that
 * kind expects. Most branches first check TravelUtils.isFragmentUnavailable. They then queue a
 * task on BackgroundExecutor.runOnRender, call a method on the owner, or show a full-screen dialog
 * after removing any earlier one with the same tag. Kind 4 queries Firestore threads, and kind 11
 * fills a flight search form and marks the airline as recent in the local table.
 */
package app.guide;

import ui.subject.SubjectListFragment;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;

import com.alivetravel.app.R;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.component.list.StickyListHeadersRecyclerGridView;
import com.velbevik.view.itinerary.userreview.UserReviewFragment;
import com.velbevik.view.more.help.HelpListActivity;
import com.velbevik.view.more.help.MorePanelHelpFragment;
import com.velbevik.view.more.list.MorePanelFragment;
import com.velbevik.view.settings.TransportMapActivity;
import com.velbevik.view.settings.info.GeneralInfoFragment;
import com.velbevik.view.travel.segment.flight.SearchFlightFragment;
import com.zentatec.ngx.search.SKSearchResult;

import app.dialog2.CallbackDialog;
import app.dialog2.ItemListFragment;
import app.list.adapter.ItemCallback;
import app.list.adapter.Identifiable;
import app.article.list.ArticleItem;
import app.locale.MapDataTask;
import app.locale.UserPrefs;
import app.travel.util.TravelUtils;
import app.travel.util.AppContextHelper;
import app.poi2.SubjectItem2;
import app.poi2.MenuItem2;
import app.listing.IdentifiedItem;
import app.poi6.ZoneNameItem;
import search.SearchStreetFragment;
import app.viewmodel4.TripViewModelFactory;
import app.search2.SearchEntry;
import app.chat7.NamedUserProfile;
import app.chat3.ConversationDialog;
import app.contacts.ContactsListDialog;
import app.subject2.SubjectSelectionDialog;
import app.diff.SelectableItem;
import app.util5.AppUtils;
import app.util5.SessionStore;
import app.settings2.MoreSettingsFragment;
import app.journal4.DispatchTask;
import app.journal.JournalListHostFragment;
import app.journal.note.JournalEditNoteDialog;
import app.recycler.PhotoItem;
import viewmodel.base.LazyDataViewModel;
import app.viewmodel11.RefreshableViewModelFactory;
import app.executor2.BackgroundExecutor;
import app.notification.NotificationItem;
import app.bridge.MultiTypeDelegate;
import app.database.BaseDao;
import app.currency.CurrencyConverterFragment;
import app.task4.TaskRunner;
import app.task4.UpdateSyncFragment;
import app.dispatch.WebViewDialogFragment;
import app.guide.action.NavigationHelper;
import app.config.ImageUrls;
import app.review.ui.RateReviewDialog;
import app.guide.articles.ArticleListFragment;
import ancillary.ItemCollector;
import app.review.option.ReviewPoiOption;
import ui.ImageLoader;

import java.util.ArrayList;

public final class ResultCallback implements ItemCallback {
    /**
     * Picks the branch in accept. Any value above 12, or below 0, goes to the default
     * journal-photo branch.
     */
    public final int kind;
    /**
     * The fragment that receives the result. Each kind casts it to a different class, so a wrong
     * pairing throws ClassCastException.
     */
    public final Fragment owner;

    public ResultCallback(Fragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void accept(Object x) {
        final Fragment o = this.owner;

        switch (kind) {
            case 0: {
                final ArticleItem article11 = (ArticleItem)x;
                final GuideSearchArticleFragment disposable2 = (GuideSearchArticleFragment)o;
                // getClass() throws NullPointerException here if the owner is null; its result is
                // unused.
                disposable2.getClass();
                if (!TravelUtils.isFragmentUnavailable(disposable2)) {
                    final int id = article11.getId();
                    // Queues a QueryTask with the article's id and title, false and 0, only while
                    // the search fragment is still usable.
                    BackgroundExecutor.runOnRender(new QueryTask(disposable2, id, article11.title, false, 0));
                }
                break;
            }
            case 1: {
                final ArticleItem disposable1 = (ArticleItem)x;
                final ArticleListFragment listFragment = (ArticleListFragment)o;
                listFragment.getClass();
                if (!TravelUtils.isFragmentUnavailable(listFragment)) {
                    BackgroundExecutor.runOnRender(new MapDataTask(listFragment, disposable1, 10));
                }
                break;
            }
            case 2: {
                final ItemListFragment i = (ItemListFragment)o;
                i.onItemClick((Identifiable)x);
                break;
            }
            case 3: {
                // Cast to ZoneNameItem, but only its id is used, copied into the search result's
                // field a.
                final IdentifiedItem disposable15 = (ZoneNameItem)x;
                final SearchStreetFragment s = (SearchStreetFragment)o;
                s.getClass();
                if (!TravelUtils.isFragmentUnavailable(s)) {
                    final String message = s.message;
                    final SKSearchResult result = new SKSearchResult(0);
                    result.a = disposable15.getId();
                    // The new SearchEntry carries the result, the fragment's message and its
                    // autoFocus flag. It is set on the activity-scoped trip view model so other
                    // screens of that activity can see it.
                    TravelUtils.getActivityViewModel(TripViewModelFactory.class, s.getActivity()).setValue(new SearchEntry(result, message, s.autoFocus));
                    // The search closes only when autoFocus is set. The keyboard is hidden in both cases.
                    if (s.autoFocus) { s.dismissSearchDialog(); }
                    app.util3.AppUtils.hideKeyboardFromFocus(s.getActivity());
                }
                break;
            }
            case 4: {
                final NamedUserProfile profile = (NamedUserProfile)x;
                final ContactsListDialog contactsDialog = (ContactsListDialog)o;
                contactsDialog.getClass();
                // An online profile opens the conversation dialog at once, using the contacts
                // dialog's query. An offline one first looks for an existing thread in Firestore.
                if (profile.online) {
                    final String query = contactsDialog.query;
                    ConversationDialog.showDialog(profile.name, query, contactsDialog.getChildFragmentManager());
                } else {
                    final FirebaseFirestore instance = FirebaseFirestore.getInstance();
                    // Concatenating with "" turns the share id into a String whatever type it
                    // comes back as.
                    final String shareId = "" + SessionStore.getShareId(contactsDialog.getContext());
                    // Matches threads for this voyage where both users are active and wall is
                    // false. The result goes to MultiTypeCallback with the dialog, share id, profile and code
                    // 8.
                    final Query whereEqualTo = instance.collection("apps/alive_travel_app/threads")
                            .whereEqualTo("voyageID", contactsDialog.query);
                    whereEqualTo.whereEqualTo(android.support.v4.media.StringHelpers.wrap("users.", shareId, ".active"), Boolean.TRUE)
                            .whereEqualTo("users." + profile.uid + ".active", Boolean.TRUE)
                            .whereEqualTo("wall", Boolean.FALSE)
                            .get().addOnCompleteListener(new androidx.camera.core.impl.MultiTypeCallback(contactsDialog, shareId, profile, 8));
                }
                break;
            }
            case 5: {
                final SelectableItem disposable14 = (SelectableItem)x;
                final SubjectSelectionDialog selectionDialog = (SubjectSelectionDialog)o;
                selectionDialog.selectSubject(disposable14);
                break;
            }
            case 6: {
                final SubjectItem2 subject = (SubjectItem2)x;
                final SubjectListFragment subjectList = (SubjectListFragment)o;
                subjectList.getClass();
                subjectList.selectSubject(subject.id);
                break;
            }
            case 7: {
                final ArticleItem article10 = (ArticleItem)x;
                final MorePanelHelpFragment hostFragment = (MorePanelHelpFragment)o;
                hostFragment.getClass();
                if (!TravelUtils.isFragmentUnavailable(hostFragment) && article10 != null) {
                    BackgroundExecutor.runOnRender(new DispatchTask(hostFragment, article10, 4));
                }
                break;
            }
            case 8: {
                final MenuItem2 disposable13 = (MenuItem2)x;
                final MorePanelFragment panel = (MorePanelFragment)o;
                panel.getClass();
                if (disposable13 != null) {
                    final int menuId = disposable13.id;
                    // Menu ids are checked in this order: -1000 and -1002 open a web dialog; -100
                    // opens settings; -106 and -1067 open sync; -3 the transport map; -5 the
                    // currency converter; 6 queues a TaskRunner; 22 opens help. For example, -106
                    // fails the "!= -106" check and lands in the sync branch. Any other id, 409
                    // included, opens nothing.
                    if (menuId != -1000 && menuId != -1002) {
                        if (menuId == -100) {
                            final FragmentManager settingsManager = panel.getChildFragmentManager();
                            // Removing an earlier settings fragment with the same tag before
                            // showing a new one keeps a single copy in the child manager.
                            CallbackDialog.removeFragment(settingsManager, MoreSettingsFragment.class.toString());
                            final MoreSettingsFragment settingsFragment = new MoreSettingsFragment();
                            settingsFragment.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
                            settingsFragment.setArguments(new Bundle());
                            settingsFragment.show(settingsManager, MoreSettingsFragment.class.toString());
                        } else if (menuId != -106 && menuId != -1067) {
                            if (menuId == 409) {
                                final FragmentActivity activity = panel.getActivity();
                                TravelUtils.isActivityUnavailable(activity);
                            } else if (menuId == -3) {
                                final FragmentActivity mapActivity = panel.getActivity();
                                // A gone activity leaves the whole switch, so no transport map is
                                // launched.
                                if (TravelUtils.isActivityUnavailable(mapActivity)) { break; }
                                NavigationHelper.launchActivityClearTop(mapActivity, new Intent(mapActivity, TransportMapActivity.class), false);
                            } else if (menuId == -5) {
                                // The currency dialog goes on findSupportFragmentManager(), not on the child manager used
                                // for settings and sync.
                                final FragmentManager currencyManager = panel.findSupportFragmentManager();
                                CallbackDialog.removeFragment(currencyManager, CurrencyConverterFragment.class.toString());
                                final CurrencyConverterFragment currencyFragment = new CurrencyConverterFragment();
                                currencyFragment.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
                                currencyFragment.setArguments(new Bundle());
                                currencyFragment.show(currencyManager, CurrencyConverterFragment.class.toString());
                            } else if (menuId == 6) {
                                BackgroundExecutor.runOnRender(new TaskRunner(panel, 1));
                            } else if (menuId == 22) {
                                final FragmentActivity helpActivity = panel.getActivity();
                                if (!TravelUtils.isActivityUnavailable(helpActivity)) {
                                    NavigationHelper.startActivityOfClass(helpActivity, HelpListActivity.class, true);
                                }
                            }
                        } else {
                            final FragmentManager syncManager = panel.getChildFragmentManager();
                            CallbackDialog.removeFragment(syncManager, UpdateSyncFragment.class.toString());
                            final UpdateSyncFragment syncFragment = new UpdateSyncFragment();
                            syncFragment.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
                            syncFragment.setArguments(new Bundle());
                            syncFragment.show(syncManager, UpdateSyncFragment.class.toString());
                        }
                    } else {
                        // The web dialog gets the menu id and the item's badge, and is shown on
                        // the panel's child manager.
                        WebViewDialogFragment.showDialogForUrl(menuId, disposable13.badge, false, panel.getChildFragmentManager());
                    }
                }
                break;
            }
            case 9: {
                final IdentifiedItem disposable7 = (MenuItem2)x;
                final Fragment infoFragment = (GeneralInfoFragment)o;
                // Arguments are value then key. The chosen id is stored as CURRENT_ARTICLE before
                // the dispatch task is queued.
                UserPrefs.getInstance(infoFragment.getContext()).putInt(disposable7.id, "CURRENT_ARTICLE");
                BackgroundExecutor.runOnRender(new DispatchTask(infoFragment, disposable7, 14));
                break;
            }
            case 10: {
                final ReviewPoiOption review = (ReviewPoiOption)x;
                final Fragment reviewFragment = (UserReviewFragment)o;
                reviewFragment.getClass();
                // Opens the rating dialog for the option's id on the review fragment's child
                // manager.
                RateReviewDialog.showForPoi(review.id, reviewFragment.getChildFragmentManager());
                break;
            }
            case 11: {
                final NotificationItem disposable2 = (NotificationItem)x;
                final SearchFlightFragment disposable3 = (SearchFlightFragment)o;
                disposable3.getClass();
                final String title = disposable2.title;
                if (!TravelUtils.isFragmentUnavailable(disposable3)) {
                    ((EditTextFrameLayout) disposable3.binding.airlineField).editText.removeTextChangedListener(disposable3.dateListener);
                    ((EditTextFrameLayout) disposable3.binding.airlineField).setText(title);
                    ((EditTextFrameLayout) disposable3.binding.airlineField).setTag(R.id.IATA_KEY, disposable2.subtitle);
                    ((EditTextFrameLayout) disposable3.binding.airlineField).addTextChangedListener(disposable3.dateListener);
                    ((StickyListHeadersRecyclerGridView) ((app.holder.SingleViewHolder)disposable3.binding.resultsLayout).target).setVisibility(8);
                    final String subtitle = disposable2.subtitle;
                    // A blank code stops here, after the field was filled and the results hidden.
                    // The logo, search button, focus and database update are all skipped.
                    if (AppUtils.isBlank(subtitle)) { break; }
                    if (AppUtils.isBlank(subtitle)) {
                        disposable3.flightSearchController.reset();
                    } else {
                        // For a code of AB the cached file name is
                        // picture_company_logo_img_AB.png, paired with that airline's logo URL and
                        // the app's image storage.
                        ImageLoader.loadImageWithPath("picture_company_logo_img_" + subtitle + ".png",
                                ImageUrls.airlineLogoUrl(subtitle),
                                AppContextHelper.getInstance(disposable3.getContext()).getImageStorage(),
                                (ImageViewWithCallBack) disposable3.flightSearchController.target);
                    }
                    // The search button is refreshed after the airline field changed, and focus
                    // moves on to the flight number field.
                    disposable3.updateSearchButton();
                    AppUtils.focusEditText(((EditTextFrameLayout) disposable3.binding.numberField).getEditText());
                    final BaseDao dao = disposable3.getDatabase();
                    final ContentValues values = new ContentValues();
                    // ZRECENT is set to 1 on the airline rows whose ZIATA equals the code.
                    values.put("ZRECENT", 1);
                    // quotes are doubled so the code cannot break out of the SQL literal
                    dao.update2("ZAIRLINECOMPANIES", "ZIATA=" + '\'' + subtitle.replace("'", "''") + "' ", values, null);
                    // The values are emptied after the update.
                    values.clear();
                    break;
                }
                break;
            }
            case 12: {
                final ArticleItem disposable10 = (ArticleItem)x;
                final MoreSettingsFragment articlesFragment = (MoreSettingsFragment)o;
                articlesFragment.getClass();
                // A null article is ignored.
                if (disposable10 != null) {
                    BackgroundExecutor.runOnRender(new DispatchTask(articlesFragment, disposable10, 29));
                }
                break;
            }
            default: {
                final PhotoItem disposable8 = (PhotoItem)x;
                final JournalEditNoteDialog noteDialog = (JournalEditNoteDialog)o;
                // The image list stays null unless the POI view model, its live data and the
                // current list all exist and the list has at least one entry. A null list means no
                // dialog opens.
                ArrayList<String> mPoiItemsImage = null;
                LazyDataViewModel mViewModel = noteDialog.poiViewModel;
                ArrayList value = null;

                if (mViewModel != null) {
                    LiveData liveData = mViewModel.liveData;
                    if (liveData == null) {
                        value = null;
                    } else {
                        value = (ArrayList) ((RefreshableViewModelFactory) liveData).getValue();
                    }
                }
                if ((value != null) && (value.size() >= 1)) {
                    mPoiItemsImage = new ArrayList<>();
                    // ItemCollector of kind 3 adds entries from the view model list into
                    // mPoiItemsImage.
                    value.forEach(new ItemCollector(3, mPoiItemsImage));
                }
                // Opens the journal viewer only when at least one image was collected; otherwise
                // the tap does nothing.
                if (!AppUtils.isEmptyList(mPoiItemsImage)) {
                    final int selection = disposable8.kind;
                    final String address = disposable8.address;
                    final FragmentManager fragmentManager = noteDialog.getChildFragmentManager();
                    CallbackDialog.removeFragment(fragmentManager, JournalListHostFragment.class.toString());
                    final JournalListHostFragment hostFragment = new JournalListHostFragment();
                    // Style 1 is DialogFragment.STYLE_NO_TITLE, used with a translucent
                    // full-screen theme.
                    hostFragment.setStyle(1, R.style.Theme_Mtrip_Dialog_FullScreen_translucent_status_and_navigation_bar);
                    final Bundle arguments = new Bundle();
                    // The viewer gets the photo's kind as the current selection, its address and
                    // the full image list, under the keys it reads.
                    arguments.putInt("current_selection", selection);
                    arguments.putString("KY_JEIDLOCAL1", address);
                    arguments.putStringArrayList("KY_JEIDLOCAL", mPoiItemsImage);
                    hostFragment.setArguments(arguments);
                    hostFragment.show(fragmentManager, JournalListHostFragment.class.toString());
                    break;
                }
                break;
            }
        }
    }
}
