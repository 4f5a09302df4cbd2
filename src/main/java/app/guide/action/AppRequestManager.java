/*
 * A Glide RequestManager whose as builds an AppRequestBuilder directly. Its setRequestOptions
 * always stores an AppRequestOptions, copying any other options object into a new one.
 */
package app.guide.action;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestManager extends RequestManager
{
	public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context)
	{
		super(glide, lifecycle, treeNode, context);
	}

	@Override
	public final RequestBuilder as(Class resourceClass)
	{
		// Skips the superclass factory and builds from the inherited glide and context fields with
		// this manager.
		return new AppRequestBuilder(glide, this, resourceClass, context);
	}

	@Override
	public final RequestBuilder asBitmap()
	{
		// The cast succeeds only if the superclass builds this request through the overridden as.
		return (AppRequestBuilder)super.asBitmap();
	}

	@Override
	public final void setRequestOptions(RequestOptions request)
	{
		// An AppRequestOptions is stored as it is, while anything else is copied through
		// applyOptions.
		if (request instanceof AppRequestOptions)
		{
			super.setRequestOptions(request);
		}
		else
		{
			// Wrap other options in AppRequestOptions
			super.setRequestOptions(new AppRequestOptions().applyOptions(request));
		}
	}

}
