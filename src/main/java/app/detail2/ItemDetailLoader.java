/*
 * Background task that loads one POI and prepares its description before publishing it to an
 * ItemDetailArgs live data. doInBackground queries the POI by id, mode and stale flag and builds
 * the Poi from the first row. Depending on formatHtml, it then either rewrites the HTML
 * description into a display string stored in keywords or strips it to a plain-text Spanned stored
 * in formattedDescription. onPostExecute passes the result, null when nothing was found, to the
 * owner's setValue.
 */
package app.detail2;

import android.database.Cursor;
import android.text.Spanned;

import androidx.camera.core.impl.BaseTask;

import app.text.TextFormatUtils;

import app.poi2.Poi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.database.TravelDatabase;

import app.util5.AppUtils;

/**
 * Loads a POI by id and prepares its description for display
 */
public final class ItemDetailLoader extends BaseTask {

    public final ItemDetailArgs owner;
    public final int            itemId;
    public final int            mode;
    public final boolean        allowStale;
    public final boolean        formatHtml;

    /**
     * Constructor
     */
    public ItemDetailLoader(ItemDetailArgs owner, int itemId, int mode, boolean allowStale, boolean formatHtml) {
        this.owner      = owner;
        this.itemId     = itemId;
        this.mode       = mode;
        this.allowStale = allowStale;
        this.formatHtml = formatHtml;
    }

    @Override
    public final void onPostExecute(Object poi) {
        owner.setValue((Poi)poi);
    }

    @Override
    public final Object doInBackground() {
        Object  result = null;
        Poi     poi = null;

        // Ids below 1 skip the database entirely, so the task publishes null.
        if (itemId >= 1) {
            TravelDatabase db = TravelDatabase.getInstance(owner.application);
            // try-with-resources closes the cursor, and any failure in the query or the row
            // mapping leaves poi null instead of propagating.
            try(Cursor c = Poi.queryPoiDetails(itemId,mode,db,allowStale)) {
                if ((c != null) && c.moveToFirst()) {
                    poi = Poi.fromCursorFull(c,db);
                }
            } catch(Throwable ex) {
                // ignore
            }
        }

        if (poi != null) {
            if (formatHtml) {
                String description = poi.description;
                String formattedDesc = null;
                // The favorite flag decides whether the description's paragraphs are wrapped into
                // HTML before the rewriting.
                boolean isPremium = poi.favorite;

                if (!AppUtils.isBlank(description)) {
                    try {
                        if(isPremium)
                            description = AppUtils.wrapHtmlParagraphs(description);

                        // The matcher scans the original description, while each heading text from
                        // group 1 is uppercased everywhere it appears in the current string, not
                        // only inside the heading.
                        Matcher m = TextFormatUtils.HEADING_PATTERN.matcher(description);

                        while (m.find()) {
                            String heading = m.group(1);
                            description = description.replace(heading,heading.toUpperCase());
                        }

                        description     = description.replaceAll("<h2>","<h2> <small><small><small>");
                        description     = description.replaceAll("</h2>","</small></small></small></font></h2>");
                        // The replacements run in order over the whole string: list items become a
                        // line break plus a bullet, table rows line breaks and cells em spaces;
                        // for example, <li>A</li><li>B</li> becomes <br/>&#8226; A<br/>&#8226; B.
                        description     = description.replaceAll("<li>","<br/>&#8226; ");
                        description     = description.replaceAll("</li>","");
                        description     = AppUtils.fixHtml(description);
                        description     = description.replaceAll("</tr>","").replaceAll("<tr>", "<br>");
                        description     = description.replaceAll("<td>","&emsp;");
                        description     = description.replaceAll("</td>"," ").trim();
                        formattedDesc   = description;
                    } catch(Exception ex) {
                        // Do nothing
                    }
                }
                // A blank description or any failure during the rewriting leaves keywords null,
                // but the POI is still returned.
                poi.keywords = formattedDesc;
                result = poi;
            } else { // Plain-text preview, tags stripped and limited to 2000 characters
                String description = poi.description;
                Spanned formattedDesc = null;

                try {
                    if (!AppUtils.isBlank(description)) {
                        // The non-greedy DOTALL pattern removes each tag, including tags that span
                        // lines; for example, <p>Hi</p> becomes Hi.
                        Matcher matcher = Pattern.compile("<.*?>", Pattern.DOTALL).matcher(description);
                        StringBuffer stringBuffer = new StringBuffer();
                        while( matcher.find() ) {
                            matcher.appendReplacement(stringBuffer, "");
                        }
                        matcher.appendTail(stringBuffer);
                        String desc = stringBuffer.toString();
                        desc = TextFormatUtils.toHtmlText(desc);
                        desc = AppUtils.fixHtml(desc);
                        desc = desc.trim();
                        // Truncation happens after trimming and before conversion to a Spanned;
                        // shorter text is kept whole.
                        desc = desc.substring(0, Math.min(desc.length(), 2000));
                        formattedDesc = AppUtils.htmlToSpanned(desc, false, null, null);
                    }
                } catch(Exception ex) {
                    // Do nothing
                }

                // This is null when the description is blank or the conversion fails.
                poi.formattedDescription = formattedDesc;
                result = poi;
            }


        }
        return result;
    }
}
