/*
 * Base class holding an array of shared-flow slots, a count and a next index.
 */
package app.flow;

import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot;

public abstract class SlotBuffer {

    public AbstractSharedFlowSlot[] slots;
    public int size;
    public int nextIndex;
}
