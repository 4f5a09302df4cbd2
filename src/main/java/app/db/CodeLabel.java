/*
 * Pairs an integer code with a label, printed as "code:label".
 */
package app.db;

public final class CodeLabel {
    public int code;

    public String label;

    @Override
    public final String toString() {
        return code + ":" + label;
    }
}
