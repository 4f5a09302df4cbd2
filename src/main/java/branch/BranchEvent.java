package branch;

/** An event of the Branch login panel; type 1: the panel was closed. */
public final class BranchEvent {
    public final int type;

    public BranchEvent(int type) {
        this.type = type;
    }
}
