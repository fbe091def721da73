package r.F.traversal;

import app.graph.Edge;
import app.graph.Node;

/**
 * Called for each node a walk reaches, and for the edges it passes.
 */
public interface NodeVisitor
{
    void visitNode(Node node);

    default void visitEdge(Edge edge)
    {
    }
}
