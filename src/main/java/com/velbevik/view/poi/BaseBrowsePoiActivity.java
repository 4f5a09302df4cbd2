/*
 * Base screen for paging through points of interest in a ViewPager2, with a top banner, fake edge
 * shade, and share and back buttons whose colours fade as a page's MotionLayout moves.
 * onCreateValidate builds the colours and views, reads the current subject from preferences
 * (clearing keys and launching the guide when there is none), and submits a one-item list built
 * from the stored POI and selection ids. Motion callbacks apply the fade only when the layout's
 * position tag matches the current page's item id. Share either opens contact options for
 * accommodation or hands the POI to e_2, and onResult repeats that hand-off with a chosen mode;
 * onDestroy drops views, listeners and the launcher.
 */
package com.velbevik.view.poi;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.impl.BaseTask;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.task2.PagerPageChangeListener;

import launcher.ActivityLauncher;

import motion.Graphic;

import com.alivetravel.app.R;
import com.bumptech.glide.e_2;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.guide.GuideActivity;
import com.velbevik.view.LabeledItem;

import app.ui.bindings.ConsumeTouchListener;

import app.dialog2.IntResultCallback;
import app.dialog2.ContactOptionsDialog;

import java.util.ArrayList;

import app.compat.ColorUtils;

import app.locale.UserPrefs;

import viewmodel.base.LiveDataViewModel;

import app.poi.ui.PoiObserver;

import app.util5.AnalyticsLogger;
import app.util5.EventReporter;

import app.compat3.CategoryTabHelper;

import app.picture.viewmodel.PictureViewModel;

import app.poi.PoiPagerAdapter;

import app.theme.ThemeColors;

import app.trip.model.TripItem;

import ui.ClickDispatcher;

import app.callback.ListCommitCallback;

