/*
 * Single no-argument callback for a banner's action, run through onAction.
 */
package app.offlinemaps;

public interface BannerActionListener {

	void onAction();
}
