package jobs.expenses;

/** Drops the app's singletons kept by Robolectric between tests (jobs.start.Fresh.state). */
final class Start {
    private Start() {
    }

    static void fresh() throws Exception {
        java.lang.reflect.Method state = Class.forName("jobs.start.Fresh").getDeclaredMethod("state");
        state.setAccessible(true);
        state.invoke(null);
    }
}
