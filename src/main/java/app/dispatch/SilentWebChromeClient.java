/*
 * Chrome client that returns false for every console message, the same result as the base
 * WebChromeClient.
 */
package app.dispatch;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

public final class SilentWebChromeClient extends WebChromeClient {
    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }
}