@Deprecated
public abstract class BaseBrowsePoiActivity extends BaseActivity implements LabeledItem , View.OnClickListener ,
        IntResultCallback , Graphic {

    public final static int RESULT_NONE = 0;
    public PoiPagerAdapter poiPagerAdapter;
    public ViewPager2 pager;
    /**
     * State sets for the button ColorStateLists, matched in order: pressed first, then disabled,
     * then the empty set as the fallback, paired with favoredColorId, subdued_id and the faded
     * colour.
     */
    public int[][] mcolorstateTables = new int[][]{
            { android.R.attr.state_pressed } ,
            { -android.R.attr.state_enabled } ,
            {}
    };
    public ThemeColors xtheme;
    public TextView share;
    public TextView backBtn;
    public View mbanner;
    public View mfakeedge;
    /**
     * Channels of the shadow colour, split out in onCreateValidate and reused for the translucent
     * button backgrounds.
     */
    public int rRed , rGreen , rBlue;
    public int subdued_id;
    public PagerPageChangeListener mPageListener = new PagerPageChangeListener( this , 12 );
    public PoiObserver mCurrentSelectionListener = new PoiObserver( this , 0 );
    public PictureViewModel mViewModel;
    public ActivityLauncher mHandler;
    public int favoredColorId;
    /**
     * -1 means no subject yet; onCreateValidate then reads it from preferences.
     */
    public int currentSubjectId = -1;

    @Override
    public final void onMotionStarted( final MotionLayout layout )
    {
        //nothing
    }

    @Override
    public final void onMotionProgress( final MotionLayout layout , final float progress )
    {
       // Callbacks from pages other than the visible one are ignored. Each page layout must carry
       // an Integer under view_position_key, since unboxing a missing tag throws.
       if( !isCurrentPoi((Integer)layout.getTag( R.string.view_position_key ) )  )
           return;
        applyFadeProgress( progress );
    }

    @Override
    public final void onMotionChanged(final int progress, final MotionLayout layout )
    {
       if( !isCurrentPoi((Integer)layout.getTag( R.string.view_position_key ) )  )
           return;
        // Applies the layout's own float progress rather than the int argument.
        applyFadeProgress( layout.getProgress() );
    }

    @Override
    public final void onMotionCompleted( final MotionLayout layout )
    {
       if( !isCurrentPoi((Integer)layout.getTag( R.string.view_position_key ) )  )
           return;
        applyFadeProgress( layout.getProgress() );
    }

    /**
     * Maps progress 0 to 1 onto the chrome: at 0 the banner is transparent and the fake edge
     * hidden, at 1 both are fully shown. For example, progress 0.5 gives banner alpha (int)(0.5 *
     * 255) = 127.
     */
    public final void applyFadeProgress( final float progress )
    {
        // handles fake shade
        mfakeedge.setAlpha( progress );

        // handles banner white
        mbanner.setBackgroundColor( Color.argb( (int) ( progress * 0xff ) , xtheme.topBarBkgRed ,
                xtheme.topBarBkgGreen , xtheme.topBarBkgBlue ) );

        // handles text
        final int toColor = xtheme.fadedColor( progress , true );
        // Only the fallback colour changes with progress; the pressed and disabled colours stay
        // fixed.
        share.setTextColor( new ColorStateList( mcolorstateTables , new int[]{ favoredColorId ,
                subdued_id , toColor } ) );
        backBtn.setTextColor( new ColorStateList( mcolorstateTables , new int[]{ favoredColorId ,
                subdued_id , toColor } ) );

        // handles text bkg
        final int fadebackColor =
                Color.argb( (int) ( Math.max( 0f , 0.3f - ( progress * 0.3f ) ) * 0xff ) , rRed , rGreen , rBlue );
        share.setBackgroundColor( fadebackColor );
        backBtn.setBackgroundColor( fadebackColor );
    }

    @Override
    public void onClick( final View v )
    {
        // sanity check
        if ( isFinishing() )
        {
            return;
        }

        // Only the share button reaches here; back uses its own ClickDispatcher.
        if ( v.getId() == R.id.shareBtn2 )
        {
            // Null once onDestroy has cleared the adapter or pager.
            final TripItem currentPoi =
                    ( poiPagerAdapter != null && pager != null ) ? (TripItem) poiPagerAdapter.getItem( pager.getCurrentItem() ) : null;
            if ( currentPoi == null )
            {
                return;
            }

            // Calling equalsIgnoreCase on the literal sends a null subjectType to the share branch
            // instead of throwing.
            if ( "accommodation".equalsIgnoreCase( currentPoi.subjectType ) )
            {
                // show reach options
                ContactOptionsDialog.showMessageOption( currentPoi.rowId , getSupportFragmentManager() );
            }
            else
            {
                // Analytics are logged only for a positive trip id, but e_2.shareOrAddToCalendar runs with mode 0
                // either way.
                if ( currentPoi.tripId > 0 )
                {
                    // send event
                    AnalyticsLogger.logShare( getApplicationContext() , currentPoi.tripId ,
                            "poi" );
                }
                e_2.shareOrAddToCalendar( currentPoi.rowId , currentPoi.tripId , 0 ,
                                null , this );
            }
        }
    }

    /**
     * Keys use BrowseResultPoiGeofenceActivity's name rather than the running class, so every
     * subclass reads and writes the same entries for a category.
     */
    @Override
    public String getDescription()
    {
        return "id_poi_key_of_br_" + BrowseResultPoiGeofenceActivity.class.getName() + "_" +
                CategoryTabHelper.getInstance( getApplicationContext() ).category;
    }

    public abstract MatrixCursor buildCursor();

    public final String getSelectionKey()
    {
        return "current_selection_" + BrowseResultPoiGeofenceActivity.class.getName() + "_" +
                CategoryTabHelper.getInstance( getApplicationContext() ).category;
    }

    @Override
    public final String getSubtitle()
    {
        return "KY_CURRENT_SUBJECT_" + BrowseResultPoiGeofenceActivity.class.getName() + "_" +
               CategoryTabHelper.getInstance( getApplicationContext() ).category;
    }

    @Override
    public void onCreateValidate( final Bundle savedInstanceState )
    {
        super.onCreateValidate( savedInstanceState );

        EventReporter.logActivityView( getApplicationContext() , "POI" );
        setContentView( R.layout.guide_html_poi_pager_activity );

        final Context c = getApplicationContext();
        xtheme = new ThemeColors( c );

        // set up first view, show fake shaded gradient, white translucent banner
        mbanner = findViewById( R.id.bannerPoiViewFL );
        mbanner.setOnTouchListener( new ConsumeTouchListener( 8 ) );

        // Starts fully transparent, matching progress 0 in applyFadeProgress.
        mbanner.setBackgroundColor( Color.argb( 0 , 0 , 0 , 0 ) );
        mfakeedge = findViewById( R.id.fakeEdgeView );

        int defColor = ColorUtils.getColor( c , R.color.darkGreyColor_shadow );
        // Splits the packed ARGB int into 0 to 255 channels and drops alpha, e.g. 0xFF336699 gives
        // red 0x33, green 0x66 and blue 0x99.
        rRed = ( defColor >> 16 ) & 0xff;
        rGreen = ( defColor >> 8 ) & 0xff;
        rBlue = defColor & 0xff;

        favoredColorId = ColorUtils.getColor( c , R.color.bottomBarTextIconColor_pressed );
        subdued_id = ColorUtils.getColor( c , R.color.ultraLightGreyColor );

        // setup pager
        pager = findViewById( R.id.pager );
        poiPagerAdapter = new PoiPagerAdapter( 101000 , false ,
                getSupportFragmentManager() , getLifecycle() );
        pager.setAdapter( poiPagerAdapter );
        // init share | back
        share = findViewById( R.id.shareBtn2 );
        share.setOnClickListener( this );

        backBtn = findViewById( R.id.backBtn );
        backBtn.setOnClickListener( new ClickDispatcher( this , 19 ) );
        // Alpha 0x7f = 127 until the first motion callback recomputes it through
        // applyFadeProgress.
        final int subdue1 = Color.argb( Math.abs( 0x7f ) , rRed , rGreen , rBlue );

        share.setBackgroundColor( subdue1 );
        backBtn.setBackgroundColor( subdue1 );

        // Same three-state layout that applyFadeProgress builds, with the fallback at progress 0.
        final ColorStateList csl = new ColorStateList( mcolorstateTables , new int[]{ favoredColorId ,
                subdued_id , xtheme.fadedColor( 0f , true ) } );
        share.setTextColor( csl );
        backBtn.setTextColor( csl );

        final BaseTask p = UserPrefs.getInstance( getApplicationContext() );

        // On a new instance the field is -1, so this read happens on each creation. The stored
        // value can itself be -1, e.g. when BrowseResultPoiGeofenceActivity stores a missing
        // ZSUBJECT_ZIDMTRIP extra, which leads to the cleanup below.
        if ( currentSubjectId == -1 )
        {
            currentSubjectId = p.getInt( 0 , getSubtitle() );
        }

        // With still no subject, removeKeys receives the subject, search-open, message, description and
        // selection keys, and the guide is launched. Setup below still runs afterwards.
        if ( currentSubjectId == -1 )
        {
            p.removeKeys(
                    getSubtitle() ,
                    ( "is_search_open_" + BrowseResultPoiGeofenceActivity.class.getName() + "_" +
                            CategoryTabHelper.getInstance( getApplicationContext() ).category ) ,
                    ( "mess_" + BrowseResultPoiGeofenceActivity.class.getName() + "_" +
                            CategoryTabHelper.getInstance( getApplicationContext() ).category ) ,
                    getSubtitle() , getDescription() , getSelectionKey() );
            GuideActivity.launchIfNotRunning( this );
        }

        // Created here and disposed in onDestroy.
        mHandler = ActivityLauncher.create( new PoiObserver( this , 1 ) , this );
        ArrayList<TripItem> current = new ArrayList<>();
        // The pager starts with one item: the POI stored under getDescription, with its id taken
        // from the value under getSelectionKey.
        TripItem trip = new TripItem(UserPrefs.getInstance( getApplicationContext() ).getInt( 0 , getDescription() ), -1, -1, null, true);
        trip.id = UserPrefs.getInstance( getApplicationContext() ).getInt( 0 , getSelectionKey() );
        current.add(trip);
        poiPagerAdapter.submitList( current, new ListCommitCallback( this , 24 ) );
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // Once the adapter or pager is null, isCurrentPoi returns false, so late motion callbacks
        // stop before applyFadeProgress reaches the cleared views.
        poiPagerAdapter = null;

        if ( pager != null )
        {
            // The pager is detached from its callback and adapter before the reference is dropped.
            pager.unregisterOnPageChangeCallback( mPageListener );
            pager.setAdapter( null );
            pager = null;
        }
        mPageListener = null;

        share = null;
        backBtn = null;
        mbanner = null;
        mcolorstateTables = null;
        mfakeedge = null;

        LiveDataViewModel.observeBase( mViewModel , mCurrentSelectionListener );
        mViewModel = null;
        mCurrentSelectionListener = null;
        ActivityLauncher.dispose( mHandler );
        mHandler = null;
    }

    @Override
    public final void onResult( final int mode )
    {
        // Applies the same guard as onClick, then passes mode on to e_2.shareOrAddToCalendar.
        final TripItem currentPoi =
                ( poiPagerAdapter != null && pager != null ) ? (TripItem) poiPagerAdapter.getItem( pager.getCurrentItem() ) : null;
        if ( currentPoi == null )
        {
            return;
        }
        int rowId = currentPoi.rowId;
        e_2.shareOrAddToCalendar( rowId , currentPoi.tripId , mode , null ,
                this );
    }

    /**
     * Compares against the adapter's item id at the current position, not the position itself.
     */
    public final boolean isCurrentPoi( final int poiId )
    {
        return pager != null && poiPagerAdapter != null &&
                poiPagerAdapter.getItemId( pager.getCurrentItem() ) == poiId;
    }

    /**
     * Does nothing here; subclasses supply their own back handling.
     */
    @Override
    public void backButton() {}
}
