/*
 * Bundles eight background jobs, plus a default one, behind kind. doInBackground computes a value
 * off the main thread, and onPostExecute casts it and hands it to the target, mostly by setting a
 * view model or live data value. The target, argument and flag fields are read according to kind,
 * so each kind must be paired with matching target and argument types or the casts throw. The jobs
 * save an edited place with its picture and look up its row id, load journal entries, mark a main
 * journal, build a user card, find the first visit of a trip day, import media into the journal,
 * check a role lock and load a selection. onPreExecute shows a waiting dialog only for kinds 0 and
 * 5.
 */
package app.locate;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.BaseBundle;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;

import app.account.EmailAccount;
import app.database.BaseDao;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.content2.ContentStateViewModel;
import app.content2.ContentViewModelFactory;
import app.content2.ViewState;
import app.flight2.TransportDetailFragment;
import app.journal3.JournalEntry;
import app.journal4.JournalFragment;
import app.live.AppContextLiveData;
import app.live.GatedMutableLiveData;
import app.locale.UserPrefs;
import androidx.exifinterface.media.ExifInterface;
import app.model.key.CacheKey;
import androidx.lifecycle.Observer;
import app.poi2.AncillaryInfo;
import app.poi2.JournalEntryQueries;
import app.poi2.Poi;
import app.poi2.PictureRecord;
import app.poi2.Trip;
import app.poi2.TravelGroupInfo;
import app.poi2.Traveler;
import app.poi2.RalmeNia;
import app.poi2.TripVisits;
import app.refresh.AppRefreshModel;
import app.search4.SearchFilter;
import app.trips.loader.TripListLoader;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import app.trip.TripQueries;
import app.util5.AppUtils;
import app.util5.SessionStore;
import app.viewmodel6.AppViewModel;
import app.waiting.WaitingDialogFragment;
import com.velbevik.dao.model.container.travel.TripRole;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.journal.main.JournalMainFragment;
import date.PlaceItem;
import travel.diff.SelectionState;

import java.io.File;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One of several jobs, selected by kind.
 */
public final class MultiTask extends BaseTask {

    /**
     * Selects the branch in onPostExecute, onPreExecute and doInBackground. Kinds 0 to 7 have their own branches, and any other
     * value falls to the default, which expects an AppContextLiveData target.
     */
    public final int kind;
    /**
     * Receiver of the result, whose type depends on kind: for example, AddPoiDialog for 0,
     * JournalFragment for 5 and AppContextLiveData for the default.
     */
    public final Object target;
    /**
     * Extra input read by the job: the place name for kind 0, the Application for kinds 1 and 3
     * and the default, the journal local id for 2, a Trip for 4, a list of Uri for 5, a JSONObject
     * bound after kind 6 loads, and the search text for 7.
     */
    public final Object argument;
    /**
     * Its meaning depends on kind. For kind 0 it makes the place public, for kind 2 it skips the
     * voyage lookup, for kind 5 it picks the import type, and for kind 6 it forces loading to be
     * reported.
     */
    public final boolean flag;

    public MultiTask(Object component, Object trip, boolean active, int i) {
        this.kind = i;
        this.target = component;
        this.argument = trip;
        this.flag = active;
    }

    /**
     * Sets the same fields as the other constructor with the flag and argument parameters in
     * swapped order, so both orders build the same task.
     */
    public MultiTask(Object component, boolean active, Object trip, int i) {
        this.kind = i;
        this.target = component;
        this.flag = active;
        this.argument = trip;
    }

