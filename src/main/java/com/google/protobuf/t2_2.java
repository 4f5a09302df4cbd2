package com.google.protobuf;

/**
 * Inner rope node: e is the left part, f the right part, t the depth of the tree under it.
 */
public final class t2_2 extends n_2 {
    public final n_2 e;
    public final n_2 f;
    public final int t;

    public t2_2(n_2 left, n_2 right, int depth) {
        this.e = left;
        this.f = right;
        this.t = depth;
    }
}
