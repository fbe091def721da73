package app.graph;

import java.util.ArrayList;

/**
 * A node of a GraphWrapper. Its index is its position in the graph, from 0 on without gaps.
 * "Adjacent" edges are the outgoing ones, "incoming" the ingoing ones.
 */
public class Node
{
    final GraphWrapper graph;
    int index;
    Edge firstOut, lastOut, firstIn, lastIn;
    int outDegree, inDegree;

    Node(GraphWrapper graph, int index)
    {
        this.graph = graph;
        this.index = index;
    }

    public int index()
    {
        return index;
    }

    public GraphWrapper graph()
    {
        return graph;
    }

    public GraphWrapper getGraph()
    {
        return graph;
    }

    public int outDegree()
    {
        return outDegree;
    }

    public int inDegree()
    {
        return inDegree;
    }

    /**
     * A self-loop counts twice, once at each end.
     */
    public int degree()
    {
        return outDegree + inDegree;
    }

    public Object getLayout()
    {
        return graph.getLayout(this);
    }

    /**
     * Edges run downwards, so incoming edges end at a node's top and outgoing ones start at its
     * bottom.
     */
    public int topPorts()
    {
        return inDegree;
    }

    public int bottomPorts()
    {
        return outDegree;
    }

    public Edge firstOutEdge()
    {
        return firstOut;
    }

    public Edge firstInEdge()
    {
        return firstIn;
    }

    public Edge firstAdjacent()
    {
        return firstOut;
    }

    public Edge firstIncoming()
    {
        return firstIn;
    }

    public EdgeCursor outEdges()
    {
        ArrayList edges = new ArrayList();
        for (Edge e = firstOut; e != null; e = e.nextOut) {
            edges.add(e);
        }
        return ArrayCursor.edges(edges.toArray());
    }

    public EdgeCursor inEdges()
    {
        ArrayList edges = new ArrayList();
        for (Edge e = firstIn; e != null; e = e.nextIn) {
            edges.add(e);
        }
        return ArrayCursor.edges(edges.toArray());
    }

    /**
     * Outgoing edges, then incoming ones; a self-loop is met in both parts.
     */
    public EdgeCursor edges()
    {
        ArrayList edges = new ArrayList();
        for (Edge e = firstOut; e != null; e = e.nextOut) {
            edges.add(e);
        }
        for (Edge e = firstIn; e != null; e = e.nextIn) {
            edges.add(e);
        }
        return ArrayCursor.edges(edges.toArray());
    }

    public EdgeCursor allEdges()
    {
        return edges();
    }

    public EdgeCursor edgeCursor()
    {
        return edges();
    }

    /**
     * The opposite ends of edges(), so a node joined twice is met twice.
     */
    public NodeCursor neighbors()
    {
        ArrayList nodes = new ArrayList();
        for (EdgeCursor c = edges(); c.ok(); c.next()) {
            nodes.add(c.edge().opposite(this));
        }
        return ArrayCursor.nodes(nodes.toArray());
    }

    /**
     * The first edge from this node to target, or null.
     */
    public Edge edgeTo(Node target)
    {
        for (Edge e = firstOut; e != null; e = e.nextOut) {
            if (e.target == target) {
                return e;
            }
        }
        return null;
    }

    /**
     * The first edge from source to this node, or null.
     */
    public Edge edgeFrom(Node source)
    {
        return source.edgeTo(this);
    }

    public String toString()
    {
        return "n" + index;
    }
}
