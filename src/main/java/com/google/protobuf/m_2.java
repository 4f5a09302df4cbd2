package com.google.protobuf;

/**
 * Leaf rope node holding bytes.
 */
public abstract class m_2 extends RopeNode {
    public abstract boolean isEmpty();
}
