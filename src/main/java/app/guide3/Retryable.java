/*
 * Implemented by fragments that handleLoginResponse asks to retry after a status 240 reply.
 */
package app.guide3;

public interface Retryable {

    void retryOnNetwork();
}
