package app.callback;

import app.expense2.ExpenseListDialog;
import app.guide.map.MultiTypeHandler;
import app.task.Observer;
import app.travel.util.TravelUtils;

/**
 * The expense list's sync (MultiTypeHandler of the list, kind 29): it runs, and its rows are kept, while the list is
 * still shown.
 */
public final class CallbackAdapter implements Observer {
    public final Object target;
    public final int kind;

    public CallbackAdapter(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean isRunning() {
        return !TravelUtils.isFragmentUnavailable((ExpenseListDialog) ((MultiTypeHandler) target).target);
    }
}
