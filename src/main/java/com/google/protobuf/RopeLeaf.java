package com.google.protobuf;

/**
 * Leaf rope node holding bytes.
 */
public abstract class RopeLeaf extends RopeNode {
    public abstract boolean isEmpty();
}
