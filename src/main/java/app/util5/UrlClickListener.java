/*
 * Receives the URLs that LinkSpan2 has accepted as HTTP links.
 */
package app.util5;

public interface UrlClickListener {
    void onUrlClicked(String url);
}
