/*
 * Callback that receives a text result together with a stop flag.
 */
package app.journal5;

public interface TextResultListener {
    void onTextResult(String text, boolean stop);
}
