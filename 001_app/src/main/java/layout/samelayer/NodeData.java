package layout.samelayer;

import app.graph.Edge;
import app.graph.Node;

/**
 * What the layered layout keeps for a node; its kind tells which sort of node it is.
 */
interface NodeData
{
    byte getKind();

    Node getNode();

    Edge getEdge();

    Object getOwner();
}
