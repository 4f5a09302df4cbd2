/*
 * Handles a click on a list row, with the int kind choosing one of seven behaviours: kinds 0 to 5
 * and a default branch. getValue computes a result from the row holder in owner and the host: a
 * link URL for kind 0, a new favourite state for kinds 1, 2 and 5, the outcome of opening a file
 * viewer for kinds 3 and 4, and a TripLinkOpener for the default kind. consume receives an object
 * and casts it to the type getValue returns for the same kind. It then acts through the callback
 * object: it routes links, refreshes the list and favourite icon, or opens documents. For each
 * kind, owner, host and callback must be the holder, view or context, and callback type that its
 * casts expect, or a ClassCastException follows.
 */
package app.guide2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.alivetravel.app.R;
import com.bumptech.glide.d_2;
import com.velbevik.view.browse.list.tag.DravoLiaTagListActivity;
import com.velbevik.view.component.police.WaitingButton;
import com.velbevik.view.itinerary.suggested.SuggestedItineraryActivity;

import app.poi2.AncillaryInfo;
import app.poi2.Poi;
import app.poi2.TalbeVo;

import java.io.File;

import app.trip.TripQueries;
import app.trip.document.DocumentCallbackAdapter;
import app.trip.link.TripLinkOpener;
import app.trip2.TripBase;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.dialog2.CallbackDialog;
import app.subject2.GuideSubjectDialog;
import app.browse.DravoLiaBaseFragment;
import app.document.DocumentViewHolder;
import app.document.DocumentListDialog;
import app.poi.detail.PoiDialogFragment;
import app.poi.detail.PoiDetailFragment2;
import app.poi.detail.IndexedValue;
import app.itinerary.ItineraryActions;
import app.itinerary.ItineraryDayFragment;
import app.database.TravelDatabase;
import app.api.TravelApi;
import app.text.TextFormatUtils;
import app.locale.UserPrefs;
import app.guide.action.NavigationHelper;
import app.executor2.BackgroundExecutor;
import app.reminder.ScreenTask;
import app.guide4.GuideItemViewHolder;
import app.guide13.GeofenceToggle;
import app.links.DocumentLink;
import app.document3.Document2;
import app.net.http.HttpResult;
import filelist.FileNameViewHolder;
import poi.PoiViewHolder;
import poi.list.PoiCardHolder;

public final class LinkClickAction extends TripBase {
    public final int kind;
    public final ViewHolder owner;
    public final Object host;
    public final Object callback;

    public LinkClickAction(ViewHolder owner, Object host, Object callback, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.host = host;
        this.callback = callback;
    }

