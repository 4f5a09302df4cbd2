// Plain stand-in for Material's internal NavigationBarPresenter.SavedState, named by ParcelCreator
// case 6.
package selection;

import com.google.android.material.internal.ParcelableSparseArray;

public final class Selection {
    public int index;
    public ParcelableSparseArray handlerData;
}
