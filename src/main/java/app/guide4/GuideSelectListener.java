/*
 * GuideDialogFragment calls this on its parent fragment or activity when a guide is tapped.
 */
package app.guide4;

import androidx.annotation.NonNull;

public interface GuideSelectListener
{
   void onGuideSelected( int viewId, int order, int travelId, @NonNull String guideSku, int dayNumber );
}
