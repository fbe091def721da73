package app.view.port;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.Node;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;
import r.base.ScaleFactors;

class ViewPaintingTest
{
    private final BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
    private final Graphics2D g = image.createGraphics();

    /** The lower-left half of the unit square. */
    private static GeneralPathNodeRealizer triangle()
    {
        GeneralPath path = new GeneralPath();
        path.moveTo(0, 0);
        path.lineTo(0, 1);
        path.lineTo(1, 1);
        path.closePath();
        return new GeneralPathNodeRealizer(path);
    }

    private int rgb(int x, int y)
    {
        return image.getRGB(x, y) & 0xffffff;
    }

    @Test
    void generalPathAndAnchorFrames()
    {
        NodeFrame frame = new NodeFrame();
        frame.setFrame(10, 20, 100, 100);
        frame.setFillColor(Color.red);
        GeneralPathNodeRealizer shape = triangle();
        assertTrue(shape.containsPoint(frame, 20, 100));
        assertFalse(shape.containsPoint(frame, 100, 30));
        shape.paint(frame, g);
        assertEquals(0xff0000, rgb(20, 100));
        assertEquals(0, rgb(100, 30));
        assertEquals(3, shape.getPointCount());
        shape.removePoint(shape.getPoint(0));
        assertEquals(new Point2D.Double(1, 1), shape.getPoint(1));

        AnchorFrame anchor = new AnchorFrame();
        anchor.setFrame(5, 5, 10, 10);
        Point2D p = new Point2D.Double();
        assertTrue(anchor.hitTest(8, 8, 50, 50, p));
        assertEquals(new Point2D.Double(5, 5), p);
        assertTrue(anchor.hitTest(50, 10, 10, 10, p));
        assertEquals(15, p.getX(), 1e-6);
        assertTrue(anchor.copy() instanceof AnchorFrame);
        anchor.paint(g);
        assertEquals(0, rgb(10, 10));
    }

    @Test
    void rendererPaintsNodesThroughItsNodePainter()
    {
        GraphEditor graph = new GraphEditor();
        Node a = graph.addNode(), b = graph.addNode();
        graph.frameOf(a).setFrame(10, 10, 20, 20);
        graph.frameOf(b).setFrame(100, 10, 20, 20);
        graph.frameOf(b).setFillColor(Color.blue);
        graph.styleOf(graph.addEdge(a, b)).setColor(Color.green);
        new ViewRenderer(graph).paint(g);
        assertEquals(0xffffff, rgb(20, 20));
        assertEquals(0x0000ff, rgb(110, 20));
        assertEquals(0x00ff00, rgb(60, 20));
    }

    @Test
    void portAdapterPaintsAndHitTestsThroughTheParts()
    {
        GeneralPathNodeRealizer shape = triangle();
        Map parts = new HashMap();
        parts.put(r.F._M.class, shape);
        parts.put(r.F.r6.class, shape);
        parts.put(r.F.BX.class, (IntersectionTest) (node, x1, y1, x2, y2, result) -> true);
        PortConfigurationAdapter adapter = new PortConfigurationAdapter(parts);
        assertTrue(r.F.wD.class.isInstance(parts.get(r.F.wD.class)));
        Port port = new Port();
        port.setFillColor(Color.yellow);
        adapter.paint(port, g);
        assertEquals(0xffff00, rgb(5, 25));
        assertEquals(0, rgb(25, 5));
        assertTrue(adapter.containsPoint(port, 5, 25));
        assertFalse(adapter.containsPoint(port, 25, 5));
        assertTrue(adapter.intersects(port, 0, 0, 1, 1, new Point2D.Double()));
        assertThrows(IllegalStateException.class, () -> new PortConfigurationAdapter(new HashMap()).paint(port, g));
    }

    @Test
    void dropTargetHighlightMarksTheInnermostGroupUnderTheDrop()
    {
        GraphEditor graph = new GraphEditor();
        Node outer = graph.addNode(), inner = graph.addNode(), dragged = graph.addNode();
        graph.frameOf(outer).setFrame(0, 0, 150, 150);
        graph.frameOf(inner).setFrame(20, 20, 60, 60);
        graph.setGroupNode(outer, true);
        graph.setGroupNode(inner, true);
        graph.setParent(inner, outer);
        GroupingRenderer renderer = new GroupingRenderer(graph);
        BoundedPainter highlight = renderer.getDropTargetPainter();
        assertTrue(highlight.getBounds().isEmpty());
        renderer.setDrop(dragged, new Point2D.Double(50, 50));
        assertEquals(new Rectangle(20, 20, 60, 60), highlight.getBounds());
        renderer.paint(g);
        assertEquals(0xff8000, rgb(20, 50));
        renderer.setDrop(outer, new Point2D.Double(50, 50));
        assertTrue(highlight.getBounds().isEmpty());
    }

    @Test
    void frameAnimationsInterpolate()
    {
        NodeFrame frame = new NodeFrame();
        frame.setFrame(0, 0, 10, 10);
        frame.setFillColor(Color.black);
        frame.setLineColor(Color.black);
        NodeFrame end = new NodeFrame();
        end.setFrame(100, 50, 30, 20);
        end.setLineColor(new Color(0, 0, 200));
        ArrayList events = new ArrayList();
        TransitionListener listener = new TransitionListener()
        {
            public void transitionStarted(NodeFrame f) { events.add("started"); }

            public void transitionEnded(NodeFrame f) { events.add("ended"); }

            public void boundsChanged(NodeFrame f, Rectangle2D before) { events.add(before); }
        };
        AnimationHook hook = new AnimationHook()
        {
            public void begin() { events.add("begin"); }

            public void finish() { events.add("finish"); }
        };
        TransitionAnimation move = new TransitionAnimation(frame, end, true, hook, 100, listener);
        move.start();
        move.interpolate(0.5);
        assertEquals(new Rectangle2D.Double(50, 25, 20, 15), frame.getBounds());
        assertEquals(new Color(128, 128, 128), frame.getFillColor());
        assertEquals(new Color(0, 0, 100), frame.getLineColor());
        move.end();
        assertEquals(Color.white, frame.getFillColor());
        assertEquals(java.util.List.of("started", "begin", new Rectangle2D.Double(0, 0, 10, 10), "ended", "finish"), events);

        // without a hook the frame is reset to where it started
        frame.setFillColor(Color.gray);
        TransitionAnimation back = new TransitionAnimation(frame, end, false, null, 100, null);
        back.start();
        back.end();
        assertEquals(Color.gray, frame.getFillColor());

        ScaleAnimation grow = new ScaleAnimation(frame, new ScaleFactors(2, 0.5), null, 100, null);
        grow.start();
        grow.interpolate(0.5);
        assertEquals(30, frame.getWidth(), 1e-9);
        assertEquals(11.25, frame.getHeight(), 1e-9);
        grow.interpolate(1);
        assertEquals(new Rectangle2D.Double(50, 25, 40, 7.5), frame.getBounds());
    }
}
