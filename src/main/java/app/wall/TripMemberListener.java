/*
 * Keeps a sorted list of trip members from a Firestore query of user profiles, published through
 * the listener's value for WallViewModel to read. Each query snapshot copies the current list,
 * applies every document change to the copy, sorts it with the comparator and publishes it with
 * setValue. The current user and profiles without a uid are left out. Each member records whether
 * it leads the tour and its login flag for that tour.
 */
package app.wall;

import app.chat.UserProfile;
import app.chat7.NamedUserProfile;
import app.live.FirestoreListenerBase;
import app.sort.SortComparator;
import app.util5.AppUtils;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class TripMemberListener extends FirestoreListenerBase
{
    public final String tourId;
    
    public final String currentUserId;
    
    // used to sort the list
    public final SortComparator comparator = new SortComparator(1);
    
    /**
     * currentUserId is excluded from the list; tourId selects the leader flag and the login entry.
     */
    public TripMemberListener(String _userId, String _tourId, Query _query)
    {
        super(_query);
        
        tourId = _tourId;
        
        currentUserId = _userId;
    }
    
    @SuppressWarnings("unchecked")
    // Registered on a query, so no single-document snapshot ever arrives.
    @Override
    public final void onSnapshot(DocumentSnapshot snapshot)
    {
    }

    @Override
    public final void onQuerySnapshot(boolean empty, QuerySnapshot querySnapshot)
    {
        // Edits go into a new list of clone() results, so the list getValue() returned is left
        // unchanged until setValue() publishes the replacement.
        List<NamedUserProfile> newUserList = (List<NamedUserProfile>)getValue();
        
        // No value yet, as on the first snapshot, means starting from an empty list.
        if (newUserList == null)
        {
            newUserList = new ArrayList<>();
        }
        else
        {
            final List<NamedUserProfile> userList = new ArrayList<>(newUserList.size());
            
            for (final NamedUserProfile userProfile : newUserList)
            {
                userList.add(userProfile.clone());
            }
            
            newUserList = userList;
        }
        
        // New members are numbered after the existing ones: with 3 members already listed, the
        // first member built in this batch gets 4 and the next gets 5. The counter also advances
        // for removed documents.
        int pos = newUserList.size() + 1;
        
        for (final DocumentChange docChange : querySnapshot.getDocumentChanges())
        {
            // A stop in mid-batch returns before setValue(), so a partly applied batch is never
            // published.
            if (!running)
            {
                return;
            }
            
            final QueryDocumentSnapshot document = docChange.getDocument();
            
            if (!document.exists())
            {
                continue;
            }
            
            UserProfile userProfile = null;
            
            // A document that cannot be converted is reported through recordCrash and skipped, and
            // the rest of the batch still applies.
            try
            {
                userProfile = document.toObject(UserProfile.class);
            }
            
            catch (final Exception ignore)
            {
                AppUtils.recordCrash(ignore, true);
                
                continue;
            }
            
            // The uid is compared ignoring case, and a blank uid is skipped too.
            final String uid2 = userProfile.uid;
            
            // skip the current user
            if (currentUserId.equalsIgnoreCase(uid2) || AppUtils.isBlank(userProfile.uid))
            {
                continue;
            }
            
            final boolean isTourLeader = userProfile.isTourLeader(tourId);
            
            final NamedUserProfile member = new NamedUserProfile(document.getId(), userProfile, isTourLeader, pos++, false);
            
            final Map<String, Boolean> hasLoggedIn = member.hasLoggedIn;
            
            Boolean go = null;
            
            // members without a login entry for this tour count as logged in
            member.archived = hasLoggedIn == null || (go = hasLoggedIn.get(tourId)) == null || go;
            
            switch (docChange.getType())
            {
                case ADDED:
                case MODIFIED:
                {
                    // indexOf and remove match by NamedUserProfile.equals, so a changed member
                    // replaces the matching entry in place. A member with no match is appended.
                    final int _pos = newUserList.indexOf(member);
                    
                    if (_pos != -1)
                    {
                        newUserList.remove(member);
                        
                        newUserList.add(_pos, member);
                    }
                    
                    else
                    {
                        newUserList.add(member);
                    }
                    
                    break;
                }
                
                case REMOVED:
                {
                    // Removing a member that is not in the list leaves the list unchanged.
                    newUserList.remove(member);
                    
                    break;
                }
                
                default:
                {
                    break;
                }
            }
        }
        
        // Sorting runs after all changes, so the published order comes from the comparator, not
        // from insertion order.
        Collections.sort(newUserList, comparator);
        
        setValue(newUserList);
    }
}
