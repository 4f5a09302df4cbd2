package listener;

/**
 * Receives the result code of the install referrer service connection.
 */
public interface MarkerList {
    void onResult(int responseCode);
}
