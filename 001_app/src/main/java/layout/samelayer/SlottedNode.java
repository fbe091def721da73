package layout.samelayer;

import app.layout.orthogonal.NodeSlot;

/**
 * Node info that keeps the node's slot.
 */
interface SlottedNode
{
    NodeSlot slot();

    void setSlot(NodeSlot slot);
}
