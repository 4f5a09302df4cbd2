/*
 * Declares a listener type that adds nothing beyond ItemCallback.
 */
package app.itinerary.suggested;

import app.list.adapter.ItemCallback;

public interface SuggestedItineraryListener extends ItemCallback {}
