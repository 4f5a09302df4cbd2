/*
 * Turns journal entries into RecyclerView rows. getItemViewType reads each entry's entryKind,
 * createViewHolder inflates the layout and holder class matched to that kind, and onBindViewHolder
 * casts the holder back to the same class and fills it from the entry. The object passed to
 * createViewHolder is cast to JournalDialogs and given to every holder except the separator. All
 * three methods must agree on the kind codes 0, 1, 2, 3, 4, 7 and 22, because a holder made for
 * one code and bound under another fails its cast.
 */
package app.journal.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import app.journal3.JournalEntry;
import app.journal4.JournalDialogs;
import app.list.adapter.BaseListAdapter;
import app.travel.util.TravelUtils;
import journal.ui.holder.NoteEntryHolder;
import journal.ui.holder.NoteHeaderHolder;
import journal.ui.holder.PhotoEntryHolder;
import journal.ui.holder.PlainNoteHolder;
import journal.ui.holder.HeaderImageHolder;
import journal.ui.holder.SeparatorHolder;
import journal.ui.holder.VideoEntryHolder;

final public class JournalAdapter extends BaseListAdapter
{
    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Object arg)
    {
        JournalDialogs fragment = (JournalDialogs) arg;
        // Stays null for any view type without a branch, including the -1 that getItemViewType
        // gives for a null item.
        RecyclerView.ViewHolder holder = null;
        // Kind 0 is the separator row, the only holder built without the fragment.
        if (viewType == 0)
        {
            View view = TravelUtils.inflateView(parent, R.layout.add_item_to_travel_header_holder);
            holder = new SeparatorHolder(view);
        }
        else if (viewType == 2)
        {
            View view = TravelUtils.inflateView(parent, R.layout.journal_fragment_note_holder);
            holder = new PlainNoteHolder(view, fragment);
        }
        else if (viewType == 7)
        {
            View view = TravelUtils.inflateView(parent, R.layout.journal_fragment_video_holder);
            holder = new VideoEntryHolder(view, fragment);
        }
        else if (viewType == 1)
        {
            View view = TravelUtils.inflateView(parent, R.layout.journal_fragment_picture_holder);
            holder = new PhotoEntryHolder(view, fragment);
        }
        else if (viewType == 4)
        {
            View view = TravelUtils.inflateView(parent, R.layout.journal_fragment_picture_with_comment_holder);
            holder = new NoteEntryHolder(view, fragment);
        }
        else if (viewType == 3)
        {
            View view = TravelUtils.inflateView(parent, R.layout.journal_fragment_picture_poi_holder);
            holder = new HeaderImageHolder(view, fragment);
        }
        else if (viewType == 22)
        {
            View view = TravelUtils.inflateView(parent, R.layout.journal_fragment_poi_with_note_no_picture_holder);
            holder = new NoteHeaderHolder(view, fragment);
        }
        return holder;
    }

    @Override
    final public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        int viewType = getItemViewType(position);
        JournalEntry data = (JournalEntry) getItem(position);
        // Kinds not listed here, such as -1, are left unbound.
        if (viewType == 0)
        {
            SeparatorHolder separatorViewHolder = (SeparatorHolder) holder;
            // Separator rows are bound inline rather than through a bind method: the entry is kept
            // on the holder and its dateText becomes the separator label.
            separatorViewHolder.item = data;
            String separator = data.dateText;
            separatorViewHolder.separatorView.setText(separator);
        }
        else if (viewType == 22)
        {
            NoteHeaderHolder poiNoteViewHolder = (NoteHeaderHolder) holder;
            poiNoteViewHolder.bind(data);
        }
        else if (viewType == 2)
        {
            PlainNoteHolder noteEntryViewHolder = (PlainNoteHolder) holder;
            noteEntryViewHolder.bind(data);
        }
        else if (viewType == 1)
        {
            PhotoEntryHolder photoEntryViewHolder = (PhotoEntryHolder) holder;
            photoEntryViewHolder.bind(data);
        }
        else if (viewType == 7)
        {
            VideoEntryHolder videoEntryHolder = (VideoEntryHolder) holder;
            videoEntryHolder.bind(data);
        }
        else if (viewType == 4)
        {
            NoteEntryHolder noteEntryHolder = (NoteEntryHolder) holder;
            noteEntryHolder.bind(data);
        }
        else if (viewType == 3)
        {
            HeaderImageHolder headerImageHolder = (HeaderImageHolder) holder;
            headerImageHolder.bind(data);
        }
    }

    @Override
    public final int getItemViewType(int position)
    {
        // A null entry maps to -1, which no branch in createViewHolder or onBindViewHolder
        // handles.
        JournalEntry data = (JournalEntry) getItem(position);
        if (data == null) {
            return -1;
        } else {
            return data.entryKind;
        }
    }

    public JournalAdapter(Object arg)
    {
        super(arg);
    }
}
