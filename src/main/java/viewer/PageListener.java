package viewer;

/**
 * Told when the viewer moves to another page.
 */
public interface PageListener {

    void onItemSelected(PageItem item);
}
