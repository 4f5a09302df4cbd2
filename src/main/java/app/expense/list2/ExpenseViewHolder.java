/*
 * Holds the views of one expense row for a RecyclerView and wires up its clicks. A click on the
 * whole row goes to an ActionClickListener built with the given ActionHandler and code 17. The
 * undo button goes to one built with the ActionDispatcher and code 18. The photo view is wrapped
 * in a DelegatingHandler sized from two percentage dimensions, and its image callback is a
 * MultiTypeHandler bound back to this holder.
 */
package app.expense.list2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.velbevik.view.component.IconExpenseTextView;
import com.velbevik.view.component.PositionImageView;

import app.db.stmt.ActionDispatcher;
import app.expense.Expense;
import app.guide.map.MultiTypeHandler;
import app.handler.ActionHandler;
import app.database.DelegatingHandler;
import app.listener.ActionClickListener;
import app.util5.FontLoader;
import app.util5.AppUtils;

public final class ExpenseViewHolder extends RecyclerView.ViewHolder
{
    public final TextView poiTitleView;

    public final TextView amountView;

    public final TextView vendorView;

    public final TextView currencyView;

    public final IconExpenseTextView paymentIconView;
    
    public final View undoButton, itemMainLayout;
    
    /**
     * The constructor does not assign this, so it stays null until code outside sets it.
     */
    public Expense callbacks;
    
    public final DelegatingHandler photoCard;
    
    public ExpenseViewHolder(View view, ActionHandler listener2, ActionDispatcher actionDispatcher)
    {
        super(view);
        
        view.setOnClickListener(new ActionClickListener(this, listener2, 17));
        
        // The same photoIV view is looked up here and on the next two lines. Its text size is 30
        // dp converted to pixels with the view's display metrics, and its symbol is drawn with the
        // expenses typeface.
        photoCard = new DelegatingHandler(AppUtils.getFloatResource(R.dimen.pictureBrowserPercentWidth, view.getContext()), AppUtils.getFloatResource(R.dimen.appBrowserPicturePercentHeight, view.getContext()), (PositionImageView)view.findViewById(R.id.photoIV));
        
        ((PositionImageView)view.findViewById(R.id.photoIV)).setTextSize((int)AppUtils.dpToPx(30, view.getResources().getDisplayMetrics()));
        
        ((PositionImageView)view.findViewById(R.id.photoIV)).applySymbol("g", FontLoader.getExpensesTypeface(view.getContext()));
        
        photoCard.setImageCallback(new MultiTypeHandler(this, 27));
        
        poiTitleView = view.findViewById(R.id.poiTitleTV);
        
        amountView = view.findViewById(R.id.amountTV);
        
        vendorView = view.findViewById(R.id.vendorTV);
        
        currencyView = view.findViewById(R.id.currencyTV);
        
        paymentIconView = view.findViewById(R.id.paymentIconTV);

        undoButton = view.findViewById(R.id.undo_button);
        
        itemMainLayout = view.findViewById(R.id.item_main_ll);
        
        undoButton.setOnClickListener(new ActionClickListener(this, actionDispatcher, 18));
    }
}
