/*
 * Plain holder pairing a label with an item list and map point.
 */
package app.selection.model;

import app.weather.MapPoint;

import java.util.ArrayList;

public final class SelectionItem {
    public String label;
    public ArrayList items;
    public MapPoint model;

}
