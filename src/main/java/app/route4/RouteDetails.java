/*
 * Mutable holder pairing a DocumentItem with a MediaPlayer.
 */
package app.route4;

import list.model.DocumentItem;
import session.MediaPlayer;

public final class RouteDetails
{
	public DocumentItem details;
	public MediaPlayer info;
}
