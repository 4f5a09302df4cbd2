/*
 * Forwards every change of an observed LiveData source to ChatViewModel.buildItems, passing the
 * view model's refreshing flag as the deleted argument and never asking for a full load.
 */
package app.chat5;

import androidx.lifecycle.Observer;

public final class ChangeObserver implements Observer
{
    public final ChatViewModel viewModel;

    public final int kind;

    public ChangeObserver(ChatViewModel viewModel, int kind)
    {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Object o)
    {
        // kind chooses the attached argument: 0 and 1 pass false, and any other value passes true.
        switch (kind)
        {
            case 0: // user
                viewModel.buildItems(false, viewModel.refreshing, false);
                break;
            case 1: // group
                viewModel.buildItems(false, viewModel.refreshing, false);
                break;
            default: // messages
                viewModel.buildItems(true, viewModel.refreshing, false);
                break;
        }
    }
}
