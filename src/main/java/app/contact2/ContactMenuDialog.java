/*
 * Builds and handles a list dialog of contact options. getItems reads a contacts JSON object from
 * getContactsJson and turns each known key into a section: a header item followed by one row per
 * entry, with ids numbered across the whole list. The two chat keys add rows without a header.
 * viewTypeForItem and createViewHolder map each item's isVisible flag to a header or row layout.
 * onItemClick opens the chosen channel according to the row's type, logs a view-item analytics
 * event, and dismisses the dialog for the chat and messenger types and for website loads inside a
 * parent web dialog.
 */
package app.contact2;

import android.database.Cursor;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.text.TextFormatUtils;

import webdialog.BaseWebDialog;
import webdialog.WebViewLandingDialog;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;
import app.dialog2.ItemListFragment;

import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;

import app.poi2.Currency2;
import app.poi2.TravelGroupInfo;

import app.trip.TripQueries;

import app.compat3.StringUtils;

import app.database.TravelDatabase;

import app.executor2.BackgroundExecutor;

import app.guide.action.GuideActionTask;

import app.recycler2.ItemViewHolder;

import app.ui.contact.ContactRowHolder;

import app.travel.util.TravelUtils;

import app.util5.AnalyticsLogger;
import app.util5.AppUtils;

import journal.JournalTask;

import app.account.EmailAccount;

import app.analytics.AnalyticsEventBuilder;

import holder.TypedViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Displays trip contact details, with support for opening WhatsApp, Messenger, etc.
 */
public class ContactMenuDialog extends ItemListFragment<Void, ContactMenuItem> {

    /**
     * Shows the contact menu, replacing any existing instance
     */
    public static void showContactMenu(FragmentManager manager) {
        // The tag passed here must equal the one given to show below, or the earlier instance
        // would not be found and removed.
        CallbackDialog.removeFragment(manager, ContactMenuDialog.class.toString());

        ContactMenuDialog contactMenu = new ContactMenuDialog();
        // An empty argument bundle is enough here because this class reads its contacts from the
        // active group, not from arguments; ContactsDialog puts its data into the bundle instead.
        Bundle args = new Bundle();
        contactMenu.setArguments(args);
        contactMenu.show(manager, ContactMenuDialog.class.toString());
    }

