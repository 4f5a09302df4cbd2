// Plain stand-in for a library component (not yet identified) looked up through di.ServiceLocator, named by
// app/content/wrapper/TypedHolder (kinds 13 to 15), which the app never builds.
package di;

public interface AccountProvider {
}
