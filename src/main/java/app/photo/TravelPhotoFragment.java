/*
 * Shows, in a gallery, the images attached to a list of ChatEntry objects passed in the fragment's
 * arguments, reading each file from the travel folder chosen by the travelId argument.
 * getPictureList keeps only entries that have an image file name and sets the starting index from
 * the current_selection argument. showPicture, hasLocalPicture and createShareIntent all build
 * paths as travel path, slash, file name. onCreate must run first so that travelId is set.
 */
package app.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velbevik.dao.model.container.travel.StringHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.chat7.ChatEntry;
import app.datepicker.TripUtils;
import app.gallery2.GalleryItem;
import app.gallery3.ImageGalleryFragment;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import ui.ImageLoader;

public class TravelPhotoFragment extends ImageGalleryFragment {
   /**
    * Read from the arguments in onCreate and stays 0 until then.
    */
   public int travelId;

   @Override
   public final boolean canShare() {
      return true;
   }

   @Override
   public final Intent createShareIntent(String fileName) {
      Context context = this.getContext();
      String travelPath = AppContextHelper.getInstance(context).getTravelPath(this.travelId);
      // If the file exists locally, a share intent for that path is built.
      if (new File(StringHelper.concatThree(travelPath, "/", fileName)).exists()) {
         return TripUtils.createShareImageIntent(context, travelPath + "/" + fileName, null);
      } else {
         // No local copy: fall back to a plain image share intent
         Intent intent = new Intent("android.intent.action.SEND");
         intent.setType("image/*");
         return intent;
      }
   }

   @Override
   public final boolean hasLocalPicture(String fileName) {
      String travelPath = AppContextHelper.getInstance(this.getContext()).getTravelPath(this.travelId);
      return new File(StringHelper.concatThree(travelPath, "/", fileName)).exists();
   }

   @Override
   public final List getPictureList() {
      ArrayList items = new ArrayList();
      Bundle arguments = this.getArguments();
      ArrayList threads = TravelUtils.getParcelableArrayListCompat(arguments, "KY_DATA");
      // With no KY_DATA list, the gallery is empty and selectedIndex is left unchanged.
      if (threads == null) {
         return items;
      } else {
         String selection = this.getArguments().getString("current_selection");
         boolean noSelection = AppUtils.isBlank(selection);
         // shownIndex counts only entries that have an image, so it is the item's position in the
         // returned list, while index is its position in the input. For example, inputs [no image,
         // image, image] give GalleryItems with ids 1 and 2 at list positions 0 and 1.
         int shownIndex = 0;

         for(int index = 0; index < threads.size(); ++index) {
            ChatEntry thread = (ChatEntry)threads.get(index);
            if (!AppUtils.isBlank(thread.getImageFileName())) {
               int nextShownIndex = shownIndex + 1;
               GalleryItem item = new GalleryItem(index, thread.getImageFileName());
               items.add(item);
               if (!noSelection) {
                  String chatName = thread.chatName;
                  // The match ignores case. When several entries match, the last one wins, because
                  // each match overwrites selectedIndex.
                  if (selection.equalsIgnoreCase(chatName)) {
                     this.selectedIndex = shownIndex;
                  }
               }

               shownIndex = nextShownIndex;
            }
         }

         return items;
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle arguments = this.getArguments();
      this.travelId = TravelUtils.getIntCompat(arguments, "travelId");
   }

   @Override
   public final void showPicture(GalleryItem item) {
      String title = item.title;
      String label = item.label;
      String travelPath = AppContextHelper.getInstance(this.getContext()).getTravelPath(this.travelId);
      // The image is loaded from the travel folder for the current travelId into the gallery's
      // image view.
      ImageLoader.loadImageWithPath(title, label, travelPath, this.imageView);
   }
}
