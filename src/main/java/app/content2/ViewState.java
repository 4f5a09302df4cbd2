/*
 * Pairs a fixed type code with a mutable visible flag, which starts false.
 */
package app.content2;

public final class ViewState {
    public final int typeCode;
    public boolean visible;

    public ViewState(int i) {
        this.typeCode = i;
    }
}