    @Override
    public final void onPostExecute(Object result) {
        Object value = this.target;
        switch (this.kind) {
            case 0: {
                // A null id or one of zero or less counts as a failed save and goes back. This
                // covers the -1 that doInBackground returns for kind 0.
                Integer returnId = (Integer) result;
                AddPoiDialog addPoiDialog = (AddPoiDialog) value;

                addPoiDialog.getClass();
                if (!TravelUtils.isFragmentUnavailable(addPoiDialog)) {
                    if (returnId == null || returnId.intValue() <= 0)
                    {
                        ((BaseActivity) addPoiDialog.getActivity()).backButton();
                    }
                    else
                    {
                        // Opens the saved place first, then dismisses the waiting dialog that onPreExecute
                        // shows for kind 0.
                        addPoiDialog.openPoiAfterSave(returnId);
                        WaitingDialogFragment.dismissExisting(addPoiDialog);
                    }
                }
                break;
            }
            case 1: {
                ((AppRefreshModel) value).setValue((ArrayList) result);
                break;
            }
            case 2: {
                JournalMainFragment component = (JournalMainFragment) value;

                // After kind 2 has marked the main journal, the activity's content state is set to
                // ViewState(2) so that observers refresh.
                GatedMutableLiveData contentState = (ContentStateViewModel) ((ContentViewModelFactory) TravelUtils.getActivityViewModel(
                        ContentViewModelFactory.class, component.getActivity())).getLiveData(false);

                contentState.setValue(new ViewState(2));
                break;
            }
            case 3: {
                ((Observer) value).onChanged((CacheKey) result);
                break;
            }
            case 4: {
                ((AppViewModel) value).setValue((SearchFilter) result);
                break;
            }
            case 5: {
                JournalFragment fragment = (JournalFragment) value;

                // Receives the last imported item, which may be null, from kind 5's background
                // loop.
                JournalFragment.importPicture(fragment, (PlaceItem) result);
                break;
            }
            case 6: {
                // bindTravellers runs first with the JSON argument and the lock result, so it is
                // called even when flag is true; loading is then reported as bindTravellers'
                // result OR flag.
                Boolean isExpense = (Boolean) result;
                TransportDetailFragment transportFragment = (TransportDetailFragment) value;
                transportFragment.getClass();
                if (!TravelUtils.isFragmentUnavailable(transportFragment)) {
                    transportFragment.onLoadingChanged((!transportFragment.bindTravellers((org.json.JSONObject) this.argument, isExpense) ? false : true)
                            || this.flag);
                }
                break;
            }
            case 7: {
                ((TripListLoader) value).setValue((SelectionState) result);
                break;
            }
            default: {
                GatedMutableLiveData liveData = (AppContextLiveData) value;
                // The result is dropped when the live data is no longer running, so nothing is
                // published to an inactive holder.
                if (liveData.running) {
                    final Object finalResult = result;
                    liveData.setValue(finalResult);
                }
                break;
            }
        }
    }

    @Override
    public void onPreExecute() {
        switch (kind) {
            case 0:
                // Only kinds 0 and 5 show a waiting dialog, each with its own type number; kind
                // 0's dialog is dismissed in onPostExecute after a successful save.
                WaitingDialogFragment.showForType(56300, (AddPoiDialog) target);
                break;
            case 5:
                WaitingDialogFragment.showForType(56500, (JournalFragment) target);
                break;
        }
    }

