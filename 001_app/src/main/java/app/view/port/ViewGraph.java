package app.view.port;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeMap;
import app.view.port.model.GraphModel;

/**
 * A graph whose nodes have frames and whose edges have styles, shown by the components registered
 * with it. Nodes and edges made without a frame or style get a default one.
 */
public class ViewGraph extends GraphModel
{
    private final NodeMap frames = createNodeMap();
    private final EdgeMap styles = createEdgeMap();
    private final ArrayList views = new ArrayList();

    public ViewGraph()
    {
    }

    /**
     * A copy of graph, with copies of its frames and styles and its grouping.
     */
    public ViewGraph(ViewGraph graph)
    {
        HashMap copies = new HashMap();
        for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
            copies.put(c.node(), createNode(graph.frameOf(c.node()).copy()));
        }
        for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
            Edge e = c.edge();
            createStyledEdge((Node) copies.get(e.source()), (Node) copies.get(e.target()), graph.styleOf(e).duplicate());
        }
        for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
            Node copy = (Node) copies.get(c.node());
            setGroupNode(copy, graph.isGroupNode(c.node()));
            setParent(copy, (Node) copies.get(graph.getParent(c.node())));
        }
    }

    public Node addNode()
    {
        return createNode(new NodeFrame());
    }

    public Edge addEdge(Node source, Node target)
    {
        return createStyledEdge(source, target, new EdgeStyle());
    }

    public Node createNode(NodeFrame frame)
    {
        Node node = super.addNode();
        frames.set(node, frame);
        frame.graph = this;
        return node;
    }

    public Edge createStyledEdge(Node source, Node target, EdgeStyle style)
    {
        Edge edge = super.addEdge(source, target);
        styles.set(edge, style);
        return edge;
    }

    public NodeFrame frameOf(Node node)
    {
        return (NodeFrame) frames.get(node);
    }

    public EdgeStyle styleOf(Edge edge)
    {
        return (EdgeStyle) styles.get(edge);
    }

    /**
     * Has flush repaint component.
     */
    public void register(Component component)
    {
        views.add(component);
    }

    public void unregister(Component component)
    {
        views.remove(component);
    }

    boolean isRegistered(Component component)
    {
        return views.contains(component);
    }

    /**
     * Repaints the registered components.
     */
    public void flush()
    {
        for (Object view : views) {
            ((Component) view).repaint();
        }
    }
}
