/*
 * Abstract task type that adds no members to TripBase.
 */
package base;

import app.trip2.TripBase;

public abstract class AbstractBaseTask extends TripBase
{
}
