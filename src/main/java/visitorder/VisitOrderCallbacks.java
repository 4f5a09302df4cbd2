/*
 * Carries a back reference to the VisitOrderFragment, which passes it to MixedListAdapter.
 */
package visitorder;

public final class VisitOrderCallbacks {
    public final VisitOrderFragment fragment;

    public VisitOrderCallbacks(VisitOrderFragment fragment) {
        this.fragment = fragment;
    }
}
