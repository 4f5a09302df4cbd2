/*
 * Loads a POI's detail data in the background and hands it to PoiDetailFragment2.applyUpdate as
 * coded progress values. In mode 0 doInBackground publishes 1119 for the opening state, 1125 for
 * documents, 1126 for tag names, 1117 for linked POIs and 121212 for coupon POIs. It then returns
 * TRUE, so onPostExecute calls onDataReady. Between steps it checks isViewDestroyed and returns
 * FALSE once the view is gone. In mode 1 the POI's tag selection is updated, and onPostExecute
 * then shows a full-screen PoiDialogFragment for it.
 */
package app.poi.detail;

import android.database.Cursor;
import android.os.Bundle;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.poi2.Poi;
import app.poi2.TalbeVo;

import java.time.OffsetDateTime;
import java.util.ArrayList;

import app.util5.AppUtils;
import app.compat.ColorUtils;
import app.config.ImageUrls;
import app.locale.UserPrefs;
import app.database.TravelDatabase;
import app.trip.support.TripHelper;
import app.poi.ui.PoiDialogFragment;
import app.dialog2.CallbackDialog;
import app.database2.TravelDataHelper;
import app.travel.util.TravelUtils;

/**
 * Mode 0 loads opening state, documents, role name, linked POIs and coupon POIs, publishing each
 * through publishProgress. Mode 1 updates the tag selection and then opens the full-screen dialog.
 */
public final class PoiLoaderTask extends BaseTask {
    public final PoiDetailFragment2 poiFragment;
    public final int mode;

    /**
     * This constructor selects mode 1, the tag update that ends in the full-screen dialog.
     */
    public PoiLoaderTask(PoiDetailFragment2 poiDetailFragment2) {
        this.mode = 1;
        this.poiFragment = poiDetailFragment2;
    }

    // The int argument only selects the details-loading variant.
    public PoiLoaderTask(PoiDetailFragment2 poiDetailFragment2, int ignored) {
        this.mode = 0;
        this.poiFragment = poiDetailFragment2;
    }

    @Override
    public final void onPostExecute(Object o) {
        switch (this.mode) {
            case 0: {
                Boolean loaded = (Boolean) o;
                PoiDetailFragment fragment = this.poiFragment;
                // onDataReady runs only for a TRUE result with the view alive. FALSE means the
                // load stopped early.
                if (!fragment.isViewDestroyed() && loaded != null && loaded) {
                    fragment.onDataReady();
                }
                return;
            }
            default: {
                // The dialog is shown only while the view is alive, and the class name of
                // PoiDialogFragment is the tag for both removeFragment and show.
                PoiDetailFragment2 fragment = this.poiFragment;
                if (!fragment.isViewDestroyed()) {
                    Poi poi = fragment.poi;
                    int subjectId = poi.subjectId;
                    int poiId = poi.poiId;
                    FragmentManager fragmentManager = TravelUtils.getFragmentManagerOf(fragment);
                    CallbackDialog.removeFragment(fragmentManager, PoiDialogFragment.class.getName());
                    PoiDialogFragment dialog = new PoiDialogFragment();
                    dialog.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
                    // The dialog's arguments carry the POI's subjectId and poiId.
                    Bundle bundle = new Bundle();
                    bundle.putInt("SUBJECT_ID_1", subjectId);
                    bundle.putInt("ID_M_POI_KEY", poiId);
                    dialog.setArguments(bundle);
                    dialog.show(fragmentManager, PoiDialogFragment.class.getName());
                }
                return;
            }
        }
    }

    @Override
    public void onProgressUpdate(Object... objArr) {
        switch (mode) {
            case 0:
                // Progress values from publishProgress are forwarded; mode 1 publishes none.
                PoiDetailFragment2.applyUpdate(poiFragment, objArr);
                return;
            default:
                return;
        }
    }

