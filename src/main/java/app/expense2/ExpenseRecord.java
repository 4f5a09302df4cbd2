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
    /** Where the receipts archive goes on the storage server, and where it is built locally. */
    public String remoteKey;
    public String localPath;
}
