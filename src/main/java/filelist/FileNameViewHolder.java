/*
 * Binds a list row that shows a file name. The constructor checks that the row layout holds the
 * expected child views, wraps the name text view and the row's root in a TextStyleHolder, and
 * attaches a click task built from the listener. setItem then stores the item and writes its name.
 * The binding is set only when every lookup succeeds, so a holder is either fully bound or its
 * construction throws.
 */
package filelist;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alivetravel.app.R;
import com.velbevik.view.component.IconTextView;
import com.velbevik.view.component.police.TextViewStyleBase;
import com.velbevik.view.component.police.WaitingButton;

import app.document3.Document2;
import app.guide2.LinkClickAction;
import app.list.adapter.Identifiable;
import app.messages2.ViewUtils;
import app.poi.detail.IndexedValue;
import app.poi2.TalbeVo;
import app.recycler2.ItemViewHolder;
import app.style.TextStyleHolder;
import app.util5.AppUtils;

public final class FileNameViewHolder extends ItemViewHolder {
    public final TextStyleHolder binding;

    public FileNameViewHolder(View itemView, IndexedValue listener) {
        super(itemView);
        Context context = itemView.getContext();
        // i tracks the ID of the view being looked up, so a failed lookup's message names that
        // exact view; e.g. if mainLL is missing, i is still mainLL when control falls through to
        // the throw.
        int i = R.id.fileNameTV;
        TextViewStyleBase fileNameView = (TextViewStyleBase) ViewUtils.findChildViewById(itemView, R.id.fileNameTV);
        if (fileNameView != null) {
            i = R.id.mainLL;
            if (((LinearLayout) ViewUtils.findChildViewById(itemView, R.id.mainLL))
                    != null) {
                // The root view itself is cast, so the row layout's root must be a WaitingButton
                // or this throws ClassCastException.
                WaitingButton button = (WaitingButton) itemView;
                i = R.id.separatorChevronIV;
                // separatorChevronIV is only checked for presence; it is not kept in the binding.
                if (((IconTextView) ViewUtils.findChildViewById(itemView, R.id.separatorChevronIV))
                        != null) {
                    binding = new TextStyleHolder(fileNameView, button);
                    button.setWaitingTask(new LinkClickAction(this, context, listener, 4));
                    return;
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        String resourceName = itemView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void setItem(Identifiable item) {
        // Items must be TalbeVo instances. A null file name is shown as empty text.
        Document2 object = (TalbeVo) item;
        this.item = object;
        binding.style.setText(AppUtils.stringOrDefault(object.fileName, ""));
    }
}
