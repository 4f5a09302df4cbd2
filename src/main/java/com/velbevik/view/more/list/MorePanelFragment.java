/*
 * Shows the More menu as a recycler list. onViewCreated wraps a MultiTypeAdapter and the recycler
 * view in a GuideListController driven by GuideMenuLoader, then configures the recycler view; the
 * controller is replaced on each view creation and destroyed in onDestroy. bindData reloads the
 * list in the user's stored language when the error codes carry 85 or 81, and ignores any other
 * code.
 */
package com.velbevik.view.more.list;

import app.guide.ResultCallback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.MultiTypeAdapter;

import com.alivetravel.app.R;

import app.tasks.GuideListController;

import app.location5.BaseSubscriptionFragment;

import app.datepicker.TripUtils;

import app.menu3.GuideMenuLoader;

import app.compat3.ErrorCodes;

import app.locale.UserPrefs;

public class MorePanelFragment extends BaseSubscriptionFragment
{

    /**
     * Set in onViewCreated and cleared in onDestroy; null before the first view is created and
     * after destruction.
     */
    public GuideListController listAdapterHolder;

    @Override
    public final View onCreateView( final LayoutInflater inflater , final ViewGroup container ,
            final Bundle savedInstanceState )
    {
        return inflater.inflate( R.layout.recycler_view_layout , container , false );
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // Already cleared or never created, so there is nothing to destroy.
        if ( listAdapterHolder == null )
        {
            return;
        }
        listAdapterHolder.destroy();
        listAdapterHolder = null;
    }

    @Override
    public final void onViewCreated( final View view , final Bundle savedInstanceState )
    {
        super.onViewCreated( view , savedInstanceState );

        final MultiTypeAdapter adapter = new MultiTypeAdapter( new ResultCallback( this , 8 ) , 8 );

        final RecyclerView v = (RecyclerView) view.findViewById( R.id.recyclerViewList );

        // A view recreated while the fragment survives would otherwise leave the previous
        // controller alive; it is destroyed before being replaced.
        if ( listAdapterHolder != null )
        {
            listAdapterHolder.destroy();
        }
        listAdapterHolder = new GuideListController( adapter , v , GuideMenuLoader.class , getActivity() );
        // The controller's own recyclerView field is configured, the same view passed to its
        // constructor.
        TripUtils.setupRecyclerView( (RecyclerView) listAdapterHolder.recyclerView , false , 1 , getContext() );

    }

    @Override
    public final void bindData( final ErrorCodes error )
    {
        // Both codes trigger the same reload; the controller is used without a null check, so
        // bindData expects onViewCreated to have run.
        if ( ErrorCodes.hasCode( error , 85 ) )
        {
            listAdapterHolder.load( UserPrefs.getLanguageCode( getContext() ) );
        }
        else if ( ErrorCodes.hasCode( error , 81 ) )
        {
            listAdapterHolder.load( UserPrefs.getLanguageCode( getContext() ) );
        }
    }

}
