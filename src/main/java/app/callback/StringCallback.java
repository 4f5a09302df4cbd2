package app.callback;

/**
 * Callback that receives a {@code String} result.
 */
public interface StringCallback {

    /**
     * Called with the resulting string value.
     *
     * @param result the resulting string value
     */
    void onResult(String result);
}
