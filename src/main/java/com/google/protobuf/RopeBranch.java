package com.google.protobuf;

/**
 * Inner rope node: the left part, the right part and the depth of the tree under it.
 */
public final class RopeBranch extends RopeNode {
    public final RopeNode left;
    public final RopeNode right;
    public final int depth;

    public RopeBranch(RopeNode left, RopeNode right, int depth) {
        this.left = left;
        this.right = right;
        this.depth = depth;
    }
}
