/*
 * Abstract type that adds no members to EventSourceBase.
 */
package base;

public abstract class BaseEventHandler extends EventSourceBase
{
}
