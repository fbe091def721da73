package layout.orthogonal.router;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;
import app.graph.NodeMap;
import app.graph.Path;
import app.layout.orthogonal.EdgeLayout;
import app.layout.orthogonal.LayoutGraph;
import app.layout.orthogonal.PortConstraint;
import diagram.geom.PointD;
import diagram.util.DataMapAdapter;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class RouterJobsTest
{
    private final LayoutGraph g = new LayoutGraph();

    private Node node(double width)
    {
        Node n = g.createNode();
        g.getNodeLayout(n).setSize(width, 20);
        return n;
    }

    private static List nodesOf(Path p)
    {
        List nodes = new ArrayList();
        p.forEach(nodes::add);
        return nodes;
    }

    @Test
    void dummyNodesAroundTheDelegate()
    {
        Node a = node(30), b = node(30), c = node(30), d = node(30);
        g.createEdgeBetween(a, b);
        g.createEdgeBetween(a, d);
        Path top = new Path(), bottom = new Path();
        top.add(a);
        bottom.add(b);
        bottom.add(c);
        bottom.add(d);
        NodeMap layers = g.createNodeMap();
        DelegatingLayouter layouter = new DelegatingLayouter(new LayerLayouter());
        layouter.setMinimumNodeDistance(10);
        assertThrows(IllegalArgumentException.class, () -> layouter.setMinimumEdgeDistance(-1));

        layouter.doLayout(g, new Path[] {top, bottom}, layers);
        // a's two edges got a dummy between their ends, which pushed c and d right while the
        // delegate ran; it is gone again
        assertEquals(50, g.getX(c));
        assertEquals(90, g.getX(d));
        assertEquals(List.of(b, c, d), nodesOf(bottom));
        assertEquals(4, g.nodeCount());
        assertEquals(2, g.edgeCount());
    }

    @Test
    void lanesPortsAndBendsAroundANode()
    {
        Node n = node(40);
        Edge loop = g.createEdgeBetween(n, n);
        DataMap targets = new DataMapAdapter();
        g.setData(PortConstraint.TARGET_KEY, targets);
        targets.set(loop, PortConstraint.of((byte) 2));
        OrthogonalEdgeRouter router = new OrthogonalEdgeRouter(g, new RouterOptions());
        assertTrue(router.hasSourceNodes());
        router.distributePorts();
        router.computePaths();
        // the source side follows the target's: both ends on the bottom, with the loop below
        EdgeLayout l = g.getEdgeLayout(loop);
        assertPoint(80.0 / 3, 20, g.getSourcePoint(loop));
        assertPoint(40.0 / 3, 20, g.getTargetPoint(loop));
        assertPoint(80.0 / 3, 40, l.getBend(0));
        assertPoint(40.0 / 3, 40, l.getBend(1));
    }

    private static void assertPoint(double x, double y, PointD p)
    {
        assertEquals(x, p.x, 1e-9);
        assertEquals(y, p.y, 1e-9);
    }
}
