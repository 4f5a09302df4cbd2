/*
 * Single no-argument completion callback with no result value.
 */
package ui;

public interface SimpleCallback
{

	void onDone();
}
