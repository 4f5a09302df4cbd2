/*
 * Wraps one ExpenseField as a list item whose identity is that constant: equals compares the
 * wrapped constants by reference, and getId reuses the field's textResId, so two fields sharing a
 * text resource would share an id.
 */
package app.expense3;

import app.list.adapter.Identifiable;

import app.expense.ExpenseField;

import java.util.Objects;

public final class ExpenseOrderItem implements Identifiable {

    public final ExpenseField order;

    public ExpenseOrderItem(ExpenseField expenseField) {
        order = expenseField;
    }

    @Override
    public final boolean areContentsTheSame(Object obj) {
        // Unlike equals, this has no null check, so obj must not be null.
        if (ExpenseOrderItem.class != obj.getClass()) {
            return false;
        }
        return order == ((ExpenseOrderItem) obj).order;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != null && ExpenseOrderItem.class == obj.getClass() && order == ((ExpenseOrderItem) obj).order) {
            return true;
        }
        return false;
    }

    @Override
    public final int getId() {
        return order.textResId;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(order);
    }
}
