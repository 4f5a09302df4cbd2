/*
 * Extends Glide's RequestOptions with overrides that call the superclass and cast the result back
 * to AppRequestOptions, the counterpart of AppRequestBuilder for option objects.
 * AppRequestManager.setRequestOptions stores only instances of this class, and uses applyOptions
 * to copy any other RequestOptions into a fresh one. Methods keep RequestOptions as their declared
 * return type, so each cast is a runtime check that throws ClassCastException if the superclass
 * returns another options type.
 */
package app.guide.action;

import android.content.res.Resources;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions
{
	@Override
	public final RequestOptions transform(Transformation<Bitmap> option)
	{
		// Accepts only Bitmap transformations, matching the Transformation<Bitmap> parameter of
		// the superclass method it overrides.
		return (AppRequestOptions)super.transform(option);
	}

	@Override
	public final RequestOptions useAnimationPool(boolean useAnimationPool)
	{
		return (AppRequestOptions) super.useAnimationPool(useAnimationPool);
	}

	/**
	 * This is not an override: it takes a RequestOptions and returns AppRequestOptions as the
	 * static type, so callers such as AppRequestManager get the narrower type without a cast.
	 */
	public final AppRequestOptions applyOptions(RequestOptions options)
	{
		return (AppRequestOptions)super.apply(options);
	}

	@Override
	public final RequestOptions apply(BaseRequestOptions<?> options)
	{
		// Performs the same merge as applyOptions, but with the wider BaseRequestOptions parameter
		// and return type.
		return (AppRequestOptions) super.apply(options);
	}

	@Override
	public final RequestOptions autoClone() {
		// Casts whatever the superclass returns after enabling auto-clone.
		return (AppRequestOptions) super.autoClone();
	}

	@Override
	public final RequestOptions clone()
	{
		// A clone is cast as well, so copies of options stay AppRequestOptions.
		return (AppRequestOptions) super.clone();
	}

	@Override
	public final RequestOptions decode(Class resourceClass)
	{
		return (AppRequestOptions) super.decode(resourceClass);
	}

	@Override
	public final RequestOptions disallowHardwareConfig()
	{
		return (AppRequestOptions) super.disallowHardwareConfig();
	}

	@Override
	public final RequestOptions diskCacheStrategy(DiskCacheStrategy strategy)
	{
		return (AppRequestOptions)super.diskCacheStrategy(strategy);
	}

	@Override
	public final RequestOptions dontAnimate()
	{
		return (AppRequestOptions) super.dontAnimate();
	}

	@Override
	public final RequestOptions dontTransform()
	{
		return (AppRequestOptions) super.dontTransform();
	}

	@Override
	public final RequestOptions downsample(DownsampleStrategy downsampleStrategy)
	{
		// The downsample strategy is stored as the value under DownsampleStrategy.OPTION through the typed set override.
		return (AppRequestOptions)set(DownsampleStrategy.OPTION,downsampleStrategy);
	}

	@Override
	public final RequestOptions lock()
	{
		// set the inherited lock flag and keep this instance
		super.lock();
		return this;
	}

	@Override
	public final RequestOptions optionalCenterCrop()
	{
		return (AppRequestOptions) super.optionalCenterCrop();
	}

	@Override
	public final RequestOptions optionalCenterInside()
	{
		return (AppRequestOptions) super.optionalCenterInside();
	}

	@Override
	public final RequestOptions optionalFitCenter()
	{
		return (AppRequestOptions)super.optionalFitCenter();
	}

	@Override
	public final RequestOptions override(int overrideWidth, int overrideHeight)
	{
		return (AppRequestOptions) super.override(overrideWidth,overrideHeight);
	}

	@Override
	public final RequestOptions priority(Priority priority)
	{
		return (AppRequestOptions) super.priority(priority);
	}

	@Override
	public final RequestOptions set(Option option, Object value)
	{
		// Both this cast and the one in downsample run on this result.
		return (AppRequestOptions) super.set(option,value);
	}

	@Override
	public final RequestOptions signature(Key signature)
	{
		return (AppRequestOptions) super.signature(signature);
	}

	@Override
	public final RequestOptions skipMemoryCache(boolean skip)
	{
		return (AppRequestOptions) super.skipMemoryCache(skip);
	}

	@Override
	public final RequestOptions theme(Resources.Theme theme)
	{
		return (AppRequestOptions) super.theme(theme);
	}

}
