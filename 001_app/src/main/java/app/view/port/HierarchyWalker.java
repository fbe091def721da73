package app.view.port;

import java.util.ArrayList;
import java.util.BitSet;

import app.graph.Edge;
import app.graph.Node;
import app.view.port.model.GraphModel;
import r.F.traversal.NodeVisitor;

/**
 * Walks the nodes inside a root (a group node, or null for the whole graph) top-down: each node
 * before the nodes inside it, and the edges of an inner node before the node. A halt request stops
 * the walk where it is; walk goes on from there once the requests are cleared.
 */
class HierarchyWalker
{
    final GraphModel graph;
    final ArrayList haltRequests = new ArrayList();
    final ArrayList stack = new ArrayList();
    final BitSet visited = new BitSet();
    private final Object root;
    private final NodeVisitor visitor;
    private boolean started;

    HierarchyWalker(GraphModel graph, Object root, NodeVisitor visitor)
    {
        this.graph = graph;
        this.root = root;
        this.visitor = visitor;
    }

    /**
     * Runs until done (true) or halted (false).
     */
    boolean walk()
    {
        if (!started) {
            started = true;
            stack.add(new NodeIterator(this));
        }
        while (!stack.isEmpty() && haltRequests.isEmpty()) {
            if (((TraversalStep) stack.get(stack.size() - 1)).advance()) {
                stack.remove(stack.size() - 1);
            }
        }
        return stack.isEmpty();
    }

    void halt(Object request)
    {
        haltRequests.add(request);
    }

    void resume()
    {
        haltRequests.clear();
    }

    void visit(Node node)
    {
        visitor.visitNode(node);
    }

    void visitEdge(Edge edge)
    {
        visitor.visitEdge(edge);
    }

    static Object getRoot(HierarchyWalker walker)
    {
        return walker.root;
    }
}
