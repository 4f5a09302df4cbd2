/*
 * Shows a gallery of images that belong to one user and group, taken from a list of chat entries
 * passed in the fragment arguments. onCreate reads userId and groupId from the arguments. Every
 * other method uses them to find the image directory, so onCreate must run first. getPictureList
 * turns entries that carry an image file name into gallery items and records which one to select.
 * The other methods check for, display or share files in that directory.
 */
package app.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velbevik.dao.model.container.travel.StringHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.chat7.ChatEntry;
import app.gallery2.GalleryItem;
import app.gallery3.ImageGalleryFragment;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import share.ShareHelper;
import ui.ImageLoader;

public class GalleryFragment extends ImageGalleryFragment {
    public int userId; public int groupId;
    @Override
    public final boolean hasLocalPicture(String title) {
        // The file is looked up under the directory for the current userId and groupId, joined to
        // title with a slash.
        String dir = AppContextHelper.getInstance(getContext()).getImageDirectory(userId, groupId);
        File f = new File(StringHelper.concatThree(dir, "/", title));
        return f.exists();
    }
    @Override
    public final void showPicture(GalleryItem item) {
        Context context = getContext();
        String dir = AppContextHelper.getInstance(context).getImageDirectory(userId, groupId);
        // The image is drawn into the inherited imageView from the same per-user, per-group
        // directory.
        ImageLoader.loadImageWithPath(item.title, item.label, dir, imageView);
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Both ids are read here and only here; the directory lookups in the other methods depend
        // on them.
        userId = TravelUtils.getIntCompat(args, "userId");
        groupId = TravelUtils.getIntCompat(args, "groupId");
    }
    @Override
    public final List getPictureList() {
        List data = new ArrayList();
        List<ChatEntry> chatThreads = TravelUtils.getParcelableArrayListCompat(getArguments(), "KY_DATA");
        // A missing KY_DATA list yields an empty gallery, and selectedIndex is left untouched.
        if (chatThreads==null) {
            return data;
        }
        String currentSelection = getArguments().getString("current_selection");
        boolean defaultSelectionBlank = AppUtils.isBlank(currentSelection);
        // index counts only the entries that get an item, so selectedIndex is a position in the
        // returned list. The GalleryItem itself keeps i, the position in the full entry list.
        // Example: with entries [no image, image named "B"] and current_selection "b", one item
        // GalleryItem(1, ...) is returned and selectedIndex becomes 0.
        int index = 0;
        for (int i = 0; i < chatThreads.size(); i++){
            ChatEntry threadInfo = chatThreads.get(i);
            boolean hasName = !AppUtils.isBlank(threadInfo.getImageFileName());
            if (hasName) {
                data.add(new GalleryItem(i, threadInfo.getImageFileName()));
                if (!defaultSelectionBlank) {
                    // The match is case-insensitive. If several entries match, the last one wins.
                    // If none match, selectedIndex keeps its previous value.
                    if (currentSelection.equalsIgnoreCase(threadInfo.chatName)) {
                        selectedIndex = index;
                    }
                }
                index++;
            }
        }
        return data;
    }
    @Override
    public final Intent createShareIntent(String imageName) {
        Context context = getContext();
        String dir = AppContextHelper.getInstance(context).getImageDirectory(userId, groupId);
        File f = new File(StringHelper.concatThree(dir, "/", imageName));
        // When the file exists, the share intent points at its full path.
        if (f.exists()) {
            return ShareHelper.createShareImageIntent(context, dir + "/" + imageName, null);
        } else {
            // When the file is missing, a bare ACTION_SEND intent with an image MIME type and
            // nothing attached is returned.
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            return shareIntent;
        }
    }
}
