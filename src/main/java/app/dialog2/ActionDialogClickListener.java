/*
 * Routes a button tap from one of four dialog kinds to its handler, picking the branch by the
 * buttonIndex fixed at construction and casting the held MessageDialog to the type that branch
 * expects. Index 0 cancels an input dialog. Index 1 passes the tapped option of a photo-source
 * dialog to its host, and index 2 passes a contact-options choice to its host. Any other index
 * shares or exports an itinerary entry, which it reads from the dialog's "mess" argument as JSON.
 * The cast only works if the index matches the dialog's real class, so callers must pair them, as
 * InputDialogFragment does with index 0.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CalendarContract;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;

import org.json.JSONObject;

import java.time.OffsetDateTime;

import app.datepicker.TripUtils;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;

public final class ActionDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Picks the branch in onClick: it tells which dialog kind this listener serves, while the
     * tapped option arrives separately as the which argument.
     */
    public final int buttonIndex;
    /**
     * Must be an instance of the class that the buttonIndex branch casts to. Every branch casts
     * before any try block, so a mismatch throws ClassCastException out of onClick.
     */
    public final MessageDialog dialog;

    public ActionDialogClickListener(MessageDialog dialog, int buttonIndex) {
        this.buttonIndex = buttonIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.buttonIndex) {
            case 0:
                InputDialogFragment textDialog = (InputDialogFragment) this.dialog;
                // The cancel is reported through CallbackDialog before the keyboard is hidden and
                // dismiss runs.
                CallbackDialog.notifyNegativeClick(textDialog);
                app.util3.AppUtils.hideKeyboardFromFocus(textDialog.getActivity());
                textDialog.dismiss();
                break;
            case 1:
                PhotoSourceDialog photoSourceDialog = (PhotoSourceDialog) this.dialog;

                // The host activity takes precedence over the parent fragment. If neither
                // implements ButtonClickListener, the tap is not reported, but the dialog still
                // closes.
                if (photoSourceDialog.getActivity() instanceof ButtonClickListener) {
                    ((ButtonClickListener) photoSourceDialog.getActivity()).onButtonClick(which);
                } else if (photoSourceDialog.getParentFragment() instanceof ButtonClickListener) {
                    ((ButtonClickListener) photoSourceDialog.getParentFragment()).onButtonClick(which);
                }

                photoSourceDialog.dismiss();
                break;
            case 2:
                ContactOptionsDialog contactOptionsDialog = (ContactOptionsDialog) this.dialog;

                // If the host callback throws, dismiss below is skipped and the exception is
                // dropped.
                try {
                    IntResultCallback responseInterface;
                    FragmentActivity activity = contactOptionsDialog.getActivity();

                    // Same precedence as the photo-source branch: the activity first, then the
                    // parent fragment, otherwise nothing is notified.
                    if (activity instanceof IntResultCallback) {
                        responseInterface = (IntResultCallback) contactOptionsDialog.getActivity();
                        responseInterface.onResult(which);
                    } else {
                        Fragment fragment = contactOptionsDialog.getParentFragment();

                        if (fragment instanceof IntResultCallback) {
                            responseInterface = (IntResultCallback) contactOptionsDialog.getParentFragment();
                            responseInterface.onResult(which);
                        }
                    }

                    contactOptionsDialog.dismiss();
                } catch (Exception ignore) {
                }
                break;
            default:
                // 0: share as HTML, 1: share as plain text, 2: add to the calendar
                Intent cy;
                ItineraryDialog itineraryDialog = (ItineraryDialog) this.dialog;

                try {
                    // The itinerary entry arrives as a JSON string under "mess". A value that is
                    // not valid JSON throws JSONException here, which the outer catch swallows
                    // without dismissing.
                    JSONObject jSONObject = new JSONObject(TravelUtils.getStringCompat(itineraryDialog.getArguments(), "mess"));
                    // transport_type selects the wording. "Plane" in any case is treated as a
                    // flight and "cruise_type" as a cruise. Anything else, including a missing key
                    // (optString then gives ""), is treated as generic transport.
                    String tag = jSONObject.optString("transport_type");
                    String bodyText;

                    if (which == 0) {
                        Intent cy1 = new Intent("android.intent.action.SEND");
                        cy1.setType("text/html");
                        // Shared greeting plus the capitalised arrival city, used by the flight
                        // and generic branches. The cruise branch builds its own greeting with the
                        // cruise name instead.
                        String str = itineraryDialog.getString(R.string.Hello) + ",<br><br>" + itineraryDialog.getString(R.string.Please_find_below_my_flight_details_to) + " " + AppUtils.capitalize
                                (jSONObject.optString("arrival_city"));

                        if ("Plane".equalsIgnoreCase(tag)) {
                            bodyText = str + "<br><br>" + itineraryDialog.buildTransportText(jSONObject, false);
                            // The HTML body goes through htmlToSpanned before it is put in the
                            // extra. buildTransportText gets false here and true in the plain-text
                            // and calendar paths.
                            cy1.putExtra("android.intent.extra.TEXT", AppUtils.htmlToSpanned(bodyText, false, null, null));
                            // Example: arrival_city "Paris" and transport_number "AF123" give the
                            // Flight_to string followed by " Paris: AF123".
                            cy1.putExtra("android.intent.extra.SUBJECT", itineraryDialog.getString(R.string.Flight_to) + " " + jSONObject.optString("arrival_city") + ": " + jSONObject
                                    .optString("transport_number"));
                        } else if ("cruise_type".equalsIgnoreCase(tag)) {
                            bodyText = itineraryDialog.getString(R.string.Hello) + ",<br><br>" + itineraryDialog.getString(R.string.Please_find_below_my_cruise_details__) + " <br> " + AppUtils.capitalize(jSONObject.optString("name"))
                                    + "<br><br>" + itineraryDialog.buildTransportText(jSONObject, false);
                            cy1.putExtra("android.intent.extra.TEXT", AppUtils.htmlToSpanned(bodyText, false, null, null));
                            cy1.putExtra("android.intent.extra.SUBJECT", jSONObject.optString("name") + " " + jSONObject.optString("arrival_city") + ": " + jSONObject.optString("transport_number"));
                        } else {
                            bodyText = str + "<br><br>" + itineraryDialog.buildTransportText(jSONObject, false);
                            cy1.putExtra("android.intent.extra.TEXT", AppUtils.htmlToSpanned(bodyText, false, null, null));
                            cy1.putExtra("android.intent.extra.SUBJECT", itineraryDialog.getString(R.string.Transportation_to) + " " + jSONObject.optString("arrival_city") + ": " + jSONObject.optString("transport_number"));
                        }

                        // Returns straight after starting the share, without the dismiss call that
                        // the plain-text and calendar paths make.
                        TripUtils.startShareActivity(cy1, itineraryDialog.getActivity());
                        return;
                    } else {
                        // Only which values 0, 1 and 2 act; any other value falls through to the
                        // dismiss at the end.
                        if (which == 1) {
                            cy = new Intent("android.intent.action.SEND");
                            cy.setType("text/plain");
                            cy.putExtra("android.intent.extra.TEXT", itineraryDialog.buildTransportText(jSONObject, true));
                            TripUtils.startShareActivity(cy, itineraryDialog.getActivity());
                            itineraryDialog.dismiss();

                            return;
                        }

                        if (which == 2) {
                            // An EDIT intent aimed at the calendar events URI (set below), with
                            // the event fields carried as extras.
                            cy = new Intent("android.intent.action.EDIT");
                            // Either parsed time may be null, and a null time leaves its time and
                            // timezone extras unset.
                            OffsetDateTime offsetDateTime = com.bumptech.glide.d_2.parseUtcDateTime(jSONObject.optString("departure"));
                            OffsetDateTime offsetEndTime = com.bumptech.glide.d_2.parseUtcDateTime(jSONObject.optString("arrival"));

                            if (offsetDateTime != null) {
                                // Each time has its own try, so a failure while converting it or
                                // reading its airport still keeps the other time and the remaining
                                // extras.
                                try {
                                    // beginTime and endTime are the CalendarContract extra keys,
                                    // which take epoch milliseconds.
                                    cy.putExtra("beginTime", app.util3.AppUtils.toEpochMillis(offsetDateTime));
                                    JSONObject airPort = jSONObject.optJSONObject("transport_departure_airport");

                                    if (airPort != null) {
                                        String timeZone = airPort.optString("time_zone_region_name");

                                        // A blank region name is skipped, so no empty timezone
                                        // extra is sent.
                                        if (!AppUtils.isBlank(timeZone)) {
                                            cy.putExtra("eventTimezone", timeZone);
                                        }
                                    }
                                } catch (Exception ignore) {
                                }
                            }

                            if (offsetEndTime != null) {
                                try {
                                    // Mirrors the start-time block, using the arrival time and the
                                    // arrival airport's region name.
                                    cy.putExtra("endTime", app.util3.AppUtils.toEpochMillis(offsetEndTime));
                                    JSONObject airPort = jSONObject.optJSONObject("transport_arrival_airport");

                                    if (airPort != null) {
                                        String timeZone = airPort.optString("time_zone_region_name");

                                        if (!AppUtils.isBlank(timeZone)) {
                                            cy.putExtra("eventEndTimezone", timeZone);
                                        }
                                    }
                                } catch (Exception ignore) {
                                }
                            }

                            // The title follows the same transport_type split as the share
                            // subject, except that a cruise uses only its name.
                            if ("Plane".equalsIgnoreCase(tag)) {
                                cy.putExtra("title", itineraryDialog.getString(R.string.Flight_to) + " " + jSONObject.optString("arrival_city") + ": " + jSONObject.optString("transport_number"));
                            } else if ("cruise_type".equalsIgnoreCase(tag)) {
                                cy.putExtra("title", jSONObject.optString("name"));
                            } else {
                                cy.putExtra("title", itineraryDialog.getString(R.string.Transportation_to) + " " + jSONObject.optString("arrival_city") + ": " + jSONObject.optString("transport_number"));
                            }

                            // availability 0 is CalendarContract's busy value. The location is the
                            // departure_airport string, not the departure airport object read
                            // above.
                            cy.setData(CalendarContract.Events.CONTENT_URI).putExtra("description", itineraryDialog.buildTransportText(jSONObject, true)).putExtra("eventLocation", jSONObject.optString("departure_airport")).putExtra("availability", 0);
                            itineraryDialog.startActivity(cy);
                            itineraryDialog.dismiss();
                            return;
                        }
                    }

                    itineraryDialog.dismiss();
                } catch (Exception ignore) {
                }
        }

    }
}
