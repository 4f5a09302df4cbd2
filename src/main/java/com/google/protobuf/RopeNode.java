package com.google.protobuf;

/**
 * A node of a rope of byte pieces: a RopeBranch joins two nodes, a RopeLeaf holds bytes (see s2_2).
 */
public abstract class RopeNode {
}
