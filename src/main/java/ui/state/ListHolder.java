/*
 * Holds a raw ArrayList reference that starts out null.
 */
package ui.state;

import java.util.ArrayList;

public final class ListHolder {
  public ArrayList items;
}
