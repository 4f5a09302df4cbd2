/*
 * Builds the HTML body of a full-screen risk alert dialog from a risk JSON string and shows the
 * dialog. showRiskAlert parses the JSON and builds the body in one of two ways. When the provider
 * is worldaware it uses buildContentHtml; otherwise it uses the content, advice and links fields.
 * It wraps the result in a padded div and passes it to WebViewDialogFragment.createArguments. The
 * raw JSON also goes into the risk_data argument, and createWebFragment supplies the
 * WebRiskAlertDialog that reads it to fill the native header.
 */
package app.riskalert;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.dialog2.CallbackDialog;
import app.dispatch.WebViewDialogFragment;
import app.text.TextFormatUtils;
import app.util5.AppUtils;

import webdialog.BaseWebDialog;

import com.alivetravel.app.R;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own; the static showRiskAlert is the entry point, and an instance only
 * decides which web fragment it hosts.
 */
public class RiskAlertDialog extends WebViewDialogFragment
{
    // ----------------------------------------------------
    // METHODS
    // ----------------------------------------------------

    public static String buildContentHtml(JSONObject riskData)
    {
        // Output order is the gist, two breaks, one block per contents entry, then the validity
        // line. Missing string keys read as empty text through optString, so an absent gist still
        // leaves the leading breaks.
        StringBuilder builder = new StringBuilder();

        builder.append(riskData.optString("gist") + "<br><br>");

        JSONArray contentsArray = riskData.optJSONArray("contents");
        // A missing contents array is treated as empty; the null check sits in the loop condition,
        // so no block is written at all.
        for (int j = 0; contentsArray != null && j < contentsArray.length(); j++)
        {
            JSONObject content = contentsArray.optJSONObject(j);

            // List contents
            JSONArray listContentsArray = content.optJSONArray("listContents");
            // listContents entries run inline: a bold subtitle after a break, then each non-blank
            // description padded with spaces. For subTitle A and descriptions x and y this appends
            // <br><strong>A</strong> x  y .
            for (int k = 0; listContentsArray != null && k < listContentsArray.length(); k++)
            {
                JSONObject listContent = listContentsArray.optJSONObject(k);

                String title = listContent.optString("subTitle");
                JSONArray descriptionsArray = listContent.optJSONArray("descriptions");
                // An entry without descriptions is skipped whole, so its subtitle is dropped as
                // well.
                if (descriptionsArray == null || descriptionsArray.length() <= 0) continue;

                if (!AppUtils.isBlank(title)) builder.append("<br><strong>" + title + "</strong>");

                for (int l = 0; l < descriptionsArray.length(); l++)
                {
                    String description = descriptionsArray.optString(l);
                    if (!AppUtils.isBlank(description)) builder.append(" " + description + " ");
                }
            }

            // Sub contents
            JSONArray subContentsArray = content.optJSONArray("subContents");
            // Unlike listContents, subContents put each description on its own line and close each
            // entry with an extra break.
            for (int k = 0; subContentsArray != null && k < subContentsArray.length(); k++)
            {
                JSONObject subContent = subContentsArray.optJSONObject(k);

                String title = subContent.optString("subTitle");
                JSONArray descriptionsArray = subContent.optJSONArray("descriptions");
                if (descriptionsArray == null || descriptionsArray.length() <= 0) continue;

                if (!AppUtils.isBlank(title)) builder.append("<br><strong>" + title + "</strong>");

                for (int l = 0; l < descriptionsArray.length(); l++)
                {
                    String description = descriptionsArray.optString(l);
                    if (!AppUtils.isBlank(description)) builder.append("<br> " + description + " ");
                }

                builder.append("<br>");
            }

            // One break separates consecutive contents blocks.
            builder.append("<br>");
        }

        // Dates are inserted as given, without parsing; missing ones print as empty text.
        builder.append("<br> Valid from " + riskData.optString("beginDate") + " to " + riskData.optString("endDate"));

        return builder.toString();
    }

    public static void showRiskAlert(String riskData, FragmentManager fragmentManager, Context applicationContext)
    {
        // A new random code is drawn on each call; this class keeps no copy of it.
        int requestCode = new Random().nextInt();
        String tag = RiskAlertDialog.class.toString();
        // Any fragment already registered under this tag is passed to
        // CallbackDialog.removeFragment before the new dialog is shown under the same tag.
        CallbackDialog.removeFragment(fragmentManager, tag);

        RiskAlertDialog dialog = new RiskAlertDialog();
        dialog.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);

        // Stays empty when the JSON cannot be parsed; the dialog is still shown in that case, with
        // an empty body.
        String finalString = "";
        try
        {
            JSONObject riskDataJson = new JSONObject(riskData);

            // The provider is matched ignoring case; every other value, including a missing one,
            // takes the content, advice and links path.
            if ("worldaware".equalsIgnoreCase(riskDataJson.optString("provider")))
            {
                finalString = buildContentHtml(riskDataJson);
                finalString = " <div style=\"padding:0px 10px\"> <br> " + finalString + " </div> ";
            }
            else
            {
                String messageContent = AppUtils.stringOrDefault(riskDataJson.optString("content"), "");

                String advice = riskDataJson.optString("advice");
                // The localized Advice heading is added only when there is content above it; with
                // no content, the advice text alone starts the message.
                if (!AppUtils.isBlank(advice))
                {
                    if (!AppUtils.isBlank(messageContent))
                    {
                        messageContent += "<br><br>";
                        messageContent += TextFormatUtils.wrapBold(applicationContext.getString(R.string.Advice));
                        messageContent += "<br>";
                    }
                    messageContent += AppUtils.stringOrDefault(advice, "");
                }

                messageContent += "<br><br>";
                // links is one semicolon-separated string, and blank pieces such as the one after
                // a trailing semicolon are skipped. With a;b; this appends two wrapped links, each
                // followed by a space.
                for (String link : riskDataJson.optString("links").split(";"))
                {
                    if (!AppUtils.isBlank(link))
                    {
                        messageContent += TextFormatUtils.wrapLink(link) + " ";
                    }
                }

                finalString = messageContent;
                finalString = " <div style=\"padding:0px 10px\"> <br> " + finalString + " </div> ";
            }
        }
        catch (JSONException e) { /* pass */ }

        Bundle args = WebViewDialogFragment.createArguments(requestCode, null, false, finalString, "", false, -18, null, false, -1, false, false, null, true, false);
        // The unformatted JSON is passed along so the web fragment can parse it again to bind the
        // header.
        args.putString("risk_data", riskData);
        dialog.setArguments(args);
        dialog.show(fragmentManager, tag);
    }

    @Override
    public final BaseWebDialog createWebFragment()
    {
        // Supplies the web layer that parses risk_data and binds the title, risk gauge and map
        // button.
        return new WebRiskAlertDialog();
    }
}
