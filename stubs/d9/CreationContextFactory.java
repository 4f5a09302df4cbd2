// Plain stand-in for datatransport's internal CreationContextFactory, named by app/bridge/TaskHolder
// kind 9, which the app never builds.
package d9;

public final class CreationContextFactory {
}
