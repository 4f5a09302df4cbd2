/*
 * Builds a tree of multipart request parts: a kind-0 node holds a list of child nodes and a kind-1
 * node holds one Part. showFn walks the tree depth-first and collects each leaf Part into the
 * given result in insertion order.
 */
package app.net.http;

import java.util.ArrayList;

import okhttp3.MultipartBody.Part;

/**
 * A node holding either a single value or a list of child nodes.
 */
public final class TreeNode {
  public final int kind;
  public final Object value;
  public TreeNode(Part value) {
    this.kind = 1;
    this.value = value;
  }
  public TreeNode() {
    this.kind = 0;
    this.value = new ArrayList<TreeNode>();
  }
  /**
   * Only valid on a kind-0 node, because the cast of a leaf's Part value to a list throws
   * ClassCastException.
   */
  public void add2(Part valueToAdd) {
    ArrayList<TreeNode> listVal = (ArrayList<TreeNode>)value;
    listVal.add(new TreeNode(valueToAdd));
  }
  public final void showFn(io.grpc.okhttp.internal.f_2 result) {
    switch(kind) {
      case 1:
        Part leafValue = (Part)value;
        ((ArrayList) result.d).add(leafValue);
        break;
      case 0:
        ArrayList<TreeNode> listVal2 = (ArrayList<TreeNode>)value;
        for (TreeNode child : listVal2) {
          child.showFn(result);
        }
        break;
    }
  }
}
