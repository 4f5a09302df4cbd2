/*
 * Reports a fixed aspect ratio of 0.9 for every subclass.
 */
package app.guide.list;

import ratio.AspectRatioSource;

public abstract class RatioHolder extends AspectRatioSource {

	@Override
	public final float getAspectRatio() {
		return 0.9f;
	}
}
