package access;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

/**
 * Accessibility command that dismisses a swipeable or drawer view; the command arguments are not
 * needed, so perform() hands only the view over.
 */
public interface ViewCommand extends AccessibilityViewCommand {

    boolean dismissOnSwipe(View view);

    @Override
    default boolean perform(View view, CommandArguments arguments) {
        return dismissOnSwipe(view);
    }
}
