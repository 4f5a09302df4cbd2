/*
 * Binds MenuItem2 items to a row with an icon text view and a title text view, using one of two
 * holder types chosen by viewType. The constructor looks up both views and throws when either is
 * absent. It wraps them in a SwitchedTask for type 1 or a TaskHolder for any other type. setItem
 * then writes the trimmed item tag as icon text and a label or title into the title view through
 * that holder. The cast in setItem relies on the constructor having seen the same viewType.
 */
package app.riskalert.list;

import android.view.View;
import android.widget.LinearLayout;

import com.alivetravel.app.R;
import com.velbevik.view.component.IconTextView;
import com.velbevik.view.component.police.TextViewStyleBase;

import app.bridge.SwitchedTask;
import app.bridge.TaskHolder;

import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;

import app.messages2.ViewUtils;

import app.poi2.MenuItem2;

import app.recycler2.ItemViewHolder;

import app.util5.AppUtils;

import app.compat.ColorUtils;

public final class RiskAlertViewHolder extends ItemViewHolder {
    // ----------------------------------------------------
    // INSTANCE VARIABLES
    // ----------------------------------------------------

    public final Object binding;
    /**
     * Fixed at construction; the constructor and setItem both switch on it, so the holder built
     * and the holder cast back depend on the same value.
     */
    public final int viewType;

    // ----------------------------------------------------
    // CONSTRUCTOR
    // ----------------------------------------------------

    public RiskAlertViewHolder(int viewType, View rootView, ItemCallback callback) {
        super(rootView, callback);

        this.viewType = viewType;

        // Type 1 builds a SwitchedTask and every other type a TaskHolder; both paths color the
        // icon with buttonMainColor.
        switch (viewType) {

            case 1: {

                // i tracks the view being looked up, so the exception names the first missing one:
                // itemIconIV if the icon is absent, itemTitleTV if only the title is.
                int i = R.id.itemIconIV;
                IconTextView itemIconIV = (IconTextView) ViewUtils.findOptionalView(rootView, R.id.itemIconIV);
                if (itemIconIV != null) {
                    i = R.id.itemTitleTV;
                    TextViewStyleBase itemTitleTV = (TextViewStyleBase) ViewUtils.findOptionalView(rootView, R.id.itemTitleTV);
                    if (itemTitleTV != null) {
                        LinearLayout rootLayout = (LinearLayout) rootView;
                        // The final binding field is assigned only on this success path, and every
                        // other path ends in the throw below, so a constructed holder always has a
                        // binding.
                        binding = new SwitchedTask(itemIconIV, itemTitleTV, 4);
                        itemIconIV.setTextColor(ColorUtils.getColor(rootView.getContext(), R.color.buttonMainColor));
                        return;
                    }
                }
                // The message carries the resource name of the missing view, taken from the row's
                // resources.
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
            }

            default: {
                int i = R.id.itemIconIV;
                IconTextView itemIconIV = (IconTextView) ViewUtils.findOptionalView(rootView, R.id.itemIconIV);
                if (itemIconIV != null) {
                    i = R.id.itemTitleTV;
                    TextViewStyleBase itemTitleTV = (TextViewStyleBase) ViewUtils.findOptionalView(rootView, R.id.itemTitleTV);
                    if (itemTitleTV != null) {
                        LinearLayout rootLayout = (LinearLayout) rootView;
                        binding = new TaskHolder(itemIconIV, itemTitleTV, 4);
                        itemIconIV.setTextColor(ColorUtils.getColor(rootView.getContext(), R.color.buttonMainColor));
                        return;
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
            }

        }
    }

    // ----------------------------------------------------
    // METHODS
    // ----------------------------------------------------

    @Override
    public final void setItem(Identifiable item) {

        // Type 0 pairs with the TaskHolder from the constructor's default branch and any other
        // type with SwitchedTask, so types 0 and 1 each read back the holder they built.
        switch (viewType) {

            case 0: {
                // The item is stored even when null; a null item returns without touching the
                // views, which keep their previous content.
                this.item = (MenuItem2) item;
                if (item != null) {
                    // An item with id 235 gets the risk_alert_orange icon color, and any other
                    // item gets moreTabTextColor. The trimmed tag becomes the icon text, and the
                    // title comes from getLabel with the item view's context.
                    TaskHolder binding = (TaskHolder) this.binding;
                    ((IconTextView) binding.adapter).setTextColor(((MenuItem2) this.item).id == 235 ? ColorUtils.getColor(this.itemView.getContext(), R.color.risk_alert_orange) : ColorUtils.getColor(this.itemView.getContext(), R.color.moreTabTextColor));
                    ((IconTextView) binding.adapter).setText(AppUtils.stringOrDefault(((MenuItem2) this.item).tag, "").trim());
                    ((TextViewStyleBase) binding.parser).setText(((MenuItem2) this.item).getLabel(this.itemView.getContext()));
                    return;
                }
                break;
            }

            default: {
                this.item = (MenuItem2) item;
                if (item != null) {
                    // This path sets no color, so the icon keeps the buttonMainColor set in the
                    // constructor, and the title is the raw title field rather than getLabel.
                    SwitchedTask binding = (SwitchedTask) this.binding;
                    ((IconTextView) binding.first).setText(AppUtils.stringOrDefault(((MenuItem2) this.item).tag, "").trim());
                    ((TextViewStyleBase) binding.second).setText(((MenuItem2) this.item).title);
                    return;
                }
                break;
            }

        }
    }
}
