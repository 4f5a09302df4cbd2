/*
 * Observer that turns a change from either wall listener into a full rebuild of WallViewModel's
 * items. Type 0 expects the thread map and any other type the member list. The payload is only
 * cast, since rebuildItems reads both listeners' current values itself.
 */
package app.wall;

import androidx.lifecycle.Observer;

import app.chat.ChatThread2;
import app.chat7.NamedUserProfile;

import java.util.ArrayList;
import java.util.HashMap;

public final class RefreshObserver implements Observer
{
    public final int type;

    public final WallViewModel vm;
    
    public RefreshObserver(WallViewModel _vm, int _type)
    {
        type = _type;

        vm = _vm;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onChanged(Object obj)
    {
        switch(type)
        {
            case 0:
            {
                // A non-null value of another class throws ClassCastException at this cast.
                final HashMap<String, ChatThread2> map = (HashMap<String, ChatThread2>)obj;

                vm.rebuildItems();

                break;
            }

            default:
            {
                final ArrayList<NamedUserProfile> list = (ArrayList<NamedUserProfile>)obj;

                vm.rebuildItems();

                break;
            }
        }
    }
}
