/*
 * Callback for data changes, either everything or one item by id.
 */
package app.database;

public interface ChangeListener {

	public void onChanged();

	public void onItemChanged(Integer id);

}
