package capture;

import java.util.HashSet;

/** The matchers still waiting for their capture result. */
public final class PendingCaptures {
    public final HashSet<CaptureMatcher> matchers = new HashSet<>();
}
