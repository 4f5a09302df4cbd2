/*
 * Callback for an action a child asks its host to handle; BaseRepositoryFactory relays it to its
 * own parent.
 */
package picture.viewer;

public interface ParentActionListener {
    void onParentAction();
}
