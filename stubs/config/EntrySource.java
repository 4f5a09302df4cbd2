// Plain stand-in for a library builder's entry source (library not identified), named by
// app/ui/callback/MultiCallback.buildResult, which nothing calls.
package config;

import java.util.Map;

public interface EntrySource {
    Map entries();
}
