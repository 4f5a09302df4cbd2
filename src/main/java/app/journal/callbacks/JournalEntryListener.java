/*
 * Reacts to a chosen journal list item by queuing, on the render executor, a JournalEntryTask with
 * code 2. The task carries the fragment, the item's journalId and its hasVoyage flag, and an
 * argument that is not a JournalItem fails at the cast.
 */
package app.journal.callbacks;

import app.list.adapter.ItemCallback;

import com.velbevik.view.journal.main.JournalMainFragment;

import app.executor2.BackgroundExecutor;

import journalentry.JournalEntryTask;

import journal2.JournalItem;

public final class JournalEntryListener implements ItemCallback {
    public final JournalMainFragment fragment;

    public JournalEntryListener(JournalMainFragment journalMainFragment) {
        this.fragment = journalMainFragment;
    }

    @Override
    public final void accept(Object obj) {
        JournalItem journalItem = (JournalItem) obj;
        JournalMainFragment journalMainFragment = this.fragment;
        String str = journalItem.journalId;
        BackgroundExecutor.runOnRender(new JournalEntryTask(journalMainFragment, journalItem.hasVoyage, str, 2));
    }
}
