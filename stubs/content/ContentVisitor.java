// Plain stand-in for a media3 player-listener interface (not public under this shape), named by
// com/google/firebase/firestore/auth/c_2 (invoke), which the app never builds.
package content;

public interface ContentVisitor {
    void visitPeriod(Object period, int reason);

    void visitUrl(int reason, ContentUrl url);
}
