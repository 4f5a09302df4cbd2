/*
 * Touch listener that starts the street search (action 0) or the house-number search (any other
 * action) on a finger lift when the field holds non-blank text. The first such lift is consumed
 * and sets consumed, which is never cleared, so every later touch falls through to normal handling
 * and the field's click listener.
 */
package daltato;

import android.view.MotionEvent;
import android.view.View;

import static util.AppUtils.isBlank;

public final class SearchTouchListener implements View.OnTouchListener {
    public final int action;
    public final DaltaToFragment fragment;
    public boolean consumed;

    public SearchTouchListener(DaltaToFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
        consumed = false;
    }

    @Override
    public final boolean onTouch(final View view, MotionEvent event) {
        switch (action) {
            case 0: {
                // Returning true stops the view's own touch handling for this gesture, so the
                // field's click listener does not also fire for that first tap.
                if (!consumed && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    DaltaToFragment ff = fragment;
                    if (!isBlank(ff.streetEdit.getText().toString())) {
                        ff.searchStreet(ff.streetEdit.getText().toString());
                        consumed = true;
                        return true;
                    }
                }

                break;
            }
            default: {
                if (!consumed && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    DaltaToFragment ff = fragment;
                    String text = ff.houseNumberEdit.getText().toString();
                    if (!isBlank(text)) {
                        ff.searchHouseNumber(text);
                        consumed = true;
                        return true;
                    }
                }

                break;
            }
        }

        // Returning false lets the EditText handle the touch as usual, including focus and click.
        return false;
    }
}
