package x1;

/**
 * The two no-argument hooks that app.helpers.AppUtils implements.
 */
public interface j1_2 {

    void a();

    void b();
}
