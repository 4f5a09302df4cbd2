// Plain stand-in for a library snapshot's info part (library not identified), named by
// app/ui/callback/MultiCallback.buildResult, which nothing calls.
package config;

public final class EntryInfo {
}
