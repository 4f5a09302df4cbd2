/*
 * Callbacks that the visit info dialog's buttons call on its parent fragment or, if that does not
 * implement them, on its activity.
 */
package itinerary;

public interface VisitActionListener {

    public void onDownloadVisit(int visitId);

    public void onMoreInfo(int visitId, int subjectId, int position, boolean hasPicture, String subjectType, int periodTypeId);

    public void onAddRating(int visitId);

    public void onEditRating(int visitId);
}
