/*
 * Names the two lists of expense options, each with the key string that getName returns.
 */
package app.expense;

public enum ExpenseListKind {
	PAYMENT_METHOD("payment_modes"),
	EXPENSE_CATEGORIES("expense_categories");

	private final String name;

	ExpenseListKind(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
