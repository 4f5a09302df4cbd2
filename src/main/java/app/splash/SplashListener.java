package app.splash;

/** The steps of the splash screen: go on with the launch, hide its content, move to the next screen. */
public interface SplashListener {
    void onProceed();

    void hideContent();

    void navigateNext();
}
