package app.stream;

import java.util.IdentityHashMap;
import java.util.concurrent.ScheduledExecutorService;

/** Shared resources by their factory; an unused one is closed later on the executor. */
public final class ResourcePool {
    public final IdentityHashMap<ResourceFactory, ResourceEntry> entries = new IdentityHashMap<>();
    public ScheduledExecutorService executor;
}
