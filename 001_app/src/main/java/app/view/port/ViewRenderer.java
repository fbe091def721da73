package app.view.port;

import java.awt.Graphics2D;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;

/**
 * Paints a graph editor's edges, then its nodes in render order.
 */
public class ViewRenderer
{
    private final GraphEditor graph;
    private final ItemPainter painter = new NodePainter(this, new PainterToken());

    public ViewRenderer(GraphEditor graph)
    {
        this.graph = graph;
    }

    public GraphEditor getGraph()
    {
        return graph;
    }

    public void paint(Graphics2D g)
    {
        for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
            Edge e = c.edge();
            EdgeView view = new EdgeView(graph.getRealizer(e.source()), graph.getRealizer(e.target()));
            view.setLineColor(graph.styleOf(e).getColor());
            view.setLineStyle(graph.styleOf(e).getStroke());
            painter.paint(g, e.index(), view);
        }
        for (Object n : new RenderPass(graph).renderOrder()) {
            painter.paint(g, ((Node) n).index(), graph.getRealizer((Node) n));
        }
    }

    void paintNode(Graphics2D g, NodeView node)
    {
        node.paint(g);
    }

    void paintEdge(Graphics2D g, EdgeView edge)
    {
        edge.paint(g);
    }
}
