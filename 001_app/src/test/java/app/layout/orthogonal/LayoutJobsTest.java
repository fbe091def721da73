package app.layout.orthogonal;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;
import diagram.geom.PointD;
import diagram.util.DataMapAdapter;
import org.junit.jupiter.api.Test;

class LayoutJobsTest
{
    private final LayoutGraph g = new LayoutGraph();

    private Node node(double x, double y)
    {
        Node n = g.createNode();
        g.setLocation(n, x, y);
        g.getNodeLayout(n).setSize(40, 20);
        return n;
    }

    private DataMap data(Object key)
    {
        DataMap map = new DataMapAdapter();
        g.setData(key, map);
        return map;
    }

    /**
     * a (0,0) above b (0,100) and c (100,100), all 40 x 20. a's ends share group "g" and are
     * constrained to the bottom; b offers two fixed places on top: the cheaper for one end only.
     */
    private Edge[] portGraph()
    {
        Node a = node(0, 0), b = node(0, 100), c = node(100, 100);
        Edge e1 = g.createEdgeBetween(a, b), e2 = g.createEdgeBetween(a, c), e3 = g.createEdgeBetween(c, b);
        g.setSourceAnchor(e2, new PointD(5, 10));
        DataMap sides = data(PortConstraint.SOURCE_KEY);
        sides.set(e1, PortConstraint.of((byte) 2));
        sides.set(e2, PortConstraint.of((byte) 2));
        DataMap groups = data(GraphKeys.PORT_C);
        groups.set(e1, "g");
        groups.set(e2, "g");
        EdgeConstraint places = new EdgeConstraint();
        places.add(EdgeRecord.createFixed(10, -10, 1, 0), 1);
        places.add(EdgeRecord.createFixed(-10, -10, 1, 5), 2);
        data(EdgeConstraint.EDGE_CONSTRAINT_DPKEY).set(b, places);
        data(CandidateList.CANDIDATE_KEY).set(b, places);
        return new Edge[] {e1, e2, e3};
    }

    @Test
    void portOffsetsAtNodesWithConstraintsOffsetsAndGroups()
    {
        Edge[] e = portGraph();
        new OrthogonalLayout().doLayout(g);
        // the group shares its first end's anchor (alone, e1 would go to the bottom middle)
        assertEquals(new PointD(5, 10), g.getSourceAnchor(e[0]));
        assertEquals(new PointD(5, 10), g.getSourceAnchor(e[1]));
        // the cheaper place at b is used up by the first end in border order, the other takes the next
        assertEquals(new PointD(10, -10), g.getTargetAnchor(e[0]));
        assertEquals(new PointD(-10, -10), g.getTargetAnchor(e[2]));
        assertEquals(new PointD(0, 0), g.getSourceAnchor(e[2]));
    }

    @Test
    void groupEndWithoutARecordTakesTheGroupsOffset()
    {
        Edge[] e = portGraph();
        g.getDataMap(PortConstraint.SOURCE_KEY).set(e[0], null);
        new OrthogonalLayout().doLayout(g);
        // e1 has no constraint and so no record: it takes the one that e2's end has
        assertEquals(new PointD(5, 10), g.getSourceAnchor(e[0]));
        assertEquals(new PointD(5, 10), g.getSourceAnchor(e[1]));
    }

    @Test
    void delegatePathReroutesEndsAndRemovesItsHelpers()
    {
        Edge[] e = portGraph();
        OrthogonalLayout layout = new OrthogonalLayout();
        layout.setModified(true);
        layout.doLayout(g);
        assertEquals(3, g.nodeCount());
        assertEquals(3, g.edgeCount());
        // the ends now lie where their records put them on the nodes
        assertEquals(new PointD(25, 20), g.getSourcePoint(e[0]));
        assertEquals(new PointD(30, 100), g.getTargetPoint(e[0]));
        assertEquals(new PointD(10, 100), g.getTargetPoint(e[2]));
        // routes run outside the nodes, orthogonally
        PointD prev = g.getSourcePoint(e[0]);
        for (Object p : g.pathOf(e[0])) {
            PointD b = (PointD) p;
            assertTrue(b.x == prev.x || b.y == prev.y, "orthogonal at " + b);
            prev = b;
        }
    }

    @Test
    void bindingCopiesAGraphAndWritesTheLayoutBack()
    {
        Node a = node(0, 0), b = node(0, 100), c = node(100, 100);
        Edge ab = g.createEdgeBetween(a, b);
        g.createEdgeBetween(b, c);
        DataMap names = g.createNodeMap();
        g.setData("names", names);
        names.set(b, "B");

        GraphBinding copy = new GraphBinding(g);
        assertEquals(3, copy.nodeCount());
        assertEquals(2, copy.edgeCount());
        Node a1 = copy.getNodeByKey(a), b1 = copy.getNodeByKey(b);
        assertEquals("B", copy.getDataMap("names").get(b1));
        assertSame(b, copy.getDataMap(Layouter.NODE_KEY).get(b1));

        copy.getNodeLayout(a1).setLocation(7, 8);
        copy.getNodeLayout(a1).setSize(30, 50);
        copy.getEdgeLayout(copy.getEdgeByKey(ab)).addBend(20, 60);
        copy.applyStyles();
        NodeLayout l = g.getNodeLayout(a);
        assertArrayEquals(new double[] {7, 8, 30, 50}, new double[] {l.getX(), l.getY(), l.getWidth(), l.getHeight()});
        assertEquals(new PointD(20, 60), g.getEdgeLayout(ab).getBend(0));

        g.removeNode(c);
        Node d = g.createNode();
        copy.refresh();
        assertEquals(3, copy.nodeCount());
        assertEquals(1, copy.edgeCount());
        assertSame(d, copy.getNodeKey(copy.getNodeByKey(d)));
        assertSame(a1, copy.getNodeByKey(a));
    }
}
