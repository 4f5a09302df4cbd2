package app.links;

/**
 * The trip a list of items comes from: its sync state, its days and the user's role and rights in
 * it.
 */
public final class SourceRef {
    public int id;
    public int dayCount;
    public boolean isMain;
    public boolean hasPrice;
    public boolean synced;
    public String role;
    public boolean canEdit;
    public boolean checkInEnabled;

    /**
     * Whether a guide sku names a real guide; a blank sku or the "ghost_city" placeholder does
     * not.
     */
    public static boolean isCodeSupported(String code) {
        return code != null && !code.trim().isEmpty() && !"ghost_city".equalsIgnoreCase(code);
    }
}
