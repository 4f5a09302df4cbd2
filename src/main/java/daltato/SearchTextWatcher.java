/*
 * Text watcher that passes every text change of one DaltaToFragment field to its search method.
 * Action 0 calls searchCity, 1 calls searchStreet and any other code calls searchHouseNumber. The
 * before and after callbacks do nothing for any code, so all the behaviour lives in onTextChanged.
 */
package daltato;

import android.text.Editable;
import android.text.TextWatcher;

public final class SearchTextWatcher implements TextWatcher {
    public final int action;
    public final DaltaToFragment fragment;

    public SearchTextWatcher(DaltaToFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }


    private final void onEditableChanged(Editable editable) {}
    private final void onEditableCleared(Editable editable) {}
    private final void onEditableEdited(Editable editable) {}
    private final void onTextChangingStart(int i, int j, int k, CharSequence hint) {}
    private final void onTextChangingEnd(int i, int j, int k, CharSequence hint) {}
    private final void onTextChangingTick(int i, int j, int k, CharSequence hint) {}

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (action) {
            case 0: {
                break;
            }
            case 1: {
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence hint, int i, int j, int k) {
        switch (action) {
            case 0: {
                break;
            }
            case 1: {
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Runs on each edit, including setText calls made in code. The resets' setText("") therefore
     * reaches the search methods with empty text, which only hides the clear button. Text matching
     * a tagged result starts no search.
     */
    @Override
    public final void onTextChanged(CharSequence text, int i, int j, int k) {
        switch (action) {
            case 0:
                fragment.searchCity(text);
                break;
            case 1:
                fragment.searchStreet(text);
                break;
            default:
                fragment.searchHouseNumber(text);
                break;
        }
    }
}
