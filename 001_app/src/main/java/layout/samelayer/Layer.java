package layout.samelayer;

import app.graph.Chain;
import app.graph.EdgeList;

/**
 * One layer: its nodes in order, the edges that belong to it and its type (1 for layers whose edges
 * are not routed here).
 */
class Layer
{
    private final int type;
    private final Chain nodes = new Chain();
    private final EdgeList edges = new EdgeList();

    Layer(int type)
    {
        this.type = type;
    }

    int type() { return type; }
    Chain getNodes() { return nodes; }
    Chain nodes() { return nodes; }
    EdgeList edges() { return edges; }
}
