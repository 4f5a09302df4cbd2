package app.guide.action;

import android.content.res.Resources;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import u7.m_2;

/**
 * Overrides each chained option method only to cast the result back to AppRequestOptions. Each
 * cast holds only while the superclass method returns an instance of this class.
 */
public final class AppRequestOptions extends k8.g_2
{
	@Override
	public final k8.a_2 A(b8.e_2 option)
	{
		return (AppRequestOptions)D(option, true);
	}

	@Override
	public final k8.a_2 E()
	{
		return (AppRequestOptions) super.E();
	}

	public final AppRequestOptions applyOptions(k8.g_2 options)
	{
		// Merges the given options into this instance. AppRequestManager uses it to convert
		// foreign options.
		return (AppRequestOptions)super.a(options);
	}

	@Override
	public final k8.a_2 a(k8.a_2 options)
	{
		return (AppRequestOptions) super.a(options);
	}

	@Override
	public final k8.a_2 b() {
		return (AppRequestOptions) super.b();
	}

	@Override
	public final Object clone()
	{
		// Cloning goes through d_3, so clone() and d_3() return the same type.
		return (AppRequestOptions) super.d_3();
	}

	@Override
	public final k8.a_2 d_3()
	{
		return (AppRequestOptions) super.d_3();
	}

	@Override
	public final k8.a_2 e(Class resourceClass)
	{
		return (AppRequestOptions) super.e(resourceClass);
	}

	@Override
	public final k8.a_2 f()
	{
		return (AppRequestOptions) super.f();
	}

	@Override
	public final k8.a_2 g(m_2 strategy)
	{
		return (AppRequestOptions)super.g(strategy);
	}

	@Override
	public final k8.a_2 h()
	{
		return (AppRequestOptions) super.h();
	}

	@Override
	public final k8.a_2 i()
	{
		return (AppRequestOptions) super.i();
	}

	@Override
	public final k8.a_2 j(DownsampleStrategy downsampleStrategy)
	{
		// The downsample strategy is stored as the value under DownsampleStrategy.OPTION through the typed w override.
		return (AppRequestOptions)w(DownsampleStrategy.OPTION,downsampleStrategy);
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
		return (AppRequestOptions) super.n();
	}

	@Override
	public final k8.a_2 o()
	{
		return (AppRequestOptions) super.o();
	}

	@Override
	public final k8.a_2 p()
	{
		return (AppRequestOptions)super.p();
	}

	@Override
	public final k8.a_2 r(int overrideWidth, int overrideHeight)
	{
		return (AppRequestOptions) super.r(overrideWidth,overrideHeight);
	}

	@Override
	public final k8.a_2 s(com.bumptech.glide.i priority)
	{
		return (AppRequestOptions) super.s(priority);
	}

	@Override
	public final k8.a_2 w(s7.i option, Object value)
	{
		return (AppRequestOptions) super.w(option,value);
	}

	@Override
	public final k8.a_2 x(s7.g_2 signature)
	{
		return (AppRequestOptions) super.x(signature);
	}

	@Override
	public final k8.a_2 y()
	{
		return (AppRequestOptions) super.y();
	}

	@Override
	public final k8.a_2 z(Resources.Theme theme)
	{
		return (AppRequestOptions) super.z(theme);
	}

}
