/*
 * Shows Expense rows in a RecyclerView, with section rows drawn both inline and as a sticky
 * header. The rows live in an AsyncListDiffer, and the count, item, view-type and header-id
 * lookups all read its current list, so they agree after a new list arrives. Items flagged
 * isHeader become label rows, and the rest become expense rows filled from category, amount,
 * vendor, payment method, currency and receipt. Items in selectedItems show their undo button
 * instead of their content, and removeItem takes an item out of that set and cancels any Runnable
 * queued for it.
 */
package app.expense.list;

import app.travel.util.TravelUtils;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;

import app.poi2.Currency2;

import app.handler.ActionHandler;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;

import app.travel.util.AppContextHelper;

import app.sticky.StickyHeaderAdapter;

import app.db.stmt.ActionDispatcher;

import ui.ImageLoader;

import app.util5.AppUtils;

import app.adapters.ItemDiffCallback;

import app.expense.Expense;
import app.expense.ExpenseField;
import app.expense.ExpenseOption;

import app.expense.list2.ExpenseViewHolder;

import app.listitem.LabelViewHolder;

import app.locale.UserPrefs;

public final class ExpenseListAdapter extends RecyclerView.Adapter implements StickyHeaderAdapter {

   public final NumberFormat currencyFormat;
   public final ExpenseField listType;
   /**
    * Built with no Looper argument, so it posts to the Looper of the thread that constructs the
    * adapter; removeItem cancels queued work here by the same Runnable instance.
    */
   public final Handler refreshHandler = new Handler();
   /**
    * Maps an Expense to its queued Runnable, so lookups depend on Expense's equals and hashCode.
    */
   public final HashMap pendingRunnables = new HashMap();
   public final ActionDispatcher removeCallback = new ActionDispatcher(this, 2);
   public final ActionHandler itemFactory;
   public final AsyncListDiffer itemDiffer;
   /**
    * Expenses whose rows show the undo button; contains and remove use equals to decide
    * membership.
    */
   public final ArrayList selectedItems;
   public Expense selectedExpense;


   public ExpenseListAdapter(ActionHandler expenseCallback, ExpenseField listType, Context context) {
      // AsyncListDiffer diffs new lists off the main thread with ItemDiffCallback(6) and sends the
      // resulting change events to this adapter.
      this.itemDiffer = new AsyncListDiffer(this, new ItemDiffCallback(6));
      this.listType = listType;
      // The locale comes from the user's stored preference rather than the device default.
      this.currencyFormat = NumberFormat.getCurrencyInstance(UserPrefs.getInstance(context).locale);
      this.currencyFormat.setMinimumIntegerDigits(0);
      this.currencyFormat.setMinimumFractionDigits(0);
      this.itemFactory = expenseCallback;
      this.selectedItems = new ArrayList();
   }

   @Override
   public final long getStickyHeaderId(int position) {
      Expense expense = this.getItem(position);
      // Rows with the same state share one header id, so a run of items with state 3 all return 3
      // and fall under one sticky header; -200 stands for a position with no item.
      return expense == null ? -200L : (long)expense.state;
   }

   @Override
   public final boolean isHeaderPosition(int position) {
      // Only items flagged isHeader, which get view type 0, count as header rows.
      return this.getItemViewType(position) == 0;
   }

   @Override
   public final int getHeaderPositionForItem(int position) {
      // Each position is its own header position; grouping comes from the header id.
      return position;
   }

