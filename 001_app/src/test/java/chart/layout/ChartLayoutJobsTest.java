package chart.layout;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;
import app.layout.orthogonal.EdgeRecord;
import app.layout.orthogonal.LayoutGraph;
import app.layout.orthogonal.PortConstraint;
import app.layout.orthogonal.SegmentOffset;
import diagram.geom.PointD;
import diagram.geom.Rect;
import diagram.layout.cost.CostEntry;
import diagram.util.DataMapAdapter;
import java.lang.reflect.Constructor;
import java.util.List;
import org.junit.jupiter.api.Test;

class ChartLayoutJobsTest
{
    private final LayoutGraph g = new LayoutGraph();

    private Node node(double x, double y)
    {
        Node n = g.createNode();
        g.setLocation(n, x, y);
        g.getNodeLayout(n).setSize(40, 20);
        return n;
    }

    @Test
    void candidateEndsPositionsAndWeights()
    {
        Node a = node(0, 0), b = node(100, 50);
        Edge e = g.createEdgeBetween(a, b);
        EdgeRecord right = EdgeRecord.createFixed(20, 0, 4, 3), bottom = EdgeRecord.createFree(2, 5);
        EdgeRecord left = EdgeRecord.createFixed(-20, 0, 8, 3), hidden = EdgeRecord.createFree(1, 1);
        bottom.setEnabled(false);
        DataMap sources = new DataMapAdapter(), targets = new DataMapAdapter();
        g.setData(SegmentOffset.SOURCE_KEY, sources);
        g.setData(SegmentOffset.TARGET_KEY, targets);
        sources.set(e, List.of(right, bottom));
        targets.set(e, List.of(left));
        DataMap constraints = new DataMapAdapter();
        g.setData(PortConstraint.TARGET_KEY, constraints);
        constraints.set(e, PortConstraint.create((byte) 0, true));
        g.setTargetPoint(e, new PointD(140, 65));
        DataMap filters = new DataMapAdapter();
        filters.set(b, new Filter(List.of(), List.of(hidden)));

        EdgeRouter router = new EdgeRouter(e, new RouteContext(g, filters, null));
        assertEquals(List.of(right, bottom), router.getCandidates(true));
        assertEquals(List.of(right), router.getOrdered(true));
        assertEquals(new PointD(40, 10), router.getPosition(right, true));
        assertNull(router.getPosition(bottom, true));
        // the target end also gets an any-side record at its fixed end point; weights count from it
        List target = router.getCandidates(false);
        assertEquals(2, target.size());
        EdgeRecord span = (EdgeRecord) target.get(1);
        assertEquals(0xff, span.getSide());
        assertEquals(new PointD(140, 65), router.getPosition(span, false));
        assertEquals(3, router.weightOf(left));
        assertEquals(0, router.weightOf(span));
        // a vertical line at x 60 between the nodes does not cut a's box; one through it does
        Constraint beside = new Constraint(new Span(0, 20), 60, true);
        assertTrue(router.canPlace(beside, true));
        assertFalse(router.canPlace(new Constraint(new Span(0, 20), 20, true), true));
    }

    @Test
    void paddedBounds() throws Exception
    {
        Node a = node(0, 0), b = node(100, 50);
        g.getEdgeLayout(g.createEdgeBetween(a, b)).addBend(20, 90);
        Constructor c = BoundsCalculator.class.getDeclaredConstructor(Config.class);
        c.setAccessible(true);
        BoundsCalculator calculator = (BoundsCalculator) c.newInstance(new Config(5));
        Rect r = calculator.computeBounds(g, List.of(new BoundedItem(new Rect(-30, 10, 10, 10), null)));
        assertArrayEquals(new double[] {-35, -5, 180, 100},
            new double[] {r.getX(), r.getY(), r.getWidth(), r.getHeight()});
    }

    @Test
    void localThenGlobalMap()
    {
        DataMap local = new DataMapAdapter(), global = new DataMapAdapter();
        local.set("a", 1);
        global.set("a", 2);
        global.set("b", 3);
        ChainedMap map = new ChainedMap(local, global);
        assertEquals(1, map.get("a"));
        assertEquals(3, map.get("b"));
    }

    @Test
    void neighbourIndicesBeforeAndAfter()
    {
        Node a = g.createNode(), b = g.createNode(), c = g.createNode();
        g.createEdgeBetween(a, b);
        g.createEdgeBetween(c, b);
        IndexLookup lookup = new IndexLookup(new Ranker(new Node[] {a, b, c}));
        assertEquals(List.of(0), lookup.findLess(1));
        assertEquals(List.of(2), lookup.findGreater(1));
        assertEquals(List.of(), lookup.findLess(0));
    }

    @Test
    void costOrderAndNeighbourSource()
    {
        CostEntry far = new CostEntry("far", 9), near = new CostEntry("near", 1);
        assertEquals(List.of(near, far), new CostTable(List.of(far, near)).getEntries());
        Edge e = g.createEdgeBetween(g.createNode(), g.createNode());
        DataMap neighbours = new DataMapAdapter();
        neighbours.set(e, new Neighbours(List.of("x")));
        NeighbourProvider provider = new NeighbourProvider(new RouteContext(g, null, neighbours));
        assertEquals(List.of("x"), provider.getNeighbours(e));
        assertNull(provider.getNeighbours(g.createEdgeBetween(g.createNode(), g.createNode())));
    }
}
