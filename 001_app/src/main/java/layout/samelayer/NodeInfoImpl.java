package layout.samelayer;

import app.graph.EdgeList;
import app.graph.ListCell;
import app.graph.Node;
import app.layout.orthogonal.NodeSlot;
import diagram.geom.Rect;

class NodeInfoImpl extends NodeBounds implements NodeInfo, SlottedNode
{
    byte type;
    int position, layer, priority;
    Node owner;
    PortSlot portSlot;
    NodeSlot slot = NodeSlot.EMPTY;
    final EdgeList edges = new EdgeList();

    public byte getType() { return type; }
    public int getPosition() { return position; }
    public int getLayer() { return layer; }
    public Node getOwner() { return owner; }
    public int getPriority() { return priority; }
    public PortSlot getPortSlot() { return portSlot; }
    public int edgeCount() { return edges.size(); }
    public ListCell edges() { return edges.firstCell(); }
    public Rect getSize() { return new Rect(x, y, width, height); }
    public NodeSlot slot() { return slot; }
    public void setSlot(NodeSlot slot) { this.slot = slot; }

    NodeSlot getNodeSlot() { return slot; }
}
