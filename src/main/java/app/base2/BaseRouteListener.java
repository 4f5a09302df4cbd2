/*
 * Abstract class that adds no members to the DbUtils it extends.
 */
package app.base2;

import app.datepicker.DbUtils;

public abstract class BaseRouteListener extends DbUtils {
}
