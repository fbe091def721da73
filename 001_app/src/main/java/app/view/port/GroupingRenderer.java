package app.view.port;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;

import app.graph.Node;

/**
 * A renderer that, while a node is dragged, highlights the group node it would be dropped into.
 */
public class GroupingRenderer extends ViewRenderer
{
    private static final Color HIGHLIGHT = new Color(255, 128, 0);

    private Node dropNode;
    private Point2D dropPoint;
    private final BoundedPainter dropTargetPainter = new GroupingDropTargetPainter(this);

    public GroupingRenderer(GraphEditor graph)
    {
        super(graph);
    }

    /**
     * The node being dragged and the point it is at; a null node ends the drag.
     */
    public void setDrop(Node node, Point2D point)
    {
        dropNode = node;
        dropPoint = point;
    }

    BoundedPainter getDropTargetPainter()
    {
        return dropTargetPainter;
    }

    public void paint(Graphics2D g)
    {
        super.paint(g);
        if (dropNode != null) {
            dropTargetPainter.paint(g);
        }
    }

    /**
     * The topmost group node at point that node could go into: not node itself and not inside it.
     */
    public Object getGroupingDropTarget(Object node, Point2D point)
    {
        Node target = null;
        if (node == null || point == null) {
            return null;
        }
        GraphEditor graph = getGraph();
        for (Object o : new RenderPass(graph).renderOrder()) {
            Node n = (Node) o;
            if (graph.isGroupNode(n) && !isInside(n, node) && graph.getRealizer(n).containsPoint(point.getX(), point.getY())) {
                target = n;
            }
        }
        return target;
    }

    private boolean isInside(Node n, Object node)
    {
        for (; n != null; n = getGraph().getParent(n)) {
            if (n == node) {
                return true;
            }
        }
        return false;
    }

    /**
     * Paints the drop-target highlight around realizer.
     */
    public void paint(Graphics2D g, NodeRealizer realizer)
    {
        g.setColor(HIGHLIGHT);
        g.setStroke(new BasicStroke(3));
        g.draw(getShape(realizer));
    }

    public Shape getShape(NodeRealizer realizer)
    {
        return realizer.getBounds();
    }

    static Object getDropNode(GroupingRenderer renderer)
    {
        return renderer.dropNode;
    }

    static Point2D getDropPoint(GroupingRenderer renderer)
    {
        return renderer.dropPoint;
    }
}
