/*
 * Background task base that casts its result to an ArrayList and pushes it into the ListViewModel
 * given at construction. Because onPostExecute is final, subclasses cannot change this delivery
 * step.
 */
package app.base;

import androidx.camera.core.impl.BaseTask;

import java.util.ArrayList;

public abstract class ListDispatcher extends BaseTask {

    public final ListViewModel viewModel;

    public ListDispatcher(ListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onPostExecute(Object value) {
        ArrayList newData = (ArrayList) value;
        viewModel.setValue(newData);
    }
}
