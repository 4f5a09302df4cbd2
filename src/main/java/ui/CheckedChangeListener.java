/*
 * Marker subtype of the platform's checked-change listener; it adds no methods.
 */
package ui;

public interface CheckedChangeListener extends android.widget.CompoundButton.OnCheckedChangeListener
{
}
