package com.velbevik.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alivetravel.app.R;

import anim.LogoAnimationListener;

/**
 * Fades out the logo of the start-up screen.
 */
public final class SplashScreenAnimator
{
    public final GuideContainerSplashScreenActivity activity;

    public SplashScreenAnimator(final GuideContainerSplashScreenActivity activity)
    {
        this.activity = activity;
    }

    /**
     * provider.impl holds the splash view. If reading it throws, the splash view is removed and no animation
     * runs.
     */
    public void startLogoAnimation( final splash.AutocompleteBinding provider )
    {
        final screens.MarkerList viewImpl = provider.impl;

        View logoView;
        try
        {
            logoView = viewImpl.getView();
        }
        catch( Exception exception )
        {
            viewImpl.remove();
            logoView = null;
        }

        if( logoView != null )
        {
            Animation fadeOutAnimation = AnimationUtils.loadAnimation( activity.getApplicationContext(), R.anim.sp_android_logo_out );
            fadeOutAnimation.setAnimationListener( new LogoAnimationListener( provider, 2 ) );
            // Keeps the faded end state so the logo does not show again after the animation.
            fadeOutAnimation.setFillAfter( true );
            logoView.startAnimation( fadeOutAnimation );
        }
    }

}
