/*
 * Extends SKRouteAdvice without changing its state: the constructor forwards all fifteen arguments
 * unchanged to the superclass.
 */
package app.poi2;

import com.zentatec.ngx.routing.SKRouteAdvice;

import itinerary.model.TurnDirection;

public final class TurnAdvice extends SKRouteAdvice {

    /**
     * The only added field; the constructor does not set it, so it stays null until assigned
     * elsewhere.
     */
    public TurnDirection routeInfo;

    public TurnAdvice(int distanceFromPrevToStart, int distanceToNextAdvice, int distanceToDest, int routeItemIndexToStart, int routeItemIndex3dId, int yardBlocks, String string0, String string1, String string2, double type0, double type1, String[] stringArray, int angleBottomFront, int angleStraightTurn, int angleLeftRight) {
        super(distanceFromPrevToStart, distanceToNextAdvice, distanceToDest, routeItemIndexToStart, routeItemIndex3dId, yardBlocks, string0, string1, string2, type0, type1, stringArray, angleBottomFront, angleStraightTurn, angleLeftRight);
    }

}
