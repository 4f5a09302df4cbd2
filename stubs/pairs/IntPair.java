// Plain stand-in for Material's internal datepicker Month (year, month), named by ParcelCreator
// case 8.
package pairs;

public final class IntPair {
    public int first;
    public int second;
}
