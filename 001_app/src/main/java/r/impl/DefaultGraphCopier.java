package r.impl;

import app.graph.Edge;
import app.graph.GraphWrapper;
import app.graph.Node;
import r.base.GraphCopier;

/**
 * Copies the structure only: a new node, or a new edge between the given ends.
 */
public class DefaultGraphCopier implements GraphCopier
{
    public Node copyNode(GraphWrapper graph, Node template)
    {
        return graph.newNode();
    }

    public Edge copyEdge(GraphWrapper graph, Node source, Node target, Edge template)
    {
        return graph.newEdge(source, target);
    }
}
