/*
 * Dialog fragment that shows a recycler view of guide entries, fed by a ListDataLoader created
 * with the fragment itself. The loader is built at construction, attached to a
 * GuideActivityAdapter and the recycler view in onViewCreated, asked to load if its task exists,
 * and released and cleared in onDestroy.
 */
package com.velbevik.view.more.help;

import app.guide.ListDataLoader;
import app.guide.ResultCallback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.guide.activity.GuideActivityAdapter;

import com.alivetravel.app.R;

import androidx.camera.core.impl.BaseTask;

import app.location5.BaseDialogFragment;

public class MorePanelHelpFragment extends BaseDialogFragment
{

    /**
     * Created with the fragment, so it exists before any view; cleared to null in onDestroy.
     */
    public ListDataLoader helpAdapterHolder = new ListDataLoader( this , 6 );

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
        // The field is nulled after release, so a cleared loader is never released twice.
        if ( helpAdapterHolder == null )
        {
            return;
        }
        helpAdapterHolder.release();
        helpAdapterHolder = null;
    }

    @Override
    public final void onViewCreated( final View view , final Bundle savedInstanceState )
    {
        super.onViewCreated( view , savedInstanceState );
        final GuideActivityAdapter adapter = new GuideActivityAdapter( new ResultCallback( this , 7 ) , 1 );
        // The view lifecycle owner is passed rather than the fragment, so the binding follows the
        // view, which can be destroyed and recreated while the fragment lives on.
        helpAdapterHolder.attach( adapter , (RecyclerView) view.findViewById( R.id.recyclerViewList ) , getViewLifecycleOwner() );
        // The presenter is read only after attach and may still be null, in which case load is
        // skipped.
        final BaseTask presenter = (BaseTask) helpAdapterHolder.task;
        if ( presenter != null )
        {
            presenter.load();
        }
    }
}
