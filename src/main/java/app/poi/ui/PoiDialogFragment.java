/*
 * Shows a point-of-interest dialog whose content is driven by an argument Bundle. Each show helper
 * calls createArguments with fixed defaults for the parameters it doesn't take. showWithArguments
 * then removes any dialog shown under this class's name, picks a theme from the mode, and shows a
 * fresh instance. onCreateView reads the same mode to choose the layout. reportPoi is separate: it
 * hands an ItineraryTask to BackgroundExecutor.runOnRender. When refreshOnDismiss is set,
 * dismissing posts event 900 with the activity.
 */
package app.poi.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.reminder.ItineraryTask;

import app.dialog2.CallbackDialog;

import app.travel.util.TravelUtils;

import app.executor2.BackgroundExecutor;

import events.EventBus;

public class PoiDialogFragment extends CallbackDialog
{
    /**
     * These are Bundle keys, and any reader of the arguments must use the same strings. Several
     * keys differ from the parameter they carry; for example, KY_MAP_MODE holds
     * buildingViewPagerFragmentEvent and SUBJECT_ID_1 holds showFiltered's idCity.
     */
    private static final String SUBJECT_ID_1 = "SUBJECT_ID_1";
    private static final String ID_POI_KEY_NEAR_BY = "ID_POI_KEY_NEAR_BY";
    private static final String CITY_ID_R_POI_KEY = "CITY_ID_R_POI_KEY";
    private static final String ID_CITY_POI_KEY_NEAR_BY = "ID_CITY_POI_KEY_NEAR_BY";
    private static final String mode_poi_dialog = "mode_poi_dialog";
    private static final String IS_FROM_SUGGES = "IS_FROM_SUGGES";
    private static final String KY_MAP_MODE = "KY_MAP_MODE";
    private static final String ID_SHARE_POI = "ID_SHARE_POI";
    private static final String CURRENT_POSITION_POI = "CURRENT_POSITION_POI";
    private static final String KY_HAS_VIEW_PAGER = "KY_HAS_VIEW_PAGER";
    private static final String KEY_PERIOD_TYPE = "KEY_PERIOD_TYPE";
    private static final String KEY_IS_SUBJECT_TYPE = "KEY_IS_SUBJECT_TYPE";
    private static final String KEY_HAS_PICTURE = "KEY_HAS_PICTURE";
    private static final String KEY_IS_SUBJECT_BY_TAG = "KEY_IS_SUBJECT_BY_TAG";
    private static final String KEY_IS_SUBJECT_TOUR = "KEY_IS_SUBJECT_TOUR";
    private static final String KEY_IS_SUBJECT_EVENT = "KEY_IS_SUBJECT_EVENT";
    private static final String LNG = "com.velbevik.osm.views.longitude";
    private static final String LT = "com.velbevik.osm.views.latitude";
    private static final String KEY_FILTER = "KEY_FILTER";
    private static final String mess = "mess";
    private static final String ID_POI_KEY = "ID_POI_KEY";
    private static final String ID_R_POI_KEY = "ID_R_POI_KEY";
    private static final String ID_M_POI_KEY = "ID_M_POI_KEY";
    /**
     * Public so a caller can set it before dismissal. It defaults to false, in which case
     * dismissing posts nothing.
     */
    public boolean refreshOnDismiss = false;

    public static void reportPoi(FragmentActivity activity, String name, int id)
    {
        // With a destroyed activity the call returns before any task is created or queued.
        if (TravelUtils.isActivityDestroyed(activity)) {
            return;
        }
        BackgroundExecutor.runOnRender(new ItineraryTask(name, activity, id));
    }

    public static void showSubject(int mode, int id, int idM, int idShare,
                                   boolean hasPicture, int subjectId, String isSubjectType, FragmentManager fragmentManager)
    {
        // 0xffffffff is the int -1 and is passed for idR and cityIdR. Position is 0, and the event
        // and tour flags are derived from isSubjectType. hasViewPager is false here, while the
        // other two helpers pass true.
        final Bundle b = createArguments(mode, id, idM, idShare, 0xffffffff,
                0xffffffff, hasPicture, 0, -500.0, -500.0, subjectId, isSubjectType, null, null, -1, -1, -1, false, false, false);
        showWithArguments(b, fragmentManager);
    }

    public static void showShare(int id, int idShare, boolean hasPicture,
                                 int position, FragmentManager fragmentManager)
    {
        // The mode is fixed at 51000; idM, idR and cityIdR are -1, and the subject type and filter
        // are null.
        final Bundle b = createArguments(51000, id, 0xffffffff, idShare, 0xffffffff, 0xffffffff, hasPicture,
                position, -500.0, -500.0, 0, null, null, null, -1, -1, -1, true, false, false);
        showWithArguments(b, fragmentManager);
    }