    @Override
    public final List<ContactMenuItem> getItems() {
        // Sections are appended in a fixed order: phone, whatsapp, sms, email, website,
        // zendesk_chat, zoho_chat. A null or blank contacts string returns this list empty.
        List<ContactMenuItem> items = new ArrayList<>();

        String contacts = getContactsJson();

        if (!AppUtils.isBlank(contacts)) {
            try {
                // The database is only needed for the website placeholders and the messenger query
                // further down.
                TravelDatabase db = getDatabase();
                JSONObject json = new JSONObject(contacts);
                // Ids run from 1 across all sections, headers included, so they stay unique within
                // the list; for example, two phone entries give header 1 and rows 2 and 3, and a
                // following whatsapp header gets 4.
                int id = 1;

                JSONArray contactsArr = json.optJSONArray("phone");
                if (!AppUtils.isEmptyJsonArray(contactsArr)) {
                    String title = getString(R.string.Phone);
                    String icon = "/";
                    // The three-argument constructor makes a header: visible, not primary, with
                    // empty method and type, so it is drawn with view type 0, and if it receives a
                    // click its empty type falls through to the last branch of onItemClick.
                    items.add(new ContactMenuItem(id++, title, icon));

                    for (int i = 0; i < contactsArr.length(); i++) {
                        // optJSONObject returns null for an entry that is not an object; the
                        // optString calls below would then throw, and the outer catch stops all
                        // remaining sections while keeping the items already added.
                        JSONObject contact = contactsArr.optJSONObject(i);

                        String method = contact.optString("contact_method");
                        title = contact.optString("contact_label");
                        String label = contact.optString("contact_label");
                        String text = contact.optString("contact_text");
                        icon = "/";

                        // Rows pass visible false so they use the row layout, and only the first
                        // entry of a section is marked primary (i == 0). Phone rows use
                        // contact_label as their title and have an empty subtitle.
                        items.add(new ContactMenuItem(id++, title, "", method, label, text, "phone", icon, i == 0, false, false));
                    }
                }

                contactsArr = json.optJSONArray("whatsapp");
                if (!AppUtils.isEmptyJsonArray(contactsArr)) {
                    String title = getString(R.string.WhatsApp);
                    String icon = "Æ";
                    items.add(new ContactMenuItem(id++, title, icon));

                    for (int i = 0; i < contactsArr.length(); i++) {
                        JSONObject contact = contactsArr.optJSONObject(i);

                        String method = contact.optString("contact_method");
                        title = contact.optString("contact_label");
                        String label = contact.optString("contact_label");
                        String text = contact.optString("contact_text");
                        icon = "Æ";

                        // The type string "whatsapp" is what onItemClick matches in order to build
                        // a link from the stored number.
                        items.add(new ContactMenuItem(id++, title, "", method, label, text, "whatsapp", icon, i == 0, false, false));
                    }
                }

                contactsArr = json.optJSONArray("sms");
                if (!AppUtils.isEmptyJsonArray(contactsArr)) {
                    String title = getString(R.string.SMS);
                    String icon = "C";
                    items.add(new ContactMenuItem(id++, title, icon));

                    for (int i = 0; i < contactsArr.length(); i++) {
                        JSONObject contact = contactsArr.optJSONObject(i);

                        String method = contact.optString("contact_method");
                        // Only the first SMS row repeats the section title; later rows get an
                        // empty title and are shown through their label and text.
                        title = (i == 0) ? getString(R.string.SMS) : "";
                        String label = contact.optString("contact_label");
                        String text  = contact.optString("contact_text");
                        icon = "C";

                        // contact_text is kept in text, which onItemClick passes to sendSms
                        // together with the number.
                        items.add(new ContactMenuItem(id++, title, "", method, label, text, "sms", icon, i == 0, false, false));
                    }
                }

                contactsArr = json.optJSONArray("email");
                if (!AppUtils.isEmptyJsonArray(contactsArr)) {
                    String title = getString(R.string.Email);
                    String icon = getString(R.string.emailIcon);
                    items.add(new ContactMenuItem(id++, title, icon));

                    for (int i = 0; i < contactsArr.length(); i++) {
                        JSONObject contact = contactsArr.optJSONObject(i);

                        String method = contact.optString("contact_method");
                        // The first email row takes the Email title; later rows use contact_label,
                        // falling back to an empty string.
                        title = (i == 0) ? getString(R.string.Email) : AppUtils.stringOrDefault(contact.optString("contact_label"), "");
                        String label = contact.optString("contact_label");
                        String text = contact.optString("contact_text");
                        icon = getString(R.string.emailIcon);

                        items.add(new ContactMenuItem(id++, title, "", method, label, text, "email", icon, i == 0, false, false));
                    }
                }

                contactsArr = json.optJSONArray("website");
                if (contactsArr != null) {
                    // The currency and trip identifier are read once for the whole website
                    // section, not per entry; when no cached currency exists, an empty currency
                    // name is used for placeholder replacement.
                    Currency2 currency = Currency2.getCachedCurrency(db);
                    String tripId = TripQueries.getVoyageIdentifier(db);
                    String currencyName = (currency != null) ? currency.name : "";
                    String title = getString(R.string.Website);
                    String icon = getString(R.string.webSiteIcon);

                    items.add(new ContactMenuItem(id++, title, icon));

                    for (int i = 0; i < contactsArr.length(); i++) {
                        JSONObject contact = contactsArr.optJSONObject(i);

                        String method = contact.optString("contact_method");
                        // Placeholders are replaced before the method is stored. The subtitle
                        // below and the URL that onItemClick loads or opens therefore both use the
                        // substituted string.
                        method  = AppUtils.replacePlaceholders(method, currencyName, tripId, getContext());
                        title = (i == 0) ? getString(R.string.Website) : AppUtils.stringOrDefault(contact.optString("contact_label"), "");
                        // Subtitle shows the host part of the link
                        String subtitle;
                        try {
                            // getAuthority gives the host part, with any user info and port, of an
                            // absolute URI. It is null for a string without a scheme and double
                            // slash, and the constructor throws on illegal characters such as
                            // spaces; both cases fall back to extractHost.
                            subtitle = new URI(method).getAuthority();
                            if (subtitle == null) {
                                subtitle = TextFormatUtils.extractHost(method, false);
                            }
                        } catch (Exception ex) {
                            subtitle = TextFormatUtils.extractHost(method, false);
                        }

                        String label = contact.optString("contact_label");
                        String text = contact.optString("contact_text");
                        icon = getString(R.string.webSiteIcon);
                        // Website rows are the only rows given a non-empty subtitle.
                        items.add(new ContactMenuItem(id++, title, subtitle, method, label, text, "website", icon, i == 0, false, false));

                    }
                }

                // No header item is added for this section; each entry becomes a row directly.
                contactsArr = json.optJSONArray("zendesk_chat");
                if (!AppUtils.isEmptyJsonArray(contactsArr)) {

                    for (int i = 0; i < contactsArr.length(); i++) {
                        JSONObject contact = contactsArr.optJSONObject(i);

                        String title = contact.optString("contact_label");
                        String method = contact.optString("contact_method");
                        String label = contact.optString("contact_label");
                        String text = contact.optString("contact_text");
                        String icon = "\ue049";

                        // Chat rows pass visible true and highlighted true, so viewTypeForItem
                        // gives them view type 0 and they are inflated with the header layout and
                        // ContactRowHolder.
                        items.add(new ContactMenuItem(id++, title, "", method, label, text, "zendesk_chat", icon, i == 0, true, true));

                    }
                }

                if(json.optJSONObject("messenger") != null)
                {
                    Cursor cursor = null;
                    try {
                        String query = "select ZVOYAGE.zgroupid FROM ZTI_TRIPROLE_RELATION  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  WHERE   ZTI_TRIPROLE_RELATION.zismain=1 ";

                        cursor = db.rawQuery2(query, null);
                        if(cursor != null){
                            if(cursor.moveToFirst()){
                                cursor.getInt(0);
                            }
                        }
                    } catch (Throwable ex) {
                        // ignore
                    } finally {
                        if (cursor != null) {
                            try {
                                cursor.close();
                            } catch (Throwable ex) {
                                // ignore
                            }
                        }
                    }
                    getContext();
                }

                contactsArr = json.optJSONArray("zoho_chat");
                if (!AppUtils.isEmptyJsonArray(contactsArr)) {

                    for (int i = 0; i < contactsArr.length(); i++) {
                        JSONObject contact = contactsArr.optJSONObject(i);

                        String title = contact.optString("contact_label");
                        String method = contact.optString("contact_method");
                        String label = contact.optString("contact_label");
                        String text = contact.optString("contact_text");
                        String icon = "\ue049";

                        // Built the same way as the zendesk_chat rows, differing only in the type
                        // string that onItemClick matches.
                        items.add(new ContactMenuItem(id++, title, "", method, label, text, "zoho_chat", icon, i == 0, true, true));

                    }
                }
            } catch (Exception e) {
                // Do nothing
            }
        }

        // Items added before a parsing failure are still returned, since the catch only ends the
        // building.
        return items;
    }

