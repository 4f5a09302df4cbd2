/*
 * Iterates either the leaves of a rope tree or a tree of nested iterators, keeping all of its
 * state in three fields set by the constructors. `c` holds what comes next: a leaf in rope mode,
 * or the iterator currently being drained in nested mode. `b` holds the stack that lets the walk
 * climb back up. hasNext and next read these fields, and remove is rejected in both modes.
 */
package com.google.protobuf

import java.util.AbstractCollection
import kotlin.Any
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.NoSuchElementException
import tree.ChildIterators

/**
 * Two modes, fixed by the constructor. With a == 0 it yields the RopeLeaf values reached through RopeBranch
 * left/right links, leftmost first. With a == 1 it walks nested iterators depth-first, keeping suspended
 * parents in `b`.
 */
class s2_2 : MutableIterator<Any?> {
    /**
     * Mode flag, set once by a constructor; hasNext, next and remove all branch on it.
     */
    @JvmField
    val a: Int

    /**
     * In rope mode, an ArrayDeque of branches whose right side has not yet been visited, or null
     * when the root is a leaf.
     */
    @JvmField
    val b: AbstractCollection<Any?>?

    @JvmField
    var c: Any?

    constructor(iterator: Iterator<*>) {
        this.a = 1
        this.b = ArrayList<Any?>()
        this.c = iterator
    }

    /**
     * Pushes the node and every RopeBranch along its left chain. `c` becomes the leftmost non-RopeBranch node.
     */
    constructor(node: RopeNode) {
        this.a = 0
        if (node is RopeBranch) {
            val deque = ArrayDeque<Any?>(node.depth)
            this.b = deque
            deque.push(node)
            var left = node.left
            while (left is RopeBranch) {
                deque.push(left)
                left = left.left
            }
            this.c = left as RopeLeaf?
        } else {
            this.b = null
            this.c = node as RopeLeaf?
        }
    }

    override fun hasNext(): Boolean {
        when (this.a) {
            0 -> return (this.c as RopeLeaf?) != null
            else -> return (this.c as Iterator<*>).hasNext()
        }
    }

    override fun remove() {
        when (this.a) {
            0 -> throw UnsupportedOperationException()
            else -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
        }
    }

    override fun next(): Any? {
        when (this.a) {
            0 -> return this.a()
            else -> {
                // Each element is returned before its children, and a non-empty child iterator
                // suspends the current one, so the order is depth-first preorder. For a root
                // holding A (with child A1) and B, next yields A, A1, B.
                val next = (this.c as Iterator<*>).next()
                val children = ChildIterators.provider.invoke(next) as Iterator<*>?
                val list = this.b as ArrayList<Any?>
                if (children != null && children.hasNext()) {
                    list.add(this.c as Iterator<*>)
                    this.c = children
                } else {
                    // Climb back up until an ancestor still has elements
                    while (!(this.c as Iterator<*>).hasNext() && !list.isEmpty()) {
                        this.c = list.last() as Iterator<*>
                        list.removeLast()
                    }
                }
                return next
            }
        }
    }

    /**
     * Returns the current leaf and moves `c` to the next one. It pops the nearest branch, follows
     * that branch's right child down the left links to a leaf, and repeats while that leaf is
     * empty. For branch(L1, branch(L2, L3)) the calls return L1, L2, L3; after L3 the stack is
     * empty, so `c` becomes null and hasNext turns false.
     */
    fun a(): RopeLeaf {
        val current = this.c as RopeLeaf?
        if (current == null) {
            throw NoSuchElementException()
        }
        var value: RopeLeaf?
        do {
            val deque = this.b as ArrayDeque<Any?>?
            if (deque == null || deque.isEmpty()) {
                value = null
                break
            }
            var right = (deque.pop() as RopeBranch).right
            while (right is RopeBranch) {
                deque.push(right)
                right = right.left
            }
            value = right as RopeLeaf
        } while (value.isEmpty())
        this.c = value
        return current
    }
}
