/*
 * Mutable row holder. The five-argument constructor stores only title, order and flags; its id and
 * position are not kept.
 */
package app.poi2;

public final class SummaryRow {
    public String title;
    public int flags;
    public int order;
    public String guideSku;
    public int destinationId;
    public int voyageId;

    public SummaryRow(long id, int order, String title, int flags, int position) {
        this.title = title;
        this.order = order;
        this.flags = flags;
    }

    public SummaryRow() {
    }
}
