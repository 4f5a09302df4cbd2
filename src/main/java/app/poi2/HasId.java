/*
 * Exposes an integer identifier and declares nothing else.
 */
package app.poi2;

public interface HasId {
    int getId();
}