   @Override
   public final RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
      return new LabelViewHolder(TravelUtils.inflateView(parent, R.layout.list_header));
   }

   @Override
   public final void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
      Expense expense = this.getItem(position);
      ((LabelViewHolder)holder).setLabel(expense != null ? expense.syncKey : "");
   }

   @Override
   public final long getHeaderIdAt(int position) {
      Expense expense = this.getItem(position);
      // Same rule as getStickyHeaderId, so both header lookups group rows the same way.
      return expense == null ? -200L : (long)expense.state;
   }

   @Override
   public final int getItemCount() {
      return AppUtils.safeSize(this.itemDiffer.getCurrentList());
   }

   @Override
   public final int getItemViewType(int position) {
      Expense expense = this.getItem(position);
      // -1 marks a position with no item, which onBindViewHolder leaves unbound.
      if (expense == null) {
         return -1;
      }
      if (expense.isHeader) {
         return 0;
      }
      return 1001;
   }

   @Override
   public final boolean hasHeaders() {
      // Lists of type ExpenseField.TYPE have no sticky headers; every other listType has them.
      return this.listType != ExpenseField.TYPE;
   }

   public final List getExpenses() {
      return this.itemDiffer.getCurrentList();
   }

   public final void selectExpense(Expense expense) {
      this.selectedExpense = expense;
   }

   public final Expense getItem(int position) {
      return (Expense)AppUtils.getItemOrNull(position, this.itemDiffer.getCurrentList());
   }

   @Override
   public final boolean isEmpty() {
      return AppUtils.isEmptyList(this.itemDiffer.getCurrentList());
   }

   public final void removeItem(Expense item) {
      if (item != null) {
         // The entry leaves the map before it is cancelled, so a second call for the same item
         // finds nothing left to cancel.
         Runnable existing = (Runnable)this.pendingRunnables.get(item);
         this.pendingRunnables.remove(item);
         if (existing != null) {
            this.refreshHandler.removeCallbacks(existing);
         }

         this.selectedItems.remove(item);
         // The row is redrawn, not removed: once the item is out of selectedItems, it shows its
         // main layout again.
         this.notifyItemChanged(this.itemDiffer.getCurrentList().indexOf(item));
      }
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      int type = this.getItemViewType(position);
      Expense item = this.getItem(position);
      if (type == 0) {
         ((LabelViewHolder)holder).setLabel(item != null ? item.syncKey : "");
      } else if (type != -1) {
         // Any type other than 0 and -1 is an expense row, and its item is non-null because a
         // missing item yields -1.
         ExpenseViewHolder expenseViewHolder = (ExpenseViewHolder)holder;
         boolean isSelected = this.selectedItems.contains(item);
         NumberFormat formatter = this.currencyFormat;
         TextView amountTextView = expenseViewHolder.amountView;
         expenseViewHolder.callbacks = item;
         // Each view gets a value in both branches because holders are recycled, and an untouched
         // view would keep a previous row's text.
         if (item.category != null) {
            expenseViewHolder.poiTitleView.setText(item.category.code);
         } else {
            expenseViewHolder.poiTitleView.setText("");
         }

         // An amount of zero or below leaves the amount field empty.
         if (item.amount > 0.0) {
            try {
               Currency2 itemCurrency = item.currency;
               // A currency symbol needs a currency with a positive dbId and a non-blank name;
               // otherwise the raw double is shown, e.g. 12.5 as "12.5" and 12 as "12.0".
               if (itemCurrency != null && itemCurrency.dbId > 0 && !AppUtils.isBlank(itemCurrency.name)) {
                  // The shared formatter is switched to this row's currency just before
                  // formatting, so no currency carries over from another row.
                  formatter.setCurrency(Currency.getInstance(item.currency.name));
                  amountTextView.setText(formatter.format(item.amount));
               } else {
                  amountTextView.setText(item.amount + "");
               }
            } catch (Exception ex) {
               amountTextView.setText(item.amount + "");
            }
         } else {
            amountTextView.setText("");
         }

         AppUtils.setTextOrHide(expenseViewHolder.vendorView, item.vendor);
         ExpenseOption method = item.paymentMethod;
         TextView paymentIconView = expenseViewHolder.paymentIconView;
         if (method != null) {
            paymentIconView.setText(method.description);
         } else {
            paymentIconView.setText("");
         }

         Currency2 currency = item.currency;
         TextView currencyTextView = expenseViewHolder.currencyView;
         if (currency != null) {
            currencyTextView.setText(currency.name);
         } else {
            currencyTextView.setText("");
         }

         // A blank receiptUrl clears the image, so a recycled holder drops another row's receipt.
         if (AppUtils.isBlank(item.receiptUrl)) {
            expenseViewHolder.photoCard.clearBitmap();
         } else {
            // The local path comes from the item's sequence and voyageId and goes to ImageLoader
            // along with the receipt name and URL.
            String imagePath = AppContextHelper.getFileHelper(((ImageViewWithCallBack) expenseViewHolder.photoCard.imageView).getContext()).buildPath(item.sequence, item.voyageId);
            ImageLoader.loadImage(item.receiptName, item.receiptUrl, imagePath, com.bumptech.glide.Priority.NORMAL, (ImageViewWithCallBack) expenseViewHolder.photoCard.imageView);
         }

         View deleteViewBtn = expenseViewHolder.undoButton;
         View mainLayoutView = expenseViewHolder.itemMainLayout;
         // INVISIBLE (4) keeps the hidden view's space, so the row keeps its height while it swaps
         // content for the undo button; 0 is VISIBLE.
         if (isSelected) {
            mainLayoutView.setVisibility(4);
            deleteViewBtn.setVisibility(0);
         } else {
            mainLayoutView.setVisibility(0);
            deleteViewBtn.setVisibility(4);
         }
      }
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Only view type 0 gets a label holder, and every other type, -1 included, gets an expense
      // row holder wired to itemFactory and removeCallback.
      return (viewType == 0 ? new LabelViewHolder(TravelUtils.inflateView(parent, R.layout.list_header)) : new ExpenseViewHolder(TravelUtils.inflateView(parent, R.layout.expense_list_fragment_row), this.itemFactory, this.removeCallback));
   }
}
