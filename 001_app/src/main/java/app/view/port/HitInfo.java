package app.view.port;

import java.awt.geom.Line2D;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;

/**
 * What lies at a point of a graph editor: the topmost node (last in render order) whose realizer
 * contains it, else the
 * first edge passing within TOLERANCE of it. The graph holds no ports, bends or labels, so none is
 * found here.
 */
public class HitInfo
{
    static final double TOLERANCE = 2;

    private Node node;
    private Edge edge;

    public HitInfo(GraphEditor graph, double x, double y)
    {
        for (Object n : new RenderPass(graph).renderOrder()) {
            if (graph.getRealizer((Node) n).containsPoint(x, y)) {
                node = (Node) n;
            }
        }
        for (EdgeCursor c = graph.edges(); node == null && edge == null && c.ok(); c.next()) {
            NodeRealizer s = graph.getRealizer(c.edge().source()), t = graph.getRealizer(c.edge().target());
            if (Line2D.ptSegDist(s.getCenterX(), s.getCenterY(), t.getCenterX(), t.getCenterY(), x, y) <= TOLERANCE) {
                edge = c.edge();
            }
        }
    }

    public Node getNode()
    {
        return node;
    }

    public Edge getEdge()
    {
        return edge;
    }

    public Port getNodePort()
    {
        return null;
    }

    public Bend getBend()
    {
        return null;
    }

    public NodeLabel getNodeLabel()
    {
        return null;
    }

    public EdgeLabel getEdgeLabel()
    {
        return null;
    }
}
