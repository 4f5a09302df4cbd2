/*
 * A CallbackDialog that adds nothing and inherits result routing unchanged.
 */
package app.dialog2;

public class EmptyDialog extends CallbackDialog {

}
