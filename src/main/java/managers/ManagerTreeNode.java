package managers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import app.bridge.SwitchedTask;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The request managers of all fragments below a fragment manager, found through the owner's lifecycle map. */
public final class ManagerTreeNode implements RequestManagerTreeNode {
    private final SwitchedTask owner;
    private final FragmentManager childFragmentManager;
    private final int kind;

    public ManagerTreeNode(SwitchedTask owner, FragmentManager childFragmentManager, int kind) {
        this.owner = owner;
        this.childFragmentManager = childFragmentManager;
        this.kind = kind;
    }

    @Override
    public Set<RequestManager> getDescendants() {
        Set<RequestManager> result = new HashSet<>();
        collect(childFragmentManager, result);
        return result;
    }

    private void collect(FragmentManager fragmentManager, Set<RequestManager> result) {
        Map<?, ?> managers = (Map<?, ?>) owner.first;
        for (Fragment child : fragmentManager.getFragments()) {
            collect(child.getChildFragmentManager(), result);
            Object manager = managers.get(child.getLifecycle());
            if (manager != null) {
                result.add((RequestManager) manager);
            }
        }
    }
}
