/*
 * Holds a linked list, a capacity and a count, with no methods.
 */
package app.queue;

import java.util.LinkedList;

public final class BoundedQueue {
    public LinkedList items;
    public int capacity;
    public int count;
}