    /**
     * Visible (header) items use view type 0, contact rows use 1
     */
    @Override
    public final int viewTypeForItem(Identifiable item) {
        // The cast is unconditional, so every item in this list must be a ContactMenuItem.
        return ((ContactMenuItem)item).isVisible ? 0 : 1;
    }

    @Override
    public final boolean usesIndexViewTypes() {
        return true;
    }

    @Override
    public final ItemViewHolder createViewHolder(ViewGroup parent, int viewType, ItemCallback callback) {
        // View type 0 is a section header, any other type is a contact row
        if (viewType == 0) {
            return new ContactRowHolder(TravelUtils.inflateView(parent, R.layout.item_group_contact_menu_header), callback);
        } else {
            return new TypedViewHolder(5, TravelUtils.inflateView(parent, R.layout.item_group_contact_menu), callback);
        }
    }

    @Override
    public final boolean hasSeparators() {
        return true;
    }

    @Override
    public final void onItemClick(ContactMenuItem item) {
        ContactMenuItem contactItem = item;
        FragmentActivity a = getActivity();
        // methodName starts as the stored method and is replaced only in the whatsapp branch, so
        // analytics records the built link for that type.
        String methodName = contactItem.method;
        String itemType = contactItem.type;
        boolean closeDialog = false;

        // Types are matched case-insensitively against the strings set in getItems, and the first
        // matching branch wins.
        if ("sms".equalsIgnoreCase(itemType)) {
            // The number has its formatting stripped before the sms scheme prefix is added; the
            // row's text goes to sendSms alongside it.
            String methodUrl = "sms: " + StringUtils.stripPhoneFormatting(contactItem.method);
            AppUtils.sendSms(getContext(), methodUrl, contactItem.text);
        }
        else if("whatsapp".equalsIgnoreCase(itemType)) {
            // The stripped number is appended to the wa.me base link, and that link, not the raw
            // number, goes to openContact and later to analytics.
            String methodUrl = "https://wa.me/" + StringUtils.stripPhoneFormatting(contactItem.method);
            methodName = methodUrl;
            AppUtils.openContact(itemType,methodUrl,getActivity());
        }
        else if("zendesk_chat".equalsIgnoreCase(itemType)) {
            if(!TravelUtils.isActivityDestroyed(a))
            {
                // Tasks start only while the activity is alive, but the dialog is dismissed either
                // way.
                BackgroundExecutor.runOnRender(new JournalTask(0,a, false));
            }
            dismiss();
        }
        else if("zendesk_chat_account".equalsIgnoreCase(itemType)) {
            if(!TravelUtils.isActivityDestroyed(a))
            {
                BackgroundExecutor.runOnRender(new GuideActionTask(11,a));
            }

            dismiss();
        }
        else if("messenger".equalsIgnoreCase(itemType)) {
            dismiss();
        }
        else if("zoho_chat".equalsIgnoreCase(itemType)) {
            dismiss();
        }
        else if("website".equalsIgnoreCase(itemType) && (getParentFragment() instanceof WebViewLandingDialog)) {
            BaseWebDialog webSite = (WebViewLandingDialog)getParentFragment();
            if (!TravelUtils.isFragmentDestroyed(webSite)) {
                // currentUrl is set before loadUrl, and onUrlLoaded is called afterwards, so the
                // parent's recorded URL matches what its web view loads.
                webSite.currentUrl = methodName;
                webSite.webView.loadUrl(methodName);
                webSite.onUrlLoaded();
            }
            // Dismissal is deferred until after analytics logging, and it happens even when the
            // parent is already destroyed.
            closeDialog = true;
        }
        else {
            AppUtils.openContact(itemType,methodName,getActivity());
        }

        // equalsIgnoreCase makes this match the lower-case website type, so website rows log only
        // the host extracted from the method, while every other type logs methodName.
        String contactName = ("webSite".equalsIgnoreCase(itemType)) ? TextFormatUtils.extractHost(contactItem.method,true) : methodName;
        // Log event to analytics system
        AnalyticsEventBuilder evaluation = new AnalyticsEventBuilder();
        evaluation.putString("item_id",contactName);
        evaluation.putString("item_name",contactName);
        // The category is the type with a fixed prefix, for example customer_service__sms for an
        // SMS row; id and name both carry the same contactName.
        evaluation.putString("item_category","customer_service__" + itemType);

        AnalyticsLogger.logViewItem(getContext(), evaluation.bundle);

        if(closeDialog) {
            dismiss();
        }
    }

    /**
     * Retrieve contacts JSON
     */
    public String getContactsJson() {
        // Contacts come from the active group's groupContacts. With no active group this returns
        // null and getItems yields an empty list; ContactsDialog overrides this to read its
        // arguments.
        TravelDatabase db = TravelDatabase.getInstance(getContext());
        EmailAccount account = TravelGroupInfo.loadActiveGroup(db);
        return (account == null) ? null : account.groupContacts;
    }
}
