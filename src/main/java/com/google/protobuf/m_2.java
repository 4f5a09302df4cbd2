package com.google.protobuf;

/**
 * Leaf rope node holding bytes.
 */
public abstract class m_2 extends n_2 {
    public abstract boolean isEmpty();
}
