package com.google.protobuf;

/**
 * Inner rope node: e is the left part, f the right part, t the depth of the tree under it.
 */
public final class t2_2 extends RopeNode {
    public final RopeNode e;
    public final RopeNode f;
    public final int t;

    public t2_2(RopeNode left, RopeNode right, int depth) {
        this.e = left;
        this.f = right;
        this.t = depth;
    }
}
