// Stand-in for a library internal (not public) named by app/login/session/LocationRequestCallback, which only
// holds an array of them: plain type, the app never builds it.
package t1;

public final class e_2 {
}
