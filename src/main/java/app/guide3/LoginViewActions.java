/*
 * Contract for a view that can show and hide a loading state.
 */
package app.guide3;

public interface LoginViewActions {

    void showLoading();

    void hideLoading();
}
