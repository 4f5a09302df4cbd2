package com.velbevik.view.fragment.button;

/**
 * The back button that always goes back through the activity, even inside a dialog.
 */
public class BackButtonFragment extends BackButtonDismissFragment {
}
