/*
 * Lists the expense fields a user can pick, each tied to its label string resource.
 */
package app.expense;

import com.alivetravel.app.R;

public enum ExpenseField {
  DATE(R.string.Date),
  PAYMENT_METHOD(R.string.Payment_method),
  CURRENCY(R.string.Currency),
  TYPE(R.string.Type);

  public final int textResId;

  ExpenseField(int textResId) {
    this.textResId = textResId;
  }

  /**
   * Scans all values; an unknown resource id falls back to DATE, never null.
   */
  public static ExpenseField fromResId(final int textResId) {
    for (final ExpenseField type : values())
      if (type.textResId == textResId)
        return type;
    return DATE;
  }
}
