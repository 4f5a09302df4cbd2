/*
 * Handles one click on a BookingActivity control, with the action picked by the type given at
 * construction. Type 0 wraps the activity's web URL in a small styled HTML link and submits a
 * GuideActionTask through BackgroundExecutor.runOnRender. Any other type opens CopyDialog for the
 * intent's transport id.
 */
package app.dispatch;

import android.view.View;

import app.copy.CopyDialog;
import app.executor2.BackgroundExecutor;
import app.guide3.GuideActionTask;
import app.text.TextFormatUtils;
import app.travel.util.TravelUtils;

import com.velbevik.view.web.BookingActivity;

import java.util.regex.Pattern;

public final class BookingClickListener implements View.OnClickListener {
    public final int type;
    public final BookingActivity activity;

    public BookingClickListener(BookingActivity bookingActivity, int i) {
        this.type = i;
        this.activity = bookingActivity;
    }

    @Override
    public final void onClick(View view) {
        BookingActivity bookingActivity = this.activity;
        switch (type) {
            case 0:
                int i = BookingActivity.NO_VALUE;
                // If the extra is absent, StringBuilder.append writes the four letters null into
                // the href.
                String stringExtra = bookingActivity.getIntent().getStringExtra("url_web_view_key");
                Pattern headingPattern = TextFormatUtils.HEADING_PATTERN;
                StringBuilder sb = new StringBuilder(" <a href=\"");
                sb.append(stringExtra);
                sb.append("\" style=\"");
                sb.append("font-family:Arial, Helvetica, sans-serif;font-size: 10px;font-weight: normal;");
                sb.append("color: #999;text-decoration: underline;\"> ");
                sb.append("</a>");
                // Example: for URL u the result is ' <a href="u" style="...text-decoration:
                // underline;"> </a>', a grey underlined link whose visible content is one space.
                String link = sb.toString();
                // The task is skipped once the activity is destroyed, so nothing is queued for a
                // dead screen.
                if (!TravelUtils.isActivityDestroyed(bookingActivity)) {
                    BackgroundExecutor.runOnRender(new GuideActionTask(link, bookingActivity, 7));
                }

                break;
            default:
                int i2 = BookingActivity.NO_VALUE;
                // -1 is the default when the intent has no TRANSPORT_ID extra.
                CopyDialog.showForTransport(bookingActivity.getIntent().getIntExtra("TRANSPORT_ID", -1), bookingActivity.getSupportFragmentManager());

                break;
        }
    }

}
