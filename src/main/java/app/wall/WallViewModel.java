/*
 * Builds the list shown on the wall screen from two Firestore listeners: the thread map from
 * WallListener and the member list from TripMemberListener. rebuildItems reads their current
 * values and runs whenever RefreshObserver sees a change. It writes a new list in order: an
 * offline header when there is no connection, the wall entry, then members under section headers
 * with their unread state. wallId, userId and both listeners are public fields set from outside
 * and read on every rebuild.
 */
package app.wall;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.chat.ChatThread2;
import app.chat.UserProfile;
import app.chat7.NamedUserProfile;
import app.compat.ColorUtils;
import app.util5.AppUtils;

import com.alivetravel.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WallViewModel extends AndroidViewModel
{
    public String wallId;

    public String userId;

    // offline header, wall entry, section headers and trip members
    public final MutableLiveData<ArrayList<NamedUserProfile>> items = new MediatorLiveData<ArrayList<NamedUserProfile>>();

    public WallListener wallListener;

    public TripMemberListener memberListener;

    /** The items list itself: merges both listeners; observing it keeps them running. */
    public final MediatorLiveData mediator = (MediatorLiveData) items;
    
    public WallViewModel(Application application)
    {
        super(application);
    }

    @SuppressWarnings("unchecked")
    public final void rebuildItems()
    {
        ArrayList<NamedUserProfile> items2 = new ArrayList<NamedUserProfile>();

        Application context = getApplication();

        boolean offline = !util.AppUtils.hasInternetConnection(context);

        // show the offline header first if needed
        if (offline)
        {
            NamedUserProfile offlineHeader = new NamedUserProfile("-34");

            offlineHeader.active = true;

            items2.add(offlineHeader);
        }

        // Both the wall entry and the whole member section depend on this flag. With no listener
        // or an empty thread map, only the offline header can appear.
        boolean hasWall = wallListener != null && !AppUtils.isEmptyMap((Map)wallListener.getValue());

        ChatThread2 wall = hasWall ? null : null;

        if (hasWall)
        {
            wall = ((HashMap<String, ChatThread2>)wallListener.getValue()).get(wallId);
        }

        // The wall entry needs a thread stored under wallId with isWall() true. starred marks that
        // the last created message differs from the one the user last read. rank carries a color:
        // the normal destructive color online, the pressed one offline.
        if (wall != null && wall.isWall())
        {
            // one item
            NamedUserProfile wallUser = new NamedUserProfile(wallId, new UserProfile(wall), false, -20, true);

            // any pending messages?
            boolean starred = !AppUtils.isBlank(wall.lastCreatedMessage) && !wall.lastCreatedMessage.equalsIgnoreCase(wall.getLastReadMessageId(AppUtils.parseIntObject(userId)));

            final int color = ColorUtils.getColor(context, R.color.buttonDestructiveColor), color2 = ColorUtils.getColor(context, R.color.buttonDestructiveColor_pressed);

            // show pressed color if offline
            int unreadColor = util.AppUtils.hasInternetConnection(context) ? color : color2;

            wallUser.starred = starred;

            wallUser.rank = unreadColor;

            items2.add(wallUser);
        }

        ArrayList<NamedUserProfile> members = memberListener != null ? (ArrayList<NamedUserProfile>)memberListener.getValue() : null;

        final boolean empty = AppUtils.isEmptyList(members);

        NamedUserProfile lastSection = null;

        // A header is added whenever the verified flag changes from the previous member. So
        // verified, verified, guest, verified gives -30, two members, -31, the guest, then -30
        // again and the last member.
        for (int pos = 0; hasWall && !empty && pos < members.size(); pos++)
        {
            NamedUserProfile member = members.get(pos).clone();

            // verified user
            if (member.verified)
            {
                // create this section if not there
                if (lastSection == null || !lastSection.verified)
                {
                    lastSection = new NamedUserProfile("-30");

                    lastSection.verified = true;

                    lastSection.muted = true;

                    items2.add(lastSection);
                }
            }

            else
            {
                // create a guest section
                if (lastSection == null || lastSection.verified)
                {
                    lastSection = new NamedUserProfile("-31");

                    lastSection.verified = false;

                    lastSection.muted = true;

                    items2.add(lastSection);
                }
            }

            int color = 0, color2 = 0;
            
            String uid = userId;

            String key = null;
            
            // starred and rank are reset first, so a member with no thread under wallId shows as
            // not starred with rank -1.
            member.starred = false;

            member.rank = -1;

            Map<String, Map<String, Object>> threads = member.threads;

            if (AppUtils.isEmptyMap(threads))
            {
                items2.add(member);

                continue;
            }

            Map<String, Object> threads2 = threads.get(wallId);

            if (AppUtils.isEmptyMap(threads2))
            {
               items2.add(member);

               continue;
            }

            // Each entry key other than wallId names a thread in the wall map. Entries whose
            // thread or users map is missing are skipped.
            for (Map.Entry<String, Object> entry3 : threads2.entrySet())
            {
                key = entry3.getKey();

                if (key.equalsIgnoreCase(wallId))
                {
                    continue;
                }

                // current user
                uid = userId;

                // wallListener is non-null here because the loop only runs when hasWall is true.
                ChatThread2 thread = ((HashMap<String, ChatThread2>)wallListener.getValue()).get(key);

                if (thread == null)
                {
                    continue;
                }

                Map<String, Map<String, Object>> users = thread.getUsers();

                if (AppUtils.isEmptyMap(users))
                {
                    continue;
                }

                // Starred needs both the member, looked up by its name, and the current user to be
                // in the thread's users. It also needs a last created message that differs from
                // the one the user last read.
                Map<String, Object> user = users.get(member.name), current = users.get(uid);

                // any pending messages?
                boolean starred = user !=  null && current != null && !AppUtils.isBlank(thread.lastCreatedMessage) && !thread.lastCreatedMessage.equalsIgnoreCase(thread.getLastReadMessageId(AppUtils.parseIntObject(uid)));

                color = ColorUtils.getColor(context, R.color.buttonDestructiveColor);
                color2 = ColorUtils.getColor(context, R.color.buttonDestructiveColor_pressed);

                // show pressed color if offline
                int unreadColor = util.AppUtils.hasInternetConnection(context) ? color : color2;

                // Each matching thread overwrites starred and rank, so the last one iterated
                // decides the member's state.
                member.starred = starred;

                member.rank = unreadColor;
            }

            items2.add(member);
        }

        // Publishing the new list notifies the observers of items.
        items.setValue(items2);
    }
}
