/*
 * Declares a single operation, execute, that takes no input and returns nothing.
 */
package app.guide.action;

public interface Action
{
	void execute();
}
