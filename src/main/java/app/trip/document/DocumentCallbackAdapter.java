package app.trip.document;

import app.list.adapter.ItemCallback;

import app.links.TalbeVo;

// Click handler for document-list rows; delegates to the fragment's item opener.
public final class DocumentCallbackAdapter implements ItemCallback {
    public final DocumentListFragment fragment;

    public DocumentCallbackAdapter(DocumentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object document) {
        // Items passed here must be TalbeVo, or the cast throws.
        fragment.onItemClick((TalbeVo) document);
    }
}