    @Override
    public final Object doInBackground() {
        switch (this.mode) {
            case 0: {
                // Availability is checked for now and then for the same time tomorrow; tomorrow is
                // checked only when the POI is open today.
                OffsetDateTime day = OffsetDateTime.now();
                TravelDatabase db = TravelDatabase.getInstance(poiFragment.getContext());
                if (poiFragment.poi.isAvailableOn(day, db)) {
                    // Checks between queries stop the work once the view is gone. They return
                    // FALSE so onPostExecute skips onDataReady.
                    if (poiFragment.isViewDestroyed()) {
                        return Boolean.FALSE;
                    }
                    if (poiFragment.poi.isAvailableOn(day.plusDays(1L), db)) {
                        if (poiFragment.isViewDestroyed()) {
                            return Boolean.FALSE;
                        }
                        // Each 1119 update carries a flag, a color and a text: open today and
                        // tomorrow gives FALSE, -1, null, while open today but not tomorrow gives
                        // TRUE with the closed-tomorrow color and text.
                        publishProgress(1119, Boolean.FALSE, -1, null);
                    } else {
                        if (poiFragment.isViewDestroyed()) {
                            return Boolean.FALSE;
                        }
                        publishProgress(1119, Boolean.TRUE, ColorUtils.getColor(poiFragment.getContext(), R.color.closedTomorrowColor),
                                poiFragment.getString(R.string.___CLOSED_TOMORROW));
                    }
                } else {
                    if (poiFragment.isViewDestroyed()) {
                        return Boolean.FALSE;
                    }
                    // Closed today gives TRUE with the closed-today color and text, and tomorrow
                    // is not checked.
                    publishProgress(1119, Boolean.TRUE, ColorUtils.getColor(poiFragment.getContext(), R.color.closedTodayColor),
                            poiFragment.getString(R.string.___CLOSED_TODAY));
                }
                Poi currentPoi = poiFragment.poi;
                ArrayList docs = TalbeVo.loadDocuments(currentPoi.poiId, currentPoi.shareId, db);
                if (poiFragment.isViewDestroyed()) {
                    return Boolean.FALSE;
                }
                publishProgress(1125, docs);
                // poi.checked records whether any document was found; an empty list sets it to
                // false.
                poiFragment.poi.checked = !AppUtils.isEmptyList(docs);
                publishProgress(1126, app.poi2.TripVisits.queryPoiTagNames(poiFragment.poi.shareId, db));
                if (poiFragment.isViewDestroyed()) {
                    return Boolean.FALSE;
                }
                Integer linkedCode = 1117;
                Poi ownerPoi = poiFragment.poi;
                int ownerPoiId = ownerPoi.poiId;
                int groupId = ownerPoi.groupId;
                // Linked POIs are read row by row; an exception stops the reading and is
                // swallowed, and the rows read so far are still published, even when there are
                // none.
                ArrayList<Poi> linkedPois = new ArrayList<>();
                try (Cursor cursor = Poi.queryLinkedPois(ownerPoiId, groupId,
                        UserPrefs.getLanguageCode(db.context), db)) {
                    while (cursor != null && cursor.moveToNext()) {
                        Poi linked = new Poi(TravelDataHelper.getInt("_id", cursor));
                        linked.name = TravelDataHelper.getString("ZA_ZNAME", cursor);
                        linked.picture = TravelDataHelper.getString("ZA_ZPICTURE", cursor);
                        linked.poiId = TravelDataHelper.getInt("ZA_ZIDMTRIP", cursor);
                        linked.subjectId = TravelDataHelper.getInt("ZA_ZSUBJECT", cursor);
                        int pictureId = TravelDataHelper.getInt("ZA_ZPICTURE_IDMTRIP", cursor);
                        linked.pictureId = pictureId;
                        String picture = linked.picture;
                        // A picture URL is built only when the picture name is non-blank and its
                        // id is positive, so id 0 leaves pictureUrl unset.
                        if (!AppUtils.isBlank(picture) && pictureId > 0) {
                            linked.pictureUrl = ImageUrls.imageUrl(pictureId, picture);
                        }
                        linkedPois.add(linked);
                    }
                } catch (Throwable ignored) {
                }
                publishProgress(linkedCode, linkedPois);
                // Coupon POIs are skipped when the view is gone or dialogMode is 151000.
                if (!poiFragment.isViewDestroyed() && poiFragment.dialogMode != 151000) {
                    int poiId = poiFragment.poi.poiId;
                    ArrayList<Poi> list = new ArrayList<>();
                    try (Cursor cursor = Poi.queryCouponPois(poiId,
                            UserPrefs.getLanguageCode(db.context), db)) {
                        while (cursor != null && cursor.moveToNext()) {
                            // The id comes from the first column of the coupon cursor.
                            Poi poi = new Poi(cursor.getInt(0));
                            poi.name = TravelDataHelper.getString("ZA_ZNAME", cursor);
                            poi.picture = TravelDataHelper.getString("ZA_ZPICTURE", cursor);
                            poi.note = TravelDataHelper.getString("ZSUBJECT_TRANSLATION", cursor);
                            list.add(poi);
                        }
                    } catch (Throwable ignored) {
                    }
                    if (poiFragment.isViewDestroyed()) {
                        return Boolean.FALSE;
                    }
                    // 121212 is published only for a non-empty list, with the first coupon POI's
                    // note as the third value.
                    if (!list.isEmpty()) {
                        publishProgress(new Object[]{121212, list, list.get(0).note});
                    }
                }
                // TRUE is returned when loading reaches the end, including when the coupon step
                // was skipped.
                return Boolean.TRUE;
            }
            default:
                // Marks this POI's tag selection with TRUE. The null result is ignored by onPostExecute's
                // mode 1 branch.
                TripHelper.updateTagSelection(-1, false, poiFragment.poi.poiId, Boolean.TRUE, poiFragment.getDatabase());
                return null;
        }
    }
}