    @Override
    public final Object getValue() {
        switch (kind) {
            case 0: {
                // The host is a WaitingButton here, used only for its context. The stored item
                // level selects the link, and the same database instance serves both the lookup
                // and the booking-parameter step.
                TravelDatabase travelDatabase = TravelDatabase.getInstance(((WaitingButton) host).getContext());
                return TripQueries.appendBookingParams(AncillaryInfo.loadUrl(((ItemViewHolder) owner).itemType, "", travelDatabase), travelDatabase);
            }
            case 1: {
                // Kinds 1, 2 and 5 share a toggle pattern: they ask for the inverse of the current
                // flag and report the new value only if setFavorite returns true. For example, a
                // current value of false requests true; success returns true, and failure returns
                // false, so the icon keeps the stored state.
                PoiViewHolder access$getReadMoreBtn$p = (PoiViewHolder) owner;
                // This holder's expanded flag is read as the current state, and its color field is
                // the id passed to setFavorite.
                boolean expanded = access$getReadMoreBtn$p.expanded;
                boolean z = !expanded;
                return Poi.setFavorite(access$getReadMoreBtn$p.color, TravelDatabase.getInstance(((WaitingButton) host).getContext()), z) ? z : expanded;
            }
            case 2: {
                ui.poi.PoiViewHolder access$getReadMoreBtn$pp = (ui.poi.PoiViewHolder) owner;
                // Same toggle as kind 1, keyed by itemId and starting from the favorite flag.
                boolean isFeatured = access$getReadMoreBtn$pp.favorite;
                boolean z2 = !isFeatured;
                return Poi.setFavorite(access$getReadMoreBtn$pp.itemId, TravelDatabase.getInstance(((WaitingButton) host).getContext()), z2) ? z2 : isFeatured;
            }
            case 3: {
                DocumentViewHolder documentViewHolder = (DocumentViewHolder) owner;
                Document2 document = (TalbeVo) documentViewHolder.item;
                // A negative id selects the tmp folder. For example, id -3, mimeType "m" and
                // cacheKey "k" give the path "m/tmp/k"; id 5 gives "m/k".
                int id = document.id;
                // temporary documents (negative id) live in the "tmp" sub folder
                return compat.AppUtils.openFileWithViewer(id, document.url,
                        id < 0 ? ((TalbeVo) documentViewHolder.item).mimeType + "/tmp/" + ((TalbeVo) documentViewHolder.item).cacheKey : ((TalbeVo) documentViewHolder.item).mimeType + "/" + ((TalbeVo) documentViewHolder.item).cacheKey,
                        false, (Context) host);
            }
            case 4: {
                FileNameViewHolder fileNameViewHolder = (FileNameViewHolder) owner;
                Document2 document = (TalbeVo) fileNameViewHolder.item;
                int id = document.id;
                // Same path rule as kind 3, read from a file-name row's item.
                return compat.AppUtils.openFileWithViewer(id, document.url,
                        id < 0 ? ((TalbeVo) fileNameViewHolder.item).mimeType + "/tmp/" + ((TalbeVo) fileNameViewHolder.item).cacheKey : ((TalbeVo) fileNameViewHolder.item).mimeType + "/" + ((TalbeVo) fileNameViewHolder.item).cacheKey,
                        false, (Context) host);
            }
            case 5: {
                PoiCardHolder access$getReadMoreBtn$ppp = (PoiCardHolder) owner;
                boolean favorite = access$getReadMoreBtn$ppp.favorite;
                boolean z3 = !favorite;
                // Same toggle as kind 1, keyed by rowId and starting from the favorite flag.
                return Poi.setFavorite(access$getReadMoreBtn$ppp.rowId, TravelDatabase.getInstance(((WaitingButton) host).getContext()), z3) ? z3 : favorite;
            }
            default: {
                GuideItemViewHolder guideItemViewHolder = (GuideItemViewHolder) owner;
                // Only items whose document_type is "file" get an opener. Any other item returns
                // null, and consume's default branch then never uses it.
                boolean isFile = "file".equals(((app.links.TalbeVo) guideItemViewHolder.item).document_type);
                Object value = null;
                if (isFile) {
                    app.links.TalbeVo guideDocument = (app.links.TalbeVo) guideItemViewHolder.item;
                    int i2 = guideDocument.id;
                    int i = guideDocument.rank;
                    String str5 = guideDocument.presignedUrl;
                    Context context = (Context) host;
                    // The cache file name joins "doc_2_" and the document id, so id 42 gives
                    // "<cacheDir>/doc_2_42". consume's default branch builds the same name for its
                    // DocumentLink icon.
                    String str6 = AppContextHelper.getInstance(context).getCacheDir() + "/doc_2_" + ((app.links.TalbeVo) guideItemViewHolder.item).id;
                    TripLinkOpener tripLinkOpener = new TripLinkOpener();
                    // download the attachment if it is missing, then decide how it can be opened
                    download:
                    {
                        try {
                            tripLinkOpener.url = str5;
                            // True when the URL is non-blank and does not start with
                            // "guide:local", meaning there is something remote to fetch.
                            boolean z5 = !AppUtils.isBlank(str5) && !tripLinkOpener.url.startsWith("guide:local");
                            HttpResult httpResult = null;
                            if (!new File(str6).exists()) {
                                // With no cached file, no remote URL and no positive id, nothing
                                // can be fetched. The opener is still returned, holding only the
                                // raw URL.
                                if (!z5 && i2 <= 0) {
                                    break download;
                                }
                                httpResult = TravelApi.getAttachmentUrl(i2, i, context, str5, str6);
                                // The download counts only if the response succeeded and the file
                                // now exists on disk. Otherwise the opener keeps the original URL
                                // and no fallback intent.
                                if (httpResult == null || !httpResult.isSuccessStatus() || !new File(str6).exists()) {
                                    break download;
                                }
                                // After a successful download, the response body becomes the URL
                                // the opener uses.
                                tripLinkOpener.url = (String) httpResult.body;
                            }
                            int typeFromMimeType = Document2.typeFromMimeType(str5);
                            // The type is derived from the URL string. Files that are too large or
                            // of an unsupported type go to an external viewer, and all others are
                            // opened inside the app.
                            if (compat.AppUtils.isLargeFile(str6) || !Document2.isValidType(typeFromMimeType)) {
                                File file = new File(str6);
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.setDataAndType(AppUtils.getFileUri(context, file), TextFormatUtils.guessMimeType(str5));
                                intent.setFlags(1073741824);
                                // Grants the receiving app read access to the file URI, which it
                                // needs to open a file from this app's cache.
                                intent.addFlags(1);
                                // The intent is stored only if at least one installed activity can
                                // handle it.
                                if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                                    tripLinkOpener.fallbackIntent = intent;
                                } else if (httpResult == null && i2 > 0) {
                                    HttpResult attachmentPresignedUrl = TravelApi.getAttachmentPresignedUrl(i2, context, i);
                                    if (HttpResult.isSuccessful(attachmentPresignedUrl)) {
                                        tripLinkOpener.url = (String) attachmentPresignedUrl.body;
                                    }
                                } else if (HttpResult.isSuccessful(httpResult)) {
                                    AppUtils.isBlank((String) httpResult.body);
                                }
                            } else {
                                tripLinkOpener.openInApp = true;
                            }
                        } catch (Exception e) {
                        }
                    }
                    value = tripLinkOpener;
                }
                return value;
            }
        }
    }

    @Override
    public final boolean consume(Object obj) {
        ViewHolder viewHolder = owner;
        Object obj2 = callback;
        switch (kind) {
            case 0: {
                // A blank link, or an activity that cannot be used, skips all routing. Web URLs
                // are checked first, then the fixed prefixes in order, and anything else becomes a
                // deep link.
                String link = (String) obj;
                Fragment fragment = ((GeofenceToggle) obj2).fragment;
                FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                FragmentActivity activity = fragment.getActivity();
                if (!TravelUtils.isActivityUnavailable(activity) && !AppUtils.isBlank(link)) {
                    if (AppUtils.isValidHttpUrl(link)) {
                        TravelUtils.openInBrowser(activity, link, false, false, false);
                    } else if (link.startsWith("mtrip://suggested_itineraries")) {
                        SuggestedItineraryActivity.launch(activity);
                    } else if (link.startsWith("mtrip://subjects?type=")) {
                        // The subjects prefix is 22 characters long, so a link ending in
                        // "?type=food" passes "food" to the dialog as KY_DATA.
                        String subjectType = link.substring(22);
                        // This uses the same tag that show() uses below, and runs before the new
                        // dialog is created.
                        CallbackDialog.removeFragment(childFragmentManager, GuideSubjectDialog.class.toString());
                        GuideSubjectDialog guideSubjectDialog = new GuideSubjectDialog();
                        guideSubjectDialog.setStyle(0, R.style.MtripAlertDialogStyle_translucent);
                        Bundle bundle = new Bundle();
                        bundle.putString("KY_DATA", subjectType);
                        guideSubjectDialog.setArguments(bundle);
                        guideSubjectDialog.show(childFragmentManager, GuideSubjectDialog.class.toString());
                    } else if (link.startsWith("mtrip://tag/")) {
                        int tagId = Integer.parseInt(link.substring(12));
                        if (!TravelUtils.isActivityUnavailable(activity)) {
                            BaseTask preferences = UserPrefs.getInstance(activity.getApplicationContext());
                            String name = DravoLiaTagListActivity.class.getName();
                            // getInstance runs before the static category field is read. That
                            // category then becomes the last part of the preference key.
                            app.compat3.CategoryTabHelper.getInstance(activity.getApplicationContext());
                            // remember the selected tag for the tag list screen
                            preferences.putInt(tagId, "KY_KEY_TAG_" + name + "_" + app.compat3.CategoryTabHelper.category);
                            NavigationHelper.launchActivityClearTop(activity, new Intent(activity, DravoLiaTagListActivity.class), true);
                        }
                    } else if (link.startsWith("guide://article/")) {
                        int articleId = Integer.parseInt(link.substring(16));
                        if (!TravelUtils.isActivityUnavailable(activity)) {
                            BackgroundExecutor.execute(new ScreenTask(activity, articleId, 2));
                        }
                    } else {
                        // Any other link goes to the general deep-link handler with -1 and the
                        // child fragment manager, which it can use to show fragments.
                        AppUtils.handleDeepLink(link, -1, true, activity.getApplicationContext(), childFragmentManager);
                    }
                }
                // Every branch of consume returns false.
                return false;
            }
            case 1: {
                Boolean bool = (Boolean) obj;
                AppUtils.unboxBoolean(bool);
                ((DravoLiaBaseFragment) obj2).refreshAdapter();
                d_2.bindFavoriteIcon(bool, true, ((PoiViewHolder) viewHolder).favoriteView);
                return false;
            }
            case 2: {
                Boolean bool = (Boolean) obj;
                // A null result leaves both the list and the icon as they were.
                if (bool != null) {
                    ((DravoLiaBaseFragment) obj2).refreshAdapter();
                    d_2.bindFavoriteIcon(bool, true, ((ui.poi.PoiViewHolder) viewHolder).favoriteView);
                }
                return false;
            }
            case 3: {
                TripLinkOpener tripLinkOpener = (TripLinkOpener) obj;
                int bindingAdapterPosition = ((DocumentViewHolder) viewHolder).getBindingAdapterPosition();
                DocumentListDialog documentListDialog = (DocumentListDialog) obj2;
                if (!TravelUtils.isFragmentUnavailable(documentListDialog) && documentListDialog.mActivityHelper != null && tripLinkOpener != null) {
                    // This runs only while the dialog is usable, its mActivityHelper is set and
                    // getValue produced an opener. The trip entry id comes from the dialog's
                    // "tripEntryId" argument.
                    tripLinkOpener.openTalbeVo(bindingAdapterPosition, TravelUtils.getIntCompat(documentListDialog.getArguments(), "tripEntryId"), null, documentListDialog.getActivity());
                }
                return false;
            }
            case 4: {
                TripLinkOpener tripLinkOpener = (TripLinkOpener) obj;
                IndexedValue indexedValue = (IndexedValue) obj2;
                if (indexedValue != null) {
                    TalbeVo talbeVo = (TalbeVo) ((FileNameViewHolder) viewHolder).item;
                    // The index tells which screen hosts the row. Index 0 is a POI dialog and
                    // index 1 is a POI detail fragment. Any other index holds ItineraryActions,
                    // whose own kind selects a day fragment for 0, nothing for 1 or 2, and a POI
                    // dialog otherwise.
                    switch (indexedValue.index) {
                        case 0:
                            compat.AppUtils.openLink(talbeVo, tripLinkOpener, (PoiDialogFragment) indexedValue.value);
                            break;
                        case 1:
                            compat.AppUtils.openLink(talbeVo, tripLinkOpener, (PoiDetailFragment2) indexedValue.value);
                            break;
                        default:
                            ItineraryActions itineraryActions = (ItineraryActions) indexedValue.value;
                            switch (itineraryActions.kind) {
                                case 0:
                                    compat.AppUtils.openLink(talbeVo, tripLinkOpener, (ItineraryDayFragment) itineraryActions.fragment);
                                    break;
                                case 1:
                                case 2:
                                    break;
                                default:
                                    compat.AppUtils.openLink(talbeVo, tripLinkOpener, (PoiDialogFragment) itineraryActions.fragment);
                                    break;
                            }
                            break;
                    }
                }
                return false;
            }
            case 5: {
                Boolean bool = (Boolean) obj;
                AppUtils.unboxBoolean(bool);
                ((DravoLiaBaseFragment) obj2).refreshAdapter();
                ((PoiCardHolder) viewHolder).updateFavoriteIcon(bool);
                return false;
            }
            default: {
                TripLinkOpener tripLinkOpener2 = (TripLinkOpener) obj;
                DocumentCallbackAdapter documentCallbackAdapter = (DocumentCallbackAdapter) obj2;
                if ("file".equals(((app.links.TalbeVo) ((GuideItemViewHolder) viewHolder).item).document_type)) {
                    app.links.TalbeVo guideDocument = (app.links.TalbeVo) ((GuideItemViewHolder) viewHolder).item;
                    ((GuideItemViewHolder) viewHolder).getBindingAdapterPosition();
                    Fragment fragment = documentCallbackAdapter.fragment;
                    // The document is opened only while the fragment is usable and getValue
                    // produced an opener.
                    if (!TravelUtils.isFragmentUnavailable(fragment) && tripLinkOpener2 != null) {
                        DocumentLink documentLink = new DocumentLink(guideDocument.id);
                        documentLink.subtitle = guideDocument.presignedUrl;
                        // The name matches the cache file name built in getValue, for example
                        // "doc_2_42" for id 42.
                        documentLink.iconUrl = "doc_2_" + guideDocument.id;
                        documentLink.defaultValue = guideDocument.name;
                        tripLinkOpener2.openTalbeVo(0, -1, documentLink, fragment.getActivity());
                    }
                } else {
                    // Items that are not files bypass the opener and go straight to the adapter's
                    // accept.
                    documentCallbackAdapter.accept(((GuideItemViewHolder) viewHolder).item);
                }
                return false;
            }
        }
    }
}
