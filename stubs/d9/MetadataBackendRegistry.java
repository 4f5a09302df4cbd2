// Plain stand-in for datatransport's internal MetadataBackendRegistry, named by app/bridge/TaskHolder
// kind 9, which the app never builds.
package d9;

import android.content.Context;

public final class MetadataBackendRegistry {
    public final Context context;
    public final CreationContextFactory creationContextFactory;

    public MetadataBackendRegistry(Context context, CreationContextFactory creationContextFactory) {
        this.context = context;
        this.creationContextFactory = creationContextFactory;
    }
}
