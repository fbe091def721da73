package app.view.port;

import app.graph.EdgeCursor;
import app.graph.Node;

/**
 * Hands the edges of a node to the walker, one by one, until halted.
 */
final class EdgeInfo implements TraversalStep
{
    private final HierarchyWalker walker;
    private final EdgeCursor edges;

    EdgeInfo(HierarchyWalker walker, Node node)
    {
        this.walker = walker;
        edges = node.edges();
    }

    public boolean advance()
    {
        for (; edges.ok(); edges.next()) {
            if (!walker.haltRequests.isEmpty()) {
                return false;
            }
            walker.visitEdge(edges.edge());
        }
        return true;
    }
}
