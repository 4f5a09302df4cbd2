// Plain stand-in for a camera-core internal capture pipeline, named by com/google/firebase/firestore/core/e_2 (kind 10), which the app never builds.
package capture;

import java.util.HashSet;

import concurrent.TaskFuture;

public abstract class PanelHost {
    public final HashSet tokens = new HashSet();

    public abstract TaskFuture createFuture(Token token);
}
