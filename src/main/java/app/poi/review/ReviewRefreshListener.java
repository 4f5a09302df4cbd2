/*
 * Lets a host reload its review data after a review is saved.
 */
package app.poi.review;

public interface ReviewRefreshListener
{
    public void refresh();
}
