package app.guide.action;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.m_2;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public final class AppRequestManager extends RequestManager
{
	public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context)
	{
		super(glide, lifecycle, treeNode, context);
	}

	@Override
	public final m_2 i()
	{
		// Builders are created as AppRequestBuilder so typed chains start here.
		return new AppRequestBuilder(a, this, b);
	}

	@Override
	public final m_2 j()
	{
		return (AppRequestBuilder)super.j();
	}

	@Override
	public final void o(k8.g_2 request)
	{
		// After this, stored options are always AppRequestOptions, since other options are
		// wrapped.
		if (request instanceof AppRequestOptions)
		{
			super.o(request);
		}
		else
		{
			// Wrap other options in AppRequestOptions
			super.o(new AppRequestOptions().applyOptions(request));
		}
	}

}
