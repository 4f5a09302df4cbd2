/*
 * Offers email, message and add-to-calendar actions, and formats a transport record from JSON into
 * shareable text. buildTransportText builds HTML that uses <br> for line breaks and strong tags
 * for emphasis. In plain mode it leaves out the emphasis and turns every <br> into a newline. Each
 * optional field (airport, terminal, gate, date and time) is appended only when present, so a
 * blank field drops its part of the text.
 */
package app.dialog2;

import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.StringHelper;
import app.util5.AppUtils;

import java.time.OffsetDateTime;

public class ItineraryDialog extends MessageDialog {

    /**
     * Shared by both output modes, so one builder serves HTML and plain text alike.
     */
    public static String wrapEmphasis(String text, boolean plain) {
        if (plain) {
            return text;
        }
        return android.support.v4.media.StringHelpers.wrap("<strong>", text, "</strong>");
    }


    public final String buildTransportText(org.json.JSONObject transport, boolean plain) {
        // optString returns an empty string for an absent key, so a missing airline or number
        // still leaves the separating space.
        String airline = transport.optString("airline_company");
        String transportType = transport.optString("transport_type");
        String transportNumber = transport.optString("transport_number");
        String from = getString(R.string.From);
        // First block: carrier and number, then either an emphasised embarkation label on its own
        // line when transport_type is cruise_type (case-insensitive) or the plain From label, then
        // the upper-cased departure city.
        String transportEntry = StringHelper.newBuilderPair(airline + " " + transportNumber, "<br>")
                .append("cruise_type".equalsIgnoreCase(transportType) ? wrapEmphasis(getString(R.string.button_text_embarkation), plain) + "<br>" : from).append(" ").append(wrapEmphasis(transport.optString("departure_city").toUpperCase(), plain))
                .toString();
        final String departureAirport = transport.optString("departure_airport");
        if (!AppUtils.isBlank(departureAirport)) {
            transportEntry = StringHelper.concatThree(transportEntry, "<br>", departureAirport);
        }
        String departureTerminal = transport.optString("departure_terminal");
        // The terminal prefix is derived from transport_type once and reused for both the
        // departure terminal and the arrival terminal.
        String airPortTerminal = AppUtils.getTerminalPrefix(getContext(),
                transport.optString("transport_type"));
        if (!AppUtils.isBlank(departureTerminal)) {
            // The terminal joins the airport line after " - ". The gate follows on the same line
            // in the same way.
            transportEntry = StringHelper.concatFour(transportEntry, " - ", airPortTerminal, departureTerminal);
        }
        String departureGate = transport.optString("estimated_departure_gate");
        if (!AppUtils.isBlank(departureGate)) {
            transportEntry = StringHelper.newBuilderPair(transportEntry, " - ")
                    .append(getString(R.string.Gate))
                    .append(" ")
                    .append(departureGate)
                    .toString();
        }
        // The departure string is parsed into a date-time. When that yields null, the date line is
        // left out.
        final OffsetDateTime departTime = com.bumptech.glide.d_2.epochSecondsToOffsetDateTime(
                com.bumptech.glide.d_2.parseInstantEpochSeconds(transport.optString("departure")));
        if (departTime != null) {
            // Date and time are formatted separately, with the context's long-date and time
            // formatters, and joined by the localized "at" word. Both parts are emphasised in HTML
            // mode.
            String dateAndHour = departTime.format(AppUtils.getLongDateFormatter(getContext()));
            transportEntry = StringHelper.newBuilderPair(transportEntry, "<br>")
                    .append(wrapEmphasis(dateAndHour, plain))
                    .append(" ").append(getString(R.string.at))
                    .append(" ").append(wrapEmphasis(
                            departTime.format(AppUtils.getTimeFormatter(getContext())), plain))
                    .toString();
        }
        // A blank line separates departure from arrival. The arrival half mirrors the departure
        // half, using the disembarkation label or To.
        transportEntry = StringHelper.newBuilderPair(transportEntry, "<br><br>")
                .append("cruise_type".equalsIgnoreCase(transportType) ? wrapEmphasis(getString(R.string.button_text_disembarkation), plain) + "<br>" : getString(R.string.To)).append(" ")
                .append(wrapEmphasis(transport.optString("arrival_city").toUpperCase(), plain))
                .toString();
        final String arrivalAirport = transport.optString("arrival_airport");
        if (!AppUtils.isBlank(arrivalAirport)) {
            transportEntry = StringHelper.concatThree(transportEntry, "<br>", arrivalAirport);
        }
        String arrivalTerminal = transport.optString("arrival_terminal");
        if (!AppUtils.isBlank(arrivalTerminal)) {
            transportEntry = StringHelper.concatFour(transportEntry, " - ", airPortTerminal, arrivalTerminal);
        }
        String arrivalGate = transport.optString("estimated_arrival_gate");
        if (!AppUtils.isBlank(arrivalGate)) {
            transportEntry = StringHelper.newBuilderPair(transportEntry, " - ")
                    .append(getString(R.string.Gate))
                    .append(" ")
                    .append(arrivalGate).toString();
        }
        final OffsetDateTime arrivalTime = com.bumptech.glide.d_2.epochSecondsToOffsetDateTime(
                com.bumptech.glide.d_2.parseInstantEpochSeconds(transport.optString("arrival")));
        if (arrivalTime != null) {
            String dateAndHour = arrivalTime.format(AppUtils.getLongDateFormatter(getContext()));
            transportEntry = StringHelper.newBuilderPair(transportEntry, "<br>")
                    .append(wrapEmphasis(dateAndHour, plain))
                    .append(" ").append(getString(R.string.at))
                    .append(" ").append(wrapEmphasis(
                            arrivalTime.format(AppUtils.getTimeFormatter(getContext())), plain))
                    .toString();
        }
        // A signature with the sent-via label and the app name is appended after a blank line,
        // followed by the web address on the next line.
        if (!AppUtils.isBlank("Wander Hub")) {
            transportEntry = StringHelper.newBuilderPair(transportEntry, "<br><br>")
                    .append(getString(R.string.Sent_via))
                    .append(" ")
                    .append("Wander Hub")
                    .toString();
        }
        if (!AppUtils.isBlank("https://www.wanderhub.example")) {
            transportEntry = android.support.v4.media.StringHelpers.concat(transportEntry, "<br>https://www.wanderhub.example");
        }
        // Conversion runs last, so every <br>, including the doubled ones, becomes a newline. For
        // example, "A<br><br>B" becomes "A\n\nB".
        if (plain) {
            transportEntry = transportEntry.replaceAll("<br>", "\n");
        }
        return transportEntry;
    }

    @Override
    public final androidx.appcompat.app.AlertDialog buildDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(),
                R.style.MtripAlertDialogStyle);
        CharSequence[] actions = new CharSequence[]{getString(R.string.Email),
                getString(R.string.Message),
                getString(R.string.Add_to_calendar)};
        // The value 3 is passed to both the click listener and the show listener.
        ActionDialogClickListener listener = new ActionDialogClickListener(this, 3);
        // list items and their click listener
        builder.setItems(actions, listener);
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogShowListener(this, dialog, 3));
        return dialog;
    }

}
