package app.task4;

/**
 * Receives the action picked in an actions sheet, under the request code it was opened with.
 */
public interface ActionResultListener {

    void onResult(int requestCode, int resultCode);
}
