package app.view.port;

import java.util.Collection;

import app.graph.Edge;
import app.graph.Node;

/**
 * Takes every level and edge and adds each visited node to a collection.
 */
class CollectionTraversal implements Traversal
{
    final Collection nodes;

    CollectionTraversal(Collection nodes)
    {
        this.nodes = nodes;
    }

    public void setLevel(int level)
    {
    }

    public boolean isLevelEnabled(int level)
    {
        return true;
    }

    public void applyEdge(Node source, Edge edge, Node target, int targetLevel)
    {
    }

    public boolean acceptEdge(Node source, Edge edge, Node target, int targetLevel)
    {
        return true;
    }

    public void visitNode(Node node)
    {
        nodes.add(node);
    }
}
