package app.expense3;

import app.expense.ExpenseField;

/**
 * Told which order the user picked for the expense list.
 */
public interface OrderSelectionListener {
    void selectOrderByType(ExpenseField order);
}
