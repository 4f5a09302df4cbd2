/*
 * One inflation request for InflateThread: position is the layout resource passed to inflate, and
 * view receives the result.
 */
package app.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;

import app.listing.MarginInsetsListener;

import io.grpc.okhttp.internal.f_2;

public final class ViewTask {
	public int position;
	public ViewGroup container;
	public f_2 handler;
	public MarginInsetsListener callback;
	public View view;
}
