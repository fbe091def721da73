package layout.samelayer;

import app.graph.ListCell;
import app.graph.Node;
import diagram.geom.Rect;

/**
 * What the layered layout knows about a node: its type (0 a normal node; others for helper nodes
 * such as 1 for chain nodes and 15 for free port nodes, which stand for their owner), its layer and
 * position in it, its same-layer edges and its stored box.
 */
interface NodeInfo
{
    byte getType();

    default byte type() { return getType(); }

    int getPosition();

    default int position() { return getPosition(); }

    int getLayer();

    default int layer() { return getLayer(); }

    default int layerId() { return getLayer(); }

    Node getOwner();

    int getPriority();

    PortSlot getPortSlot();

    int edgeCount();

    /** The first cell of the node's same-layer edges, or null. */
    ListCell edges();

    Rect getSize();
}
