/*
 * Runs one of two actions, chosen by kind. For kind 0 it finds a point of interest's contact
 * details, then opens the one known contact or a chooser dialog. For any other kind it builds and
 * starts a share intent for the document on the pager's current page. getValue produces the data,
 * a TextBundle for kind 0 and an Intent otherwise, and consume expects an object of that same type
 * for the same kind.
 */
package app.poi.detail;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.BaseDao;
import app.database.TravelDatabase;
import app.dialog2.CallbackDialog;
import app.datepicker.TripUtils;
import list.model.DocumentItem;
import app.poi2.TextBundle;
import app.text.TextFormatUtils;
import app.travel.pager.TripPagerAdapter;
import app.travel.util.TravelUtils;
import app.trip2.TripBase;
import app.util5.AppUtils;
import com.alivetravel.app.R;
import com.velbevik.view.travel.destination.document.TalbeVoActivity;
import contact.ContactsDialog;

/**
 * Kind 0 has a PoiDetailFragment as host and resolves contact info. Any other kind has a
 * TalbeVoActivity as host and builds a share intent for the current document. The host cast
 * in each branch depends on kind.
 */
public final class PoiActionHandler extends TripBase {

    /**
     * Selects the branch in both consume and getValue: 0 is the contact branch, and every other
     * value is the share branch.
     */
    public final int kind;
    /**
     * Untyped so that one handler class can serve both hosts; it is fixed for the handler's
     * lifetime.
     */
    public final Object host;

