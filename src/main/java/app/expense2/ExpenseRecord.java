package app.expense2;

/**
 * Plain holder of display fields for one expense, with no logic.
 */
public final class ExpenseRecord {

    public int colorRes;
    public String iconUrl;
    public String title;
    public String subtitle;
    public String note;
}
