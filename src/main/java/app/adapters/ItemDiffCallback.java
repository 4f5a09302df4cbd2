/*
 * Compares list items for DiffUtil, with kind choosing how both items are cast and compared. Kind
 * 0 treats items as Integer, kinds 3 and 5 as Strings compared ignoring case, and kind 6 as
 * Expense. Every other kind, including 1, 2 and 4, treats items as Identifiable. Item identity
 * uses equals, or case-insensitive equality for strings. Contents use
 * Identifiable.areContentsTheSame, or a field-by-field check for expenses.
 */
package app.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import lang.Equality;
import app.expense.Expense;
import app.expense.ExpenseOption;
import app.list.adapter.Identifiable;
import utils.AppUtils;

import java.util.Objects;

public final class ItemDiffCallback extends DiffUtil.ItemCallback {

  // Selects which item type this callback compares.
  public final int kind;

  /**
   * kind must match the element type of the list it is used for: each branch casts without
   * checking, so a mismatch throws ClassCastException.
   */
  public ItemDiffCallback(int kind) {
    this.kind = kind;
  }

  @Override
  public final boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
    switch (kind) {
      case 6:
        return ((Expense) oldItem).equals((Expense) newItem);
      case 3:
        String s1 = (String) oldItem;
        String s2 = (String) newItem;
        // equalsIgnoreCase makes "Rome" and "ROME" the same item and returns false when the new
        // item is null.
        return AppUtils.stringOrDefault(s1, "").equalsIgnoreCase(s2);
      case 0:
        return ((Integer) oldItem).equals((Integer) newItem);
      case 4:
        return ((Identifiable) oldItem).equals((Identifiable) newItem);
      case 1:
        return ((Identifiable) oldItem).equals((Identifiable) newItem);
      case 5:
        s1 = (String) oldItem;
        s2 = (String) newItem;
        return AppUtils.stringOrDefault(s1, "").equalsIgnoreCase(s2);
      case 2:
        return ((Identifiable) oldItem).equals((Identifiable) newItem);
      default:
        return ((Identifiable) oldItem).equals((Identifiable) newItem);
    }
  }

  @Override
  public final boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
    switch (kind) {
      case 1:
        return ((Identifiable) oldItem).areContentsTheSame((Identifiable) newItem);
      case 0:
        return ((Integer) oldItem).equals((Integer) newItem);
      case 3:
        String s1 = (String) oldItem;
        String s2 = (String) newItem;
        return AppUtils.stringOrDefault(s1, "").equalsIgnoreCase(s2);
      case 6:
        Expense oldExpense = (Expense) oldItem;
        Expense newExpense = (Expense) newItem;
        // Contents match when both references are the same object or when every listed field
        // agrees. Amounts use Double.compare, so two NaN amounts count as equal while 0.0 and -0.0
        // do not. The ids, sequence, flags and state use ==. Date and updatedAt use
        // isEqualOrBothNull, category and payment method use ExpenseOption.areEquivalent, and the
        // remaining fields use Objects.equals, which treats two nulls as equal. A change to any
        // field not listed here does not count as a content change.
        return oldExpense == newExpense
            || Double.compare(newExpense.amount, oldExpense.amount) == 0
                && oldExpense.voyageId == newExpense.voyageId
                && oldExpense.sequence == newExpense.sequence
                && oldExpense.archived == newExpense.archived
                && oldExpense.state == newExpense.state
                && oldExpense.serverId == newExpense.serverId
                && oldExpense.dirty == newExpense.dirty
                && Equality.isEqualOrBothNull(oldExpense.date, newExpense.date)
                && Equality.isEqualOrBothNull(oldExpense.updatedAt, newExpense.updatedAt)
                && ExpenseOption.areEquivalent(oldExpense.category, newExpense.category)
                && ExpenseOption.areEquivalent(oldExpense.paymentMethod, newExpense.paymentMethod)
                && Objects.equals(oldExpense.currency, newExpense.currency)
                && Objects.equals(oldExpense.vendor, newExpense.vendor)
                && Objects.equals(oldExpense.receiptName, newExpense.receiptName)
                && Objects.equals(oldExpense.receiptUrl, newExpense.receiptUrl)
                && Objects.equals(oldExpense.note, newExpense.note)
                && Objects.equals(oldExpense.syncKey, newExpense.syncKey)
                && Objects.equals(oldExpense.localId, newExpense.localId);
      case 5:
        s1 = (String) oldItem;
        s2 = (String) newItem;
        return AppUtils.stringOrDefault(s1, "").equalsIgnoreCase(s2);
      case 4:
      case 2:
        // Kinds 1, 2, 4 and the default all leave content equality to the item itself.
        return ((Identifiable) oldItem).areContentsTheSame((Identifiable) newItem);
      default:
        return ((Identifiable) oldItem).areContentsTheSame((Identifiable) newItem);
    }
  }
}