    public PoiActionHandler(Object host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    /**
     * Acts on the object getValue produced and returns false on every path, whether it opened
     * something, showed a dialog or did nothing.
     */
    @Override
    public final boolean consume(Object result) {

        switch (kind) {

            case 0:
                TextBundle textBundle = (TextBundle) result;
                PoiDetailFragment fragment = (PoiDetailFragment) host;
                // Nothing is opened once the fragment is no longer usable, or when getValue found
                // no contact row, skipped the query or failed.
                if (TravelUtils.isFragmentUnavailable(fragment)) return false;
                if (textBundle == null) return false;
                String type = "webSite";
                // selected is set only by getValue when the poi carries bookingUrl2. That URL,
                // held in category, is opened as a web site and the other fields are not looked
                // at.
                if (textBundle.selected) {
                    AppUtils.openContact("webSite", textBundle.category, fragment.getActivity());
                    return false;
                }
                // The three fields carry what getValue read from the query: value is the phone,
                // label is the email and code is the web site.
                boolean phoneBlank = AppUtils.isBlank(textBundle.value);
                boolean emailBlank = AppUtils.isBlank(textBundle.label);
                boolean webBlank = AppUtils.isBlank(textBundle.code);
                // at least two kinds of contact are known: let the user pick one
                boolean severalContacts = !phoneBlank && (!webBlank || !emailBlank)
                        || !webBlank && (!phoneBlank || !emailBlank)
                        || !emailBlank && (!phoneBlank || !webBlank);
                // With at most one contact known, it is opened directly, checking email first,
                // then phone, then web site; the web branch keeps the initial webSite type. For
                // example, a blank phone and web site with an email set gives type email and the
                // email address. With all three blank, both arguments are null.
                if (!severalContacts) {
                    String valueType;
                    if (!emailBlank) {
                        valueType = textBundle.label;
                        type = "email";
                    } else if (!phoneBlank) {
                        valueType = textBundle.value;
                        type = "phone";
                    } else if (!webBlank) {
                        valueType = textBundle.code;
                    } else {
                        type = null;
                        valueType = null;
                    }
                    AppUtils.openContact(type, valueType, fragment.getActivity());
                    return false;
                }
                String poiName = fragment.poi.name;
                FragmentManager fm = fragment.getChildFragmentManager();
                String fragmentName = ContactsDialog.class.toString();
                // Any ContactsDialog already in the child fragment manager under this tag is
                // removed first, so only one chooser is shown. The tag is the class's toString,
                // and show uses it again so the two match.
                CallbackDialog.removeFragment(fm, fragmentName);
                ContactsDialog contactsDialog = new ContactsDialog();
                contactsDialog.setStyle(0, R.style.MtripAlertDialogStyle_translucent);
                Bundle args = new Bundle();
                Bundle bundle = new Bundle();
                // All three values, blank or not, go into the nested bundle under KY_DATA, with
                // the poi name as the title.
                bundle.putString("email", textBundle.label);
                bundle.putString("phone", textBundle.value);
                bundle.putString("webSite", textBundle.code);
                args.putBundle("KY_DATA", bundle);
                args.putString("title_key", poiName);
                contactsDialog.setArguments(args);
                fragmentName = ContactsDialog.class.toString();
                contactsDialog.show(fm, fragmentName);

                break;

            default:
                // A null intent means getValue found no document to share. The share is also
                // skipped once the activity is destroyed.
                Intent intent = (Intent) result;
                if (intent != null) {
                    TalbeVoActivity activity = (TalbeVoActivity) host;
                    if (!TravelUtils.isActivityDestroyed(activity)) {
                        TripUtils.startShareActivity(intent, activity);
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Builds the data for consume. For kind 0 this may run a database query; for other kinds it
     * reads the pager's current page.
     */
    @Override
    public final Object getValue() {

        switch (kind) {

            case 0:
                PoiDetailFragment fragment = (PoiDetailFragment) host;
                TextBundle textBundle = null;
                // A non-blank bookingUrl2 skips the query: the bundle carries only that URL, with
                // selected set.
                if (AppUtils.isBlank(fragment.poi.bookingUrl2)) {
                    int poiPoiId = fragment.poi.poiId;
                    BaseDao dao = TravelDatabase.getInstance(fragment.getContext());
                    // Ids below 1 skip the query and return null, which consume treats as nothing
                    // to do.
                    if (poiPoiId >= 1) {
                        try {
                            // Selects this poi's rows that have at least one non-empty phone, web
                            // site or email, and reads only the first row. The column order fixes
                            // the mapping: phone goes to value, web site to code and email to
                            // label.
                            String sql = "SELECT ZPHONE,ZWEBSITE,ZEMAIL FROM ZBOOKINGINFO WHERE  ZPOI =" + poiPoiId + " AND ((ZPHONE is not null AND ZPHONE != '') OR (ZWEBSITE is not null AND ZWEBSITE != '') OR (ZEMAIL is not null AND ZEMAIL != '') ) ";
                            Cursor cursor = dao.rawQuery2(sql, null);
                            if (cursor != null) {
                                try {
                                    if (cursor.moveToFirst()) {
                                        textBundle = new TextBundle();
                                        textBundle.value = cursor.getString(0);
                                        textBundle.code = cursor.getString(1);
                                        textBundle.label = cursor.getString(2);
                                    }
                                } catch (Throwable error) {
                                    // On a read failure the cursor is still closed, any failure
                                    // from close is attached as suppressed, and the original error
                                    // is rethrown to the outer catch.
                                    try {
                                        cursor.close();
                                    } catch (Throwable throwable) {
                                        error.addSuppressed(throwable);
                                    }
                                    throw error;
                                }
                                cursor.close();
                            }
                        } catch (Throwable throwable) {
                            // Any failure, in the query, while reading or on close, yields null
                            // instead of a partial bundle.
                            return null;
                        }
                    }
                } else {
                    textBundle = new TextBundle();
                    textBundle.category = fragment.poi.bookingUrl2;
                    textBundle.selected = true;
                }
                return textBundle;

            default:
                TalbeVoActivity activity = (TalbeVoActivity) host;
                RecyclerView.Adapter adapter = activity.viewPager.getAdapter();
                Intent intent = null;

                // An absent or empty adapter leaves the intent null.
                if (adapter != null && adapter.getItemCount() >= 1) {
                    int currentItem = activity.viewPager.getCurrentItem();
                    TripPagerAdapter tripPagerAdapter = (TripPagerAdapter) adapter;
                    // The current page's item is cast to DocumentItem; a null item also leaves the
                    // intent null.
                    DocumentItem documentItem = (DocumentItem) tripPagerAdapter.getItem(currentItem);
                    if (documentItem != null) {
                        // The source path is localPath/docId, and the temporary path is
                        // localPath/temp/ plus the file name from the url. For example, localPath
                        // /data/docs, docId 7 and a file name of ticket.pdf give /data/docs/7 and
                        // /data/docs/temp/ticket.pdf.
                        StringBuilder sb = new StringBuilder();
                        sb.append(documentItem.localPath);
                        sb.append("/");
                        sb.append(documentItem.docId);
                        String str = sb.toString();
                        String mime = TextFormatUtils.guessMimeType(documentItem.url);
                        StringBuilder tempBuilder2 = new StringBuilder();
                        tempBuilder2.append(documentItem.localPath);
                        tempBuilder2.append("/");
                        tempBuilder2.append("temp/");
                        String fileName = AppUtils.getFileNameFromUrl(documentItem.url);
                        tempBuilder2.append(fileName);
                        String tempStr = tempBuilder2.toString();
                        String url = documentItem.url;
                        int entityId = documentItem.id;
                        // The share helper gets the document id, its url, both paths, the guessed
                        // MIME type and the application context rather than the activity.
                        intent = compat.AppUtils.share(entityId, url, str, mime, tempStr, activity.getApplicationContext());
                    }
                }
                return intent;
        }
    }
}
