// Stand-in for sqlite-jdbc's internal SafeStmtPtr (a native statement pointer), under the name ActionDispatcher gives it: plain holder.
package app.db.stmt;

public final class BoundingBox {
    public final Object lock = new Object();
    public long pointer;

    public void validate() {
    }
}