    @Override
    public final Object doInBackground() {
        final Object value = this.target;
        switch (kind) {
            case 0: {
                AddPoiDialog addPoiDialog = (AddPoiDialog) value;
                Poi presenter = addPoiDialog.presenter;
                // Stays -1 unless the save succeeds and the row is found, so a null presenter, a
                // failed save or a missing row all report -1 to onPostExecute.
                int poiId = -1;

                if (presenter != null) {
                    // A new Poi built from the presenter takes the form values, while the
                    // presenter itself is read later for its old picture and its ids.
                    Poi poi = new Poi(presenter);
                    BaseBundle arguments = addPoiDialog.getArguments();
                    // Subject and category come from the dialog arguments, and getInt yields 0 for
                    // a missing key.
                    poi.subjectId = arguments.getInt("SUBJECT_ID_1");
                    poi.categoryId = arguments.getInt("current_category_key");
                    poi.latitude = addPoiDialog.placeLatitude;
                    poi.longitude = addPoiDialog.placeLongitude;

                    // The name comes from argument and the other text fields straight from the
                    // dialog's inputs; the place is marked favorite and not yet suggested.
                    poi.name = (String) this.argument;
                    poi.street = addPoiDialog.addressField.getText().toString();
                    poi.phone = addPoiDialog.phoneField.getText().toString();
                    poi.email = addPoiDialog.emailField.getText().toString();
                    poi.description = addPoiDialog.descriptionField.getText().toString();
                    poi.alreadySuggested = false;
                    poi.favorite2 = true;

                    Uri mediaUri = addPoiDialog.imageUri;

                    // The database handle is taken once and used for the picture inserts and for
                    // the save.
                    TravelDatabase database = addPoiDialog.getDatabase();
                    if (mediaUri != null) {
                        FragmentActivity fragmentActivity = addPoiDialog.getActivity();
                        Poi current;

                        // When an existing place is edited and its picture has changed, the image
                        // is copied into a new, uniquely named local file and recorded at position
                        // 0, with location and time taken from its EXIF data.
                        if (addPoiDialog.isEditMode && addPoiDialog.hasChanged
                                && (current = addPoiDialog.presenter) != null) {
                            String oldPicture = current.picture;
                            boolean hadPicture = oldPicture != null && oldPicture.length() > 0;

                            // Produces a name of the form local_<uuid>.jpg, so each save gets a
                            // fresh file name.
                            String picturePath = "local_" + AppUtils.randomUuid() + ".jpg";

                            poi.picture = picturePath;

                            PictureRecord record = new PictureRecord();
                            Poi source = addPoiDialog.presenter;

                            record.poiShareId = source.shareId;
                            record.poiLocalId = source.localId;
                            record.imageFileName = picturePath;
                            record.position = 0;
                            record.updateLocation();

                            ExifInterface exif = TravelUtils
                                .readExifFromUri(addPoiDialog.getContext(), mediaUri);
                            record.applyLocation(exif);
                            // If the EXIF location does not leave the record valid, updateLocation
                            // is applied again.
                            if (!record.isValid()) {
                                record.updateLocation();
                            }

                            OffsetDateTime offsetDateTime = TravelUtils.parseExifDateTime(exif);

                            if (offsetDateTime != null) {
                                record.timestamp = offsetDateTime;
                            }
                            // The time falls back to the media date, with now passed to
                            // getMediaDate, only when EXIF gave none.
                            if (record.timestamp == null) {
                                OffsetDateTime mediaDate = AppUtils.getMediaDate(mediaUri,
                                    OffsetDateTime.now(),
                                    fragmentActivity);

                                if (mediaDate != null) {
                                    record.timestamp = mediaDate;
                                }
                            }
                            // The record is inserted only if the copy succeeds; replaceExisting is
                            // true when the old place had a picture and a file named
                            // record.imageFileName exists.
                            if (TripQueries.copyUriToFile(picturePath, mediaUri, fragmentActivity)) {
                                boolean replaceExisting = false;
                                if (hadPicture) {
                                    String imageFileName = record.imageFileName;
                                    if (TripQueries.fileExists(addPoiDialog.getContext(), imageFileName)) {
                                        replaceExisting = true;
                                    }
                                }
                                PictureRecord.insertPicture(record, replaceExisting, database);
                            }
                        } else if (addPoiDialog.hasChanged) {
                            Poi source = addPoiDialog.presenter;
                            if (source != null) {
                                PictureRecord record = AddPoiDialog.createPhotoItem(addPoiDialog
                                    .imageUri, null, PictureRecord.nextPosition(
                                    source.poiId2, source.poiId,
                                    source.shareId,
                                    source.localId, database),
                                    fragmentActivity);

                                if (record != null) {
                                    PictureRecord.insertPicture(record, false, database);
                                    poi.picture = record.imageFileName;
                                }
                            }
                        }
                    }

                    // isPrivate is the inverse of flag.
                    poi.isPrivate = !this.flag;

                    if (Poi.saveAndNotify(poi, true, true, true, database)) {
                        String localId = addPoiDialog.presenter.localId;
                        BaseDao baseDao = addPoiDialog.getDatabase();

                        // The row key is looked up by the presenter's local id, escaped as an SQL
                        // string; a blank id, no matching row or any query error leaves poiId at
                        // -1.
                        if (!AppUtils.isBlank(localId)) {
                            try (Cursor cursor = baseDao.query2("ZPOI", new String[] {
                                    "ZPOI.Z_PK"
                                },
                                    " zidlocal = " + DatabaseUtils.sqlEscapeString(localId),
                                    null,
                                    null)) {
                                if (cursor != null && cursor.moveToFirst()) {
                                    poiId = cursor.getInt(0);
                                }
                            } catch (Throwable error) {
                            }
                        }
                        // Boxed so that onPostExecute can test it for null or for a value of zero
                        // or less.
                        return Integer.valueOf(poiId);
                    }
                }
                return -1;
            }
            case 1: {
                ((AppRefreshModel) value).getClass();

                // Each loaded entry gets checked set to flag, and every entry is built as shared
                // whenever a shared_journal ancillary record exists.
                boolean isFavorite = this.flag;
                Application app = (Application) this.argument;

                TravelDatabase travelDatabase = TravelDatabase.getInstance(app);
                ArrayList<JournalEntry> journalList = new ArrayList<>();
                // Reads all map entries; any error stops the reading, and the entries gathered so
                // far are still returned, possibly as an empty list.
                try (Cursor cursor = JournalEntryQueries.getAllMapEntries(travelDatabase)) {
                    ArrayList<String> arrayList = new ArrayList<>();

                    app.trip.model3.Ancillary sharedJournalInfo = AncillaryInfo.loadByType("shared_journal", false,
                            travelDatabase);

                    boolean isShared = sharedJournalInfo != null;

                    while (cursor != null && cursor.moveToNext()) {
                        JournalEntry entry = new JournalEntry(isShared, cursor, app);

                        entry.checked = isFavorite;
                        String mediaDate = entry.dateText;

                        if (!arrayList.contains(mediaDate)) {
                            arrayList.add(mediaDate);
                        }

                        journalList.add(entry);
                    }
                } catch (Throwable error) {
                }
                return journalList;
            }
            case 2: {
                JournalMainFragment journalMainFragment = (JournalMainFragment) value;

                int voyageId;

                // With flag true the voyage id is -1 and the update leaves zvoyageid untouched;
                // otherwise the first voyage id is stored when it is above zero.
                if (!this.flag) {
                    voyageId = TripQueries.getFirstVoyageId(journalMainFragment.getSettingsHelper());
                } else {
                    voyageId = -1;
                }

                TravelDatabase database = journalMainFragment.getSettingsHelper();
                // Clearing first means only the row whose zidlocal equals argument ends up with
                // zismain set to 1.
                RalmeNia.clearMainJournal(database);

                ContentValues values = new ContentValues();
                values.put("zismain", Integer.valueOf(1));

                if (voyageId > 0) {
                    values.put(
                        "zvoyageid",
                        Integer.valueOf(voyageId));
                }

                database.update2("ZJOURNAL", "zidlocal=?", values, new String[] {
                    (String) this.argument
                });

                // Stores -1 under LAST_JOURNAL_FETCH1 in the user preferences after the update;
                // the null result only serves to trigger onPostExecute.
                UserPrefs.getInstance(journalMainFragment.getContext()).putLong(-1L, "LAST_JOURNAL_FETCH1");
                return null;
            }
            case 3: {
                CacheKey cacheItem = new CacheKey();
                // selected mirrors flag and decides whether the current group account is loaded at
                // all.
                boolean selected = cacheItem.selected = this.flag;
                Application app = (Application) this.argument;
                TravelDatabase travelDatabase = TravelDatabase.getInstance(app);
                Traveler traveler = SessionStore.getInstance(app).loadUserData(travelDatabase.context);
                if (traveler != null) {
                    cacheItem.name = traveler.name;
                }

                if (selected) {
                    EmailAccount account = TravelGroupInfo
                        .queryCurrentGroup(SessionStore.getShareId(app),
                            travelDatabase);

                    // type and code are set only when the picture named in the URL is already
                    // stored in the app directory under its file name; label is set whenever the
                    // account has a non-blank picture URL.
                    if (account != null && !AppUtils.isBlank(account.pictureUrl)) {
                        String fileName = AppUtils.getFileNameFromUrl(account.pictureUrl);

                        File file = new File(AppContextHelper.forContext(app)
                            .getDirectoryPath() + "/" + fileName);

                        if (file.exists()) {
                            cacheItem.type = fileName;
                            cacheItem.code = account.pictureUrl;
                        }

                        cacheItem.label = account.name;
                    }
                }

                return cacheItem;
            }
            case 4: {
                AppViewModel viewModel = (AppViewModel) value;

                Trip item = (Trip) this.argument;
                SearchFilter filter = new SearchFilter();

                // poiId2 starts at -88 and keeps that value when no row with _id of 1 or more is
                // read, when the loop stops because the view model is no longer running, or when
                // the query fails.
                filter.active2 = this.flag;
                filter.poiId2 = -88;

                TravelDatabase travelDb = TravelDatabase
                    .getInstance(viewModel.application);

                // Visits come from the trip's current day number and id, and any exception leaves
                // the filter as far as it was filled.
                try (Cursor cursor2 = TripVisits.queryVisitsForTrip(
                        item.currentDayNumber, item.id, travelDb)) {
                    while (cursor2 != null && cursor2.moveToNext()) {
                        boolean reviewable = false;

                        if (!viewModel.running) {
                            break;
                        }

                        // The period id and name are read for every row, including rows the _id
                        // test then skips.
                        int mainTripId = TravelDataHelper.getIntColumn("ZPERIODTYPE_ZIDMTRIP",
                                cursor2);

                        String name = TravelDataHelper.getStringColumn("ZA_ZNAME",
                                cursor2);

                        int rowId = TravelDataHelper.getIntColumn("_id", cursor2);

                        // Only the first row with _id of 1 or more fills the filter, and the break
                        // at its end stops the loop.
                        if (rowId >= 1) {
                            final float rating = TravelDataHelper.getFloatColumn("ZA_ZRATING",
                                    cursor2);

                            String pictureField = TravelDataHelper.getStringColumn("ZA_ZPICTURE",
                                    cursor2);

                            String thumbPath;
                            int picId;
                            String[] parts;

                            // The picture column holds "path###id".
                            if (!AppUtils.isBlank(pictureField)
                                    && (parts = pictureField.split("###")).length == 2) {
                                // For example, "pic.jpg###12" gives thumbPath pic.jpg and picId
                                // 12, while a blank field or any other number of parts gives null
                                // and -1.
                                thumbPath = parts[0];
                                picId = AppUtils.parseIntObject(parts[1]);
                            } else {
                                thumbPath = null;
                                picId = -1;
                            }

                            final String subjectType = TravelDataHelper.getStringColumn("ZSUBJECT_ZTYPE",
                                    cursor2);

                            filter.poiId2 = rowId;
                            filter.rating = rating;
                            filter.name = name;
                            filter.picture = thumbPath;
                            filter.pictureId = picId;
                            filter.currentDayNumber = item.currentDayNumber;
                            filter.periodType = mainTripId;

                            SearchFilter f2 = filter;
                            // resultType is set to 1 on the same object through the f2 alias.
                            f2.resultType = 0x1;

                            filter.latitude = TravelDataHelper.getDoubleColumn("ZA_ZLATITUDE",
                                    cursor2);

                            filter.longitude = TravelDataHelper.getDoubleColumn("ZA_ZLONGITUDE",
                                    cursor2);

                            filter.cityAreaName = TravelDataHelper.getStringColumn("ZCITYAREA_ZNAME",
                                    cursor2);

                            filter.municipality = TravelDataHelper.getStringColumn("ZA_ZMUNICIPALITY",
                                    cursor2);

                            filter.subjectId = TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP",
                                    cursor2);

                            filter.symbol = TravelDataHelper.getStringColumn("ZSYMBOL",
                                    cursor2);

                            filter.subjectType = subjectType;
                            filter.shareId = TravelDataHelper.getIntColumn("ZA_ZIDSHARE",
                                    cursor2);

                            filter.query = TravelDataHelper.getStringColumn("ZPICTURE_CURSOR",
                                    cursor2);

                            // A visit counts as reviewable only when the trip is not
                            // booking-locked, has review activities, and the row's ZA_REVIEWABLE
                            // column equals 1.
                            if (!item.isBookingLocked && item.hasReviewActivities) {
                                if (TravelDataHelper.getIntColumn("ZA_REVIEWABLE", cursor2) == 1) {
                                    reviewable = true;
                                }
                            }

                            filter.reviewable = reviewable;
                            filter.creatorId = TravelDataHelper.getIntColumn("ZVISIT_ZCREATORID",
                                    cursor2);

                            filter.creatorType = TravelDataHelper.getStringColumn("ZVISIT_ZCREATORTYPE",
                                    cursor2);

                            break;
                        }
                    }
                } catch (Exception exception) {
                }
                return filter;
            }
            case 5: {
                PlaceItem placeItem = null;
                JournalFragment journalFragment = (JournalFragment) value;

                // flag picks the import type passed to PlaceItem, 1 when true and 7 otherwise;
                // apart from that, both branches do the same work.
                List uriList = (List) this.argument;

                if (this.flag) {
                    FragmentActivity fragmentActivity = journalFragment.getActivity();

                    if (!TravelUtils.isActivityUnavailable(fragmentActivity) && !AppUtils
                        .isEmptyList(uriList)) {
                        Iterator iterator = uriList.iterator();
                        // Each Uri is imported into the main journal in turn, and placeItem keeps
                        // only the last result; once the activity becomes unavailable, every
                        // remaining Uri is skipped and null is returned.
                        while (iterator.hasNext()) {
                            Uri uri = (Uri) iterator.next();
                            if (TravelUtils.isActivityUnavailable(fragmentActivity)) {
                                placeItem = null;
                                continue;
                            }
                            // The main journal is loaded again for every Uri, with true passed to
                            // loadMainJournal.
                            TravelDatabase travelDb = TravelDatabase.getInstance(fragmentActivity.getApplicationContext());
                            placeItem = JournalEntryQueries.importMedia(new PlaceItem(uri,
                                    1, RalmeNia.loadMainJournal(true, travelDb).idLocal,
                                    fragmentActivity), uri, false, false, fragmentActivity);
                        }
                    }
                } else {
                    FragmentActivity fragmentActivity = journalFragment.getActivity();

                    if (!TravelUtils.isActivityUnavailable(fragmentActivity) && !AppUtils
                        .isEmptyList(uriList)) {
                        Iterator iterator = uriList.iterator();
                        while (iterator.hasNext()) {
                            Uri uri = (Uri) iterator.next();
                            if (TravelUtils.isActivityUnavailable(fragmentActivity)) {
                                placeItem = null;
                                continue;
                            }
                            TravelDatabase travelDb = TravelDatabase.getInstance(fragmentActivity.getApplicationContext());
                            placeItem = JournalEntryQueries.importMedia(new PlaceItem(uri,
                                    7, RalmeNia.loadMainJournal(true, travelDb).idLocal,
                                    fragmentActivity), uri, false, false, fragmentActivity);
                        }
                    }
                }

                return placeItem;
            }
            case 6: {
                TransportDetailFragment transportFragment = (TransportDetailFragment) value;
                // The Boolean returned here is passed by onPostExecute to bindTravellers as
                // isExpense.
                return TripRole.isLocked(TripQueries
                        .getMainRole(TravelDatabase.getInstance(transportFragment.getContext())).getName());
            }
            case 7: {
                TripListLoader viewModel = (TripListLoader) value;
                viewModel.getClass();
                boolean replacements = this.flag;
                // The selection is built from flag, the CharSequence argument and the view model's
                // application, and onPostExecute sets it on the same loader.
                return viewModel.loadSelection(replacements, (CharSequence) this.argument, viewModel.application);
            }
            default: {
                // The live data builds its own state from flag and the Application, and the
                // default branch of onPostExecute publishes it only while the live data is
                // running.
                final Application app2 = (Application) this.argument;
                return ((AppContextLiveData) value)
                    .buildState(this.flag, app2);
            }
        }
    }
}
