package app.guide.action;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.m_2;
import com.bumptech.glide.p_2;

/**
 * A Glide request builder that re-declares the chained methods so every chain keeps the
 * AppRequestBuilder type. Each cast relies on the superclass returning an instance of this class.
 */
public final class AppRequestBuilder extends m_2
{
	public AppRequestBuilder(com.bumptech.glide.c_2 glide, p_2 requestManager, Context context) {
		super(glide, requestManager, context);
	}

	@Override
	public final k8.a_2 A(b8.e_2 option)
	{
		return (AppRequestBuilder)D(option, true);
	}

	@Override
	public final k8.a_2 E()
	{
		return (AppRequestBuilder) super.E();
	}

	@Override
	public final m_2 F(k8.f_2 requestListener)
	{
		return (AppRequestBuilder) super.F(requestListener);
	}

	@Override
	public final m_2 G_2(k8.a_2 options)
	{
		return (AppRequestBuilder) super.G_2(options);
	}

	@Override
	public final m_2 I_2()
	{
		return (AppRequestBuilder) super.I_2();
	}

	@Override
	public final m_2 J(m_2 requestBuilder)
	{
		return (AppRequestBuilder) super.J(requestBuilder);
	}

	@Override
	public final m_2 M(k8.f_2 requestListener)
	{
		return (AppRequestBuilder) super.M(requestListener);
	}

	@Override
	public final m_2 N(Uri resourceUri)
	{
		return (AppRequestBuilder) super.N(resourceUri);
	}

	@Override
	public final m_2 O(String resourceString)
	{
		// Goes through Q rather than super.O, the same path as P.
		return (AppRequestBuilder) Q(resourceString);
	}

	@Override
	public final m_2 P(q7.d_2 model)
	{
		return (AppRequestBuilder) Q(model);
	}

	@Override
	public final k8.a_2 a(k8.a_2 result)
	{
		// Merging options goes through G_2, the same path as the typed G_2 override.
		return (AppRequestBuilder) super.G_2(result);
	}

	@Override
	public final k8.a_2 c()
	{
		return (AppRequestBuilder) super.c();
	}

	@Override
	public final Object clone()
	{
		// clone() and d_3() both go through I_2, so all three copy paths agree.
		return (AppRequestBuilder) super.I_2();
	}

	@Override
	public final k8.a_2 d_3()
	{
		return (AppRequestBuilder) super.I_2();
	}

	@Override
	public final k8.a_2 e(Class resourceClass)
	{
		return (AppRequestBuilder) super.e(resourceClass);
	}

	@Override
	public final k8.a_2 g(u7.m_2 strategy)
	{
		return (AppRequestBuilder)super.g(strategy);
	}

	@Override
	public final k8.a_2 i()
	{
		return (AppRequestBuilder) super.i();
	}

	@Override
	public final k8.a_2 j(DownsampleStrategy downsampleStrategy)
	{
		// Same as AppRequestOptions.j: the strategy is stored under DownsampleStrategy.OPTION.
		return (AppRequestBuilder)w(DownsampleStrategy.OPTION,downsampleStrategy);
	}

	@Override
	public final k8.a_2 m()
	{
		// set the inherited flag directly and keep this instance
		Y = true;
		return this;
	}

	@Override
	public final k8.a_2 n()
	{
		return (AppRequestBuilder) super.n();
	}

	@Override
	public final k8.a_2 o()
	{
		return (AppRequestBuilder) super.o();
	}

	@Override
	public final k8.a_2 p()
	{
		return (AppRequestBuilder)super.p();
	}

	@Override
	public final k8.a_2 r(int overrideWidth, int overrideHeight)
	{
		return (AppRequestBuilder) super.r(overrideWidth,overrideHeight);
	}

	@Override
	public final k8.a_2 s(com.bumptech.glide.i priority)
	{
		return (AppRequestBuilder) super.s(priority);
	}

	@Override
	public final k8.a_2 w(s7.i option, Object value)
	{
		return (AppRequestBuilder) super.w(option,value);
	}

	@Override
	public final k8.a_2 x(s7.g_2 signature)
	{
		return (AppRequestBuilder) super.x(signature);
	}

	@Override
	public final k8.a_2 y()
	{
		return (AppRequestBuilder) super.y();
	}

	@Override
	public final k8.a_2 z(Resources.Theme theme)
	{
		return (AppRequestBuilder) super.z(theme);
	}

}
