package app.view.port;

import java.util.Collection;

import app.graph.Edge;
import app.graph.Node;

/**
 * Collects the nodes reached from the start nodes: no edge leads into a start node, and the start
 * nodes themselves are not collected.
 */
class CollectionsTraversal extends CollectionTraversal
{
    private final Collection startNodes;

    CollectionsTraversal(Collection startNodes, Collection nodes)
    {
        super(nodes);
        this.startNodes = startNodes;
    }

    public boolean acceptEdge(Node source, Edge edge, Node target, int targetLevel)
    {
        return !startNodes.contains(target);
    }

    public void visitNode(Node node)
    {
        if (!startNodes.contains(node)) {
            super.visitNode(node);
        }
    }
}
