/*
 * A single-method callback that receives one int result.
 */
package app.dialog2;

public interface IntResultCallback {

    void onResult(int data);

}
