/*
 * Maps each ExpenseField ordinal to a fixed case number from 1 to 4, so switch cases keep their
 * numbers even if the enum's order changes.
 */
package app.expense;

public abstract class ExpenseFieldSwitchMap {
	public static final int[] $SwitchMap$app$expense$ExpenseField = new int[ExpenseField.values().length];

	static {
		// Each entry has its own try, so a constant missing at run time leaves its slot at 0 and
		// the rest still load.
		try {
			$SwitchMap$app$expense$ExpenseField[ExpenseField.DATE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$expense$ExpenseField[ExpenseField.PAYMENT_METHOD.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$expense$ExpenseField[ExpenseField.CURRENCY.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$expense$ExpenseField[ExpenseField.TYPE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
	}
}
