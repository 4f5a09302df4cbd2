// Plain stand-in for a library builder's snapshot (library not identified), named by
// app/ui/callback/MultiCallback.buildResult, which nothing calls.
package config;

import java.util.Map;

public final class EntrySnapshot {
    public Map entries;
    public EntryInfo info;
}
