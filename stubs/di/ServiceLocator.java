// Plain stand-in for a library's component registry (not yet identified), named by app/content/wrapper/TypedHolder
// (kinds 13 to 15), which the app never builds.
package di;

public abstract class ServiceLocator {
    public static ServiceLocator instance;

    public abstract Object get(Class type);
}
