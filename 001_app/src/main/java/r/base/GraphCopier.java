package r.base;

import app.graph.Edge;
import app.graph.GraphWrapper;
import app.graph.Node;

/**
 * Copies single nodes and edges into another graph.
 */
public interface GraphCopier
{
    Node copyNode(GraphWrapper graph, Node template);

    Edge copyEdge(GraphWrapper graph, Node source, Node target, Edge template);
}
