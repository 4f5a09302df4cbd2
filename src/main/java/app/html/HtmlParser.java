package app.html;

import android.text.Spanned;

import androidx.core.text.HtmlCompat;

public abstract class HtmlParser {
	// Parses HTML into styled text; flags are HtmlCompat's FROM_HTML_* flags.
	public static Spanned parse(String html, int flags) {
		return HtmlCompat.fromHtml(html, flags);
	}
}
