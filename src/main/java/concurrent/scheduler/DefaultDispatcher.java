/*
 * Final subclass of BaseDispatcher that inherits all behavior, declaring nothing.
 */
package concurrent.scheduler;

import oy.BaseDispatcher;

public final class DefaultDispatcher extends BaseDispatcher
{
}
