// Plain stand-in for a library-internal message handler, named by app/bridge/TaskHolder kind 28,
// which the app never builds.
package p5;

public final class ContentType {
}
