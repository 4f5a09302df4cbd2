/*
 * Abstract class that declares no members of its own.
 */
package base;

public abstract class AbstractRegistry
{
}
