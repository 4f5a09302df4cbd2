/*
 * Extends Glide's RequestBuilder so that each overridden builder step calls the superclass and
 * casts its result back to AppRequestBuilder before returning it. The declared return type stays
 * RequestBuilder, so the cast is only a runtime check. A chain keeps producing this subclass, and
 * a ClassCastException is thrown if the superclass ever returns another builder type.
 * AppRequestManager.as is where these builders are created, downsample goes through this class's
 * own set override, and lock returns this same instance.
 */
package app.guide.action;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public final class AppRequestBuilder extends RequestBuilder
{
	/**
	 * Passes all four arguments to Glide unchanged; the class adds no fields, so it holds no state
	 * of its own.
	 */
	public AppRequestBuilder(Glide glide, RequestManager requestManager, Class resourceClass, Context context) {
		super(glide, requestManager, resourceClass, context);
	}

	@Override
	public final RequestBuilder transform(Transformation option)
	{
		// The cast only narrows the runtime type, so callers still see RequestBuilder statically
		// and must cast it themselves to reach AppRequestBuilder members.
		return (AppRequestBuilder)super.transform(option);
	}

	@Override
	public final RequestBuilder useAnimationPool(boolean useAnimationPool)
	{
		return (AppRequestBuilder) super.useAnimationPool(useAnimationPool);
	}

	@Override
	public final RequestBuilder addListener(RequestListener requestListener)
	{
		return (AppRequestBuilder) super.addListener(requestListener);
	}

	@Override
	public final RequestBuilder error(RequestBuilder requestBuilder)
	{
		return (AppRequestBuilder) super.error(requestBuilder);
	}

	@Override
	public final RequestBuilder listener(RequestListener requestListener)
	{
		return (AppRequestBuilder) super.listener(requestListener);
	}

	@Override
	public final RequestBuilder load(Uri resourceUri)
	{
		return (AppRequestBuilder) super.load(resourceUri);
	}

	@Override
	public final RequestBuilder load(String resourceString)
	{
		return (AppRequestBuilder) super.load(resourceString);
	}

	@Override
	public final RequestBuilder load(Object model)
	{
		return (AppRequestBuilder) super.load(model);
	}

	@Override
	public final RequestBuilder apply(BaseRequestOptions result)
	{
		return (AppRequestBuilder) super.apply(result);
	}

	@Override
	public final RequestBuilder centerInside()
	{
		return (AppRequestBuilder) super.centerInside();
	}

	@Override
	public final RequestBuilder clone()
	{
		// The copy is cast as well, so a cloned chain is expected to remain an AppRequestBuilder.
		return (AppRequestBuilder) super.clone();
	}

	@Override
	public final RequestBuilder decode(Class resourceClass)
	{
		return (AppRequestBuilder) super.decode(resourceClass);
	}

	@Override
	public final RequestBuilder diskCacheStrategy(DiskCacheStrategy strategy)
	{
		return (AppRequestBuilder)super.diskCacheStrategy(strategy);
	}

	@Override
	public final RequestBuilder dontTransform()
	{
		return (AppRequestBuilder) super.dontTransform();
	}

	@Override
	public final RequestBuilder downsample(DownsampleStrategy downsampleStrategy)
	{
		// Same as AppRequestOptions.j: the strategy is stored under DownsampleStrategy.OPTION.
		return (AppRequestBuilder)set(DownsampleStrategy.OPTION,downsampleStrategy);
	}

	@Override
	public final RequestBuilder lock()
	{
		// set the inherited lock flag and keep this instance
		super.lock();
		return this;
	}

	@Override
	public final RequestBuilder optionalCenterCrop()
	{
		return (AppRequestBuilder) super.optionalCenterCrop();
	}

	@Override
	public final RequestBuilder optionalCenterInside()
	{
		return (AppRequestBuilder) super.optionalCenterInside();
	}

	@Override
	public final RequestBuilder optionalFitCenter()
	{
		return (AppRequestBuilder)super.optionalFitCenter();
	}

	@Override
	public final RequestBuilder override(int overrideWidth, int overrideHeight)
	{
		// Width and height pass through unchanged, with no range check here.
		return (AppRequestBuilder) super.override(overrideWidth,overrideHeight);
	}

	@Override
	public final RequestBuilder priority(Priority priority)
	{
		return (AppRequestBuilder) super.priority(priority);
	}

	@Override
	public final RequestBuilder set(Option option, Object value)
	{
		// Generic key-value setter. downsample above reaches the superclass through this override,
		// so both casts apply to its result.
		return (AppRequestBuilder) super.set(option,value);
	}

	@Override
	public final RequestBuilder signature(Key signature)
	{
		return (AppRequestBuilder) super.signature(signature);
	}

	@Override
	public final RequestBuilder skipMemoryCache(boolean skip)
	{
		return (AppRequestBuilder) super.skipMemoryCache(skip);
	}

	@Override
	public final RequestBuilder theme(Resources.Theme theme)
	{
		return (AppRequestBuilder) super.theme(theme);
	}

}
