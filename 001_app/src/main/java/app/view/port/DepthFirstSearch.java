package app.view.port;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.NodeMap;
import app.view.port.model.GraphModel;

/**
 * A depth-first search from start nodes that asks a Traversal which levels and edges to take and
 * tells it what it visits. A node's level is its depth in the search tree, start nodes being on
 * level 0; the search goes no deeper than numLevels - 1 (no limit when numLevels is 0 or less).
 * With the DIRECTED policy it follows the edges forward or backward; with UNDIRECTED both ways.
 */
class DepthFirstSearch extends ListContext
{
    static final byte DIRECTED = 0;
    static final byte UNDIRECTED = 1;

    private final GraphModel graph;
    private final int numLevels;
    private final boolean forward;
    private final HashSet entered = new HashSet();
    private NodeMap levels;
    private Traversal traversal;

    DepthFirstSearch(GraphModel graph, byte policy, int numLevels, boolean forward)
    {
        super(node -> next(node, policy == UNDIRECTED, forward));
        this.graph = graph;
        this.numLevels = numLevels;
        this.forward = forward;
    }

    private static NodeCursor next(Node node, boolean undirected, boolean forward)
    {
        if (undirected) {
            return node.neighbors();
        }
        NodeList nodes = new NodeList();
        for (EdgeCursor c = forward ? node.outEdges() : node.inEdges(); c.ok(); c.next()) {
            nodes.add(c.edge().opposite(node));
        }
        return nodes.cursor();
    }

    void start(Collection startNodes, Traversal traversal)
    {
        this.traversal = traversal;
        levels = graph.createNodeMap();
        try {
            walk(new ArrayList(startNodes));
        } finally {
            graph.releaseNodeMap(levels);
            entered.clear();
        }
    }

    void reach(Node from, Node node)
    {
        if (levels.get(node) != null) {
            return;
        }
        int level = from == null ? 0 : levels.getInt(from) + 1;
        if (!traversal.isLevelEnabled(level)) {
            return;
        }
        if (from != null) {
            Edge edge = forward ? from.edgeTo(node) : node.edgeTo(from);
            if (edge == null) {
                edge = forward ? node.edgeTo(from) : from.edgeTo(node);
            }
            if (!traversal.acceptEdge(from, edge, node, level)) {
                return;
            }
            traversal.applyEdge(from, edge, node, level);
        }
        levels.setInt(node, level);
        traversal.setLevel(level);
        traversal.visitNode(node);
    }

    boolean enter(Node node)
    {
        return levels.get(node) != null && (numLevels <= 0 || levels.getInt(node) + 1 < numLevels) && entered.add(node);
    }
}
