/*
 * Abstract screen base that adds nothing to BaseDialogFragment.
 */
package app.location5;

public abstract class BaseScreenFragment extends BaseDialogFragment {
}
