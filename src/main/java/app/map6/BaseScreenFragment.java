/*
 * Builds the preference keys for a dialog screen and sets up its view. Each key joins a fixed
 * prefix, the class from getActivityClass and the static CategoryTabHelper.category.
 * CategoryTabHelper.getInstance is always called before that field is read. Subclasses supply the
 * layout; after the view exists, the presenter is set up before the views. resetState deletes the
 * getSubtitle key from UserPrefs.
 */
package app.map6;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbevik.view.LabeledItem;

import app.compat3.CategoryTabHelper;
import app.locale.UserPrefs;
import app.location5.BaseDialogFragment;

public abstract class BaseScreenFragment<T extends BaseMapFragment> extends BaseDialogFragment implements LabeledItem {
    @Override
    public String getSubtitle() {
        // Example: for class a.b.Foo and category 2, the key is "KY_CURRENT_SUBJECT_a.b.Foo_2".
        // resetState removes exactly this string, so both must use the same format.
        String className = getActivityClass().getName();
        CategoryTabHelper.getInstance(getContext());
        return "KY_CURRENT_SUBJECT_" + className + "_" + CategoryTabHelper.category;
    }

    @Override
    public String getDescription() {
        String className = getActivityClass().getName();
        CategoryTabHelper.getInstance(getContext());
        return "id_poi_key_of_br_" + className + "_" + CategoryTabHelper.category;
    }

    public String getMessageKey() {
        String className = getActivityClass().getName();
        CategoryTabHelper.getInstance(getContext());
        return "mess_" + className + "_" + CategoryTabHelper.category;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is set up first, so initViews can already use it.
        initPresenter();
        initViews();
    }

    /**
     * Subclasses may override this to share keys with another class, since all three key builders
     * use this value rather than getClass.
     */
    public Class getActivityClass() {
        return getClass();
    }

    /** Forgets the subject remembered for this screen, as when the guide has no active screen item. */
    public void resetState() {
        UserPrefs.getInstance(getContext()).removeKey(getSubtitle());
    }

    public abstract void initViews();

    public abstract void initPresenter();

    public abstract int getLayoutId();

}
