package splash;

import screens.MarkerList;

/** Hands the splash screen's view to its exit animation. */
public final class AutocompleteBinding {
    public final MarkerList impl;

    public AutocompleteBinding(MarkerList impl) {
        this.impl = impl;
    }
}