    public static void showFiltered(int mode, int id, int idCity,
                                    boolean hasPicture, int position, String filter,
                                    boolean buildingViewPagerFragmentEvent, FragmentManager fragmentManager)
    {
        // idCity is passed in the subjectId slot, and buildingViewPagerFragmentEvent ends up under
        // KY_MAP_MODE.
        final Bundle b = createArguments(mode, id, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, hasPicture, position, -500.0, -500.0,
                idCity, null, filter, null, -1, -1, -1, true, buildingViewPagerFragmentEvent, false);
        showWithArguments(b, fragmentManager);
    }

    public static void showWithArguments(Bundle bundle, FragmentManager fragmentManager)
    {
        // The same tag is used for removal here and for show below, so an earlier dialog shown
        // through this method is the one removed.
        CallbackDialog.removeFragment(fragmentManager, PoiDialogFragment.class.getName());
        final PoiDialogFragment dialog = new PoiDialogFragment();
        final int mode = bundle.getInt(mode_poi_dialog);
        // Three modes (1520040, 15200405, 15200430) get the plain full-screen theme. Every other
        // mode, including 0, gets the translucent-status-bar variant. onCreateView tests the same
        // three values, so adding a mode means changing both places.
        int theme = (mode == 1520040 || mode == 15200405 || mode == 15200430)
                ? R.style.Theme_Mtrip_Dialog_FullScreen
                : R.style.Theme_Mtrip_Dialog_FullScreen_translucent_status_bar;
        dialog.setStyle(DialogFragment.STYLE_NORMAL, theme);
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, PoiDialogFragment.class.getName());
    }

    /**
     * Only packs values: each parameter goes under its key without validation, and a null mess,
     * filter or isSubjectType is stored as null.
     */
    public static Bundle createArguments(int mode, int id, int idM,
                                         int idShare, int idR, int cityIdR, boolean hasPicture,
                                         int position, double locationLatitude, double locationLongitude,
                                         int subjectId, String isSubjectType, String filter,
                                         String mess, int periodType, int idRPoiNearBy, int idRCityNearBy,
                                         boolean hasViewPager, boolean buildingViewPagerFragmentEvent,
                                         boolean isFromSugg)
    {
        final Bundle b = new Bundle();
        b.putInt(mode_poi_dialog, mode);
        b.putInt(ID_M_POI_KEY, idM);
        b.putInt(ID_POI_KEY, id);
        b.putInt(ID_R_POI_KEY, idR);
        b.putInt(CITY_ID_R_POI_KEY, cityIdR);
        b.putInt(ID_POI_KEY_NEAR_BY, idRPoiNearBy);
        b.putInt(ID_CITY_POI_KEY_NEAR_BY, idRCityNearBy);
        b.putInt(SUBJECT_ID_1, subjectId);

        b.putBoolean(KY_HAS_VIEW_PAGER, hasViewPager);

        b.putInt(CURRENT_POSITION_POI, position);
        b.putInt(ID_SHARE_POI, idShare);
        b.putBoolean(KY_MAP_MODE, buildingViewPagerFragmentEvent);
        b.putString(PoiDialogFragment.mess, mess);
        b.putString(KEY_FILTER, filter);
        b.putBoolean(IS_FROM_SUGGES, isFromSugg);
        b.putDouble(LT, locationLatitude);
        b.putDouble(LNG, locationLongitude);
        // The comparison is called on the literal, so a null isSubjectType yields false for both
        // flags. Case is ignored, so "Event" or "TOUR" match.
        b.putBoolean(KEY_IS_SUBJECT_EVENT, "event".equalsIgnoreCase(isSubjectType));
        b.putBoolean(KEY_IS_SUBJECT_TOUR, "tour".equalsIgnoreCase(isSubjectType));
        // Always false, because no parameter feeds the by-tag flag.
        b.putBoolean(KEY_IS_SUBJECT_BY_TAG, false);
        b.putBoolean(KEY_HAS_PICTURE, hasPicture);
        b.putString(KEY_IS_SUBJECT_TYPE, isSubjectType);
        b.putInt(KEY_PERIOD_TYPE, periodType);
        return b;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TravelUtils.registerChildFragmentCallback(this);
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        final Bundle arguments = getArguments();
        final int mode = TravelUtils.getIntCompat(arguments, mode_poi_dialog);
        final int layoutId;
        // Must stay in step with the theme choice in showWithArguments: the same three modes get
        // the coupon layout.
        if (mode == 1520040 || mode == 15200405 || mode == 15200430) {
            layoutId = R.layout.poi_coupon_dialog;
        }
        else {
            layoutId = R.layout.poi_dialog;
        }
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        // The super call runs first, so the refresh event is posted after the base dismissal
        // handling.
        super.onDismiss(dialog);
        if (refreshOnDismiss) {
            EventBus.post(900, getActivity());
        }
    }
}
