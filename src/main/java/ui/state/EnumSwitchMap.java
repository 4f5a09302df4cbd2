/*
 * Table indexed by ExpenseField ordinal: DATE gives 1, PAYMENT_METHOD 2 and CURRENCY 3, and every
 * other constant stays 0. Each entry has its own NoSuchFieldError guard, so a constant missing at
 * run time skips only its own entry.
 */
package ui.state;

import app.expense.ExpenseField;

// Maps sort type ordinals to switch case indices.
public abstract class EnumSwitchMap {
  public static final int[] $SwitchMap$app$expenses$ExpenseSortType = new int[ExpenseField.values().length];

  static {
    try {
      $SwitchMap$app$expenses$ExpenseSortType[ExpenseField.DATE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$app$expenses$ExpenseSortType[ExpenseField.PAYMENT_METHOD.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$app$expenses$ExpenseSortType[ExpenseField.CURRENCY.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
  }
}
