package com.google.protobuf;

/**
 * Inner rope node: e is the left part, f the right part, t the depth of the tree under it.
 */
public final class RopeBranch extends RopeNode {
    public final RopeNode e;
    public final RopeNode f;
    public final int t;

    public RopeBranch(RopeNode left, RopeNode right, int depth) {
        this.e = left;
        this.f = right;
        this.t = depth;
    }
}
