package layout.samelayer;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeList;
import app.graph.PathList;
import app.layout.orthogonal.EdgeRecord;
import app.layout.orthogonal.LayoutGraph;
import app.layout.orthogonal.NodeSlot;
import app.layout.orthogonal.PortConstraint;
import app.util.Maps;
import diagram.geom.PointD;
import diagram.geom.Spacing;
import diagram.util.DataMapAdapter;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class SameLayerJobsTest
{
    private final LayoutGraph g = new LayoutGraph();
    private final LayoutInfo info = new LayoutInfo(g);
    private final EdgePortAssigner assigner = new EdgePortAssigner(info);

    private Node node(double x, double y, double w)
    {
        Node n = g.createNode();
        g.setLocation(n, x, y);
        g.getNodeLayout(n).setSize(w, 20);
        return n;
    }

    private static Layer layer(Node... nodes)
    {
        Layer l = new Layer(0);
        for (Node n : nodes) {
            l.getNodes().add(n);
        }
        return l;
    }

    private void graphData(Object key, Object value)
    {
        DataMap map = new DataMapAdapter();
        map.set(g, value);
        g.setData(key, map);
    }

    private static List nodesOf(Layer l)
    {
        List nodes = new ArrayList();
        l.nodes().forEach(nodes::add);
        return nodes;
    }

    @Test
    void sameLayerEdgesRoutedAndChainsRestored()
    {
        Node h = node(0, 0, 40), u = node(60, 0, 40), w = node(120, 0, 40);
        Node p = node(0, 100, 40), q = node(60, 100, 40);
        Edge uw = g.createEdgeBetween(u, w);
        g.createEdgeBetween(h, p);
        g.createEdgeBetween(h, q);
        Layer top = layer(h, u, w), bottom = layer(p, q);
        LayerList layers = new LayerList(top, bottom);
        info.updateLayers(layers);
        EdgeFilter filter = new EdgeFilter(null, null);
        graphData(LayoutConstants.EDGE_FILTER_KEY, filter);
        graphData(LayoutConstants.LAYER_HOOK_KEY, info);
        LayoutSpacing spacing = new LayoutSpacing(10, 0, false);
        SameLayerEdgeRouter router = new SameLayerEdgeRouter(info, assigner, spacing, new NodePortSource(null, null), filter);

        new ChainPass(router, false).route(g, layers, info, assigner);
        // u-w was taken out, got its sides (later end left, earlier end right) and is back
        assertTrue(g.contains(uw));
        assertEquals(PortConstraint.create((byte) 4, false), info.getEdgeInfo(uw).getSourceConstraint());
        assertEquals(PortConstraint.create((byte) 8, false), info.getEdgeInfo(uw).getTargetConstraint());
        // the chain of h's leaves p, q is whole again
        assertEquals(List.of(p, q), nodesOf(bottom));
        assertEquals(1, info.getNodeInfo(q).getPosition());

        // two nodes of one (vertical) layer: the edge runs along a line beside them
        Node x = node(0, 200, 40), y = node(0, 260, 40);
        Edge xy = g.createEdgeBetween(x, y);
        Rectangle2D.Double box = router.computeBounds(g, info, x, y, List.of(xy), 0);
        assertEquals(new Rectangle2D.Double(-5, 210, 25, 60), box);
        assertEquals(new PointD(10, 210), g.getEdgeLayout(xy).getBend(0));
        assertEquals(new PointD(10, 270), g.getEdgeLayout(xy).getBend(1));
        // a straight edge first in the list leaves the edges after it routed
        Edge straight = g.createEdgeBetween(x, y);
        g.setSourceAnchor(straight, new PointD(0, 30));
        g.setTargetAnchor(straight, new PointD(0, -30));
        router.computeBounds(g, info, x, y, List.of(straight, xy), 0);
        assertEquals(0, g.getEdgeLayout(straight).pointCount());
        assertEquals(2, g.getEdgeLayout(xy).pointCount());

        // without an edge filter the chains are taken out and restored all the same
        g.removeData(LayoutConstants.EDGE_FILTER_KEY);
        new ChainPass(router, false).route(g, layers, info, assigner);
        assertEquals(List.of(p, q), nodesOf(bottom));
    }

    @Test
    void portConstraintChosenFromCandidates()
    {
        Node n = node(100, 0, 40), m = node(100, 100, 40);
        Edge e = g.createEdgeBetween(n, m);
        info.getEdgeInfo(e).sourceCandidates = List.of(EdgeRecord.createFixed(0, 10, 2, 1));
        SlotResolver resolver = new SlotResolver((byte) 0, 0, info, null);
        assertTrue(resolver.needsResolve(e, true));
        assertFalse(resolver.needsResolve(e, false));

        PortConstraint pc = resolver.resolve(e, g, assigner, true);
        assertEquals(PortConstraint.create((byte) 2, true), pc);
        assertSame(pc, info.getEdgeInfo(e).getSourceConstraint());
        assertEquals(new PointD(120, 20), g.getSourcePoint(e));
        assertNull(resolver.resolve(e, g, assigner, false));
        // a strong any-side end already at the fixed record's point takes the record's side
        info.getEdgeInfo(e).sourceConstraint = PortConstraint.create((byte) 0, true);
        assertEquals(pc, resolver.resolve(e, g, assigner, true));
    }

    @Test
    void labelsAndPortsOnNodeSides()
    {
        Node n = node(0, 100, 100);
        EdgeList in = new EdgeList();
        for (int i = 0; i < 3; i++) {
            Edge e = g.createEdgeBetween(node(i * 50, 0, 40), n);
            info.getEdgeInfo(e).thickness = 2;
            in.add(e);
        }
        info.updateLayers(new LayerList(layer(), layer(n)));
        DataMap labels = new DataMapAdapter();
        Edge middle = (Edge) in.get(1);
        LabelBox label = new LabelBox(middle, 20, 10, 10, 10, 1);
        labels.set(middle, label);
        SideLabelPlacer placer = new SideLabelPlacer(new LabelHelper((byte) 0, "style", 1, 1.0), g, info, assigner, null);
        placer.updateMargin(g, n);

        assertTrue(placer.placeNodes(in, n, labels, Maps.createEdgeMap(), false));
        // spread evenly over the top, the label above the node, centered on its edge
        double[] xs = {18.5, 50, 81.5};
        for (int i = 0; i < 3; i++) {
            Edge e = (Edge) in.get(i);
            assertEquals(new PointD(xs[i], 100), g.getTargetPoint(e));
            assertEquals(PortConstraint.create((byte) 1, true), info.getEdgeInfo(e).getTargetConstraint());
        }
        assertEquals(0, label.getSide());
        assertEquals(40, label.x);
        assertEquals(89, label.y);
    }

    @Test
    void paddingPhase()
    {
        Node a = node(0, 0, 40), b = node(0, 100, 40);
        Edge padded = g.createEdgeBetween(a, b), fixed = g.createEdgeBetween(a, b);
        info.updateLayers(new LayerList(layer(a), layer(b)));
        PortDistances d = new PortDistances();
        d.left = 8;
        d.right = 5;
        d.span = 10;
        d.portInfo.targetSide = 1;
        PortInfo original = d.portInfo;
        info.getEdgeInfo(padded).distances = d;
        PortDistances f = new PortDistances();
        f.portInfo.upSide = 3;
        info.getEdgeInfo(fixed).distances = f;
        NodeList structure = new NodeList();
        structure.add(a);
        graphData(LayoutConstants.SEGMENT_KEY, new StructureInfo(true, structure));
        ((SlottedNode) info.getNodeInfo(a)).setSlot(NodeSlot.create(1, 2, 3, 4));
        Extent extent = new Extent(0, 50);
        LayoutPass pass = new LayoutPass(g, info);
        pass.setLayoutRunner(new LayoutRunner());
        pass.setEdgeRouter(new NodePortSource(null, null));
        pass.setExtent(extent);

        pass.applyLayout();
        assertArrayEquals(new double[] {23, 0, 25}, new double[] {d.left, d.right, d.span});
        assertEquals(0, f.left + f.span);
        assertNotSame(original, d.portInfo);
        NodeSlot slot = ((SlottedNode) info.getNodeInfo(a)).slot();
        assertArrayEquals(new double[] {16, 2, 18, 4}, new double[] {slot.top, slot.left, slot.bottom, slot.right});
        assertEquals(65, extent.getSpan());
        assertNotNull(pass.getResult());

        pass.restoreState();
        assertSame(original, d.portInfo);
        assertEquals(50, extent.getSpan());
        pass.finishLayout();
        assertArrayEquals(new double[] {8, 0, 10}, new double[] {d.left, d.right, d.span});
        // a graph without structure data still pads its ports
        g.removeData(LayoutConstants.SEGMENT_KEY);
        pass.applyLayout();
        assertEquals(23, d.left);
    }

    @Test
    void rightNeighbourCost()
    {
        Node s = node(0, 0, 40), l = node(0, 100, 40), r = node(60, 100, 40), t = node(0, 200, 40);
        Edge sl = g.createEdgeBetween(s, l), sr = g.createEdgeBetween(s, r);
        Edge lt = g.createEdgeBetween(l, t), rt = g.createEdgeBetween(r, t);
        g.setSourceAnchor(sl, new PointD(-5, 0));
        g.setSourceAnchor(sr, new PointD(10, 0));
        g.setTargetAnchor(lt, new PointD(-10, 0));
        g.setTargetAnchor(rt, new PointD(20, 0));
        LayerList layers = new LayerList(layer(s), layer(l, r), layer(t));
        info.updateLayers(layers);
        NodeInfoImpl li = (NodeInfoImpl) info.getNodeInfo(l), ri = (NodeInfoImpl) info.getNodeInfo(r);
        li.type = ri.type = 2;
        li.priority = 1;
        ri.priority = 2;
        WeightedPass pass = new WeightedPass();
        pass.initialize(g, layers, info);
        // ports 15 apart at the shared source, 30 at the shared target, plus the costs 1 + 2
        assertEquals(33, pass.edgeCost(g, layers.getLayer(1), info, l, r));
        assertEquals(-1, pass.edgeCost(g, layers.getLayer(1), info, r, l));
    }

    @Test
    void sideCosts()
    {
        Node n = node(0, 0, 40);
        PortSideCosts costs = new PortSideCosts(n, g, new LayoutSpacing(10, 0, false), info);
        // top: 40 + 40 + 20 (half next to the corner); right: 20 + 20 + 10
        assertEquals(100, costs.getTotalCost(0));
        assertEquals(50, costs.getTotalCost(1));
        assertEquals(50, costs.getTotalCost(-3));
        assertArrayEquals(new double[] {40, 20}, new double[] {costs.getSize(2), costs.getSize(1)});
    }

    @Test
    void rowSlotEndPoints()
    {
        Node home = node(0, 0, 40);
        EdgeList edges = new EdgeList();
        edges.add(g.createEdgeBetween(home, node(0, 100, 40)));
        RowGroup group = new RowGroup(home, new Owner(), false, edges);
        group.addSlots(1);
        PathList slot = group.getSlot(0);
        slot.add("a");
        slot.add("b");
        slot.add("c");
        RowGroup.getCounts(group)[0] = 1;
        ListCell[] ends = group.getEndpoints(0);
        assertEquals(List.of("a", "b"), List.of(ends[0].value(), ends[1].value()));
        RowGroup.getCounts(group)[0] = 0;
        ends = group.getEndpoints(0);
        assertNull(ends[0]);
        assertEquals("a", ends[1].value());
        RowGroup.getCounts(group)[0] = 3;
        ends = group.getEndpoints(0);
        assertEquals("c", ends[0].value());
        assertNull(ends[1]);
    }

    @Test
    void bundleEndPointAndPathWeight()
    {
        Node a = node(0, 0, 40), b = node(0, 100, 40);
        Edge e1 = g.createEdgeBetween(a, b), e2 = g.createEdgeBetween(b, a);
        info.getEdgeInfo(e1).targetConstraint = PortConstraint.of((byte) 1);
        EdgeBundle bundle = new EdgeBundle(e1, true, g, info, true);
        bundle.addEdge(e2, false);
        assertEquals(1, EdgeBundle.getLayer(bundle));
        bundle.applyTo(new PointD(30, 100), g);
        assertEquals(new PointD(30, 100), g.getTargetPoint(e1));
        assertEquals(new PointD(30, 100), g.getSourcePoint(e2));

        PathList bends = new PathList();
        bends.add(new PointD(2, 0));
        bends.add(new PointD(4, 0));
        bends.add(new PointD(9, 0));
        PointD s = new PointD(0, 0), t = new PointD(0, 10);
        assertEquals(5, WeightCalculator.computeWeight(new WeightCalculator(s, t, bends, false, false), 0, 0, 0));
        // reversed: the route's length 2 + 2 + 5 + |(9,0)-(0,10)|, its last segment counted twice
        WeightCalculator reversed = new WeightCalculator(s, t, bends, true, false);
        double last = Math.hypot(9, 10);
        assertEquals(9 + last * 2, WeightCalculator.computeWeight(reversed, 0, 0, 1), 1e-9);
        assertEquals(20, WeightCalculator.computeWeight(new WeightCalculator(s, t, null, true, false), 0, 0, 1));
    }

    @Test
    void layerAndSweepOrders()
    {
        Node a = node(0, 0, 40), b = node(60, 0, 40), c = node(0, 100, 40);
        Edge bc = g.createEdgeBetween(b, c), ac = g.createEdgeBetween(a, c);
        info.updateLayers(new LayerList(layer(a, b), layer(c)));
        Layerer layerer = new Layerer(info);
        List edges = new ArrayList(List.of(bc, ac));
        edges.sort(new SourceNodeComparator(layerer));
        assertEquals(List.of(ac, bc), edges);
        assertEquals(0, new TargetNodeComparator(layerer).compare(ac, bc));

        LineInfo inner = new LineInfo(ac, (byte) 0, 2, 3, 0, 0), outer = new LineInfo(bc, (byte) 0, 1, 5, 0, 0);
        assertTrue(new EventComparator(null).compare(inner, outer) < 0);
        assertTrue(new EventComparator(null).compare(new LineInfo(ac, (byte) 1, 9, 9, 0, 0), inner) > 0);
        LineInfo right = new LineInfo(bc, (byte) 0, 2.5, 6, 0, 0);
        assertTrue(new EventComparator(null).compare(inner, right) < 0);
        assertTrue(new EventComparator(null).compare(right, inner) > 0);
        // forty overlapping lines stack 7 apart: extents of 1 on each side and the gap 5
        List lines = new ArrayList();
        for (int i = 0; i < 40; i++) {
            lines.add(new LineInfo(ac, (byte) 0, i % 3, i % 3 + 1, 1, 1));
        }
        new LineSweeper(5, Double.NaN, null).place(lines);
        assertEquals(1 + 39 * 7, lines.stream().mapToDouble(l -> ((LineInfo) l).coordinate).max().getAsDouble());

        byte[] keys = new byte[2];
        keys[bc.index()] = 5;
        keys[ac.index()] = -2;
        assertTrue(new ByteOrderComparator(keys).compare(ac, bc) < 0);
        DataMap lengths = new DataMapAdapter();
        lengths.setInt("x", 3);
        assertTrue(new LayerIndexComparator(new LayerRouter(), lengths).compare("y", "x") < 0);
        PositionEntry first = new PositionEntry(1, 7), second = new PositionEntry(2, 3);
        assertTrue(new PositionIndexComparator(null).compare(first, second) > 0);
        assertTrue(new PositionKeyComparator(null).compare(first, second) > 0);

        DataMap records = new DataMapAdapter();
        records.set(a, EdgeRecord.createFree(4, 0));
        records.set(b, new app.layout.CandidateEntry(EdgeRecord.createFree(1, 0), 1));
        SlotResolver resolver = new SlotResolver((byte) 0, 0, info, null);
        // ranked by quarter turns from the top: the top record before the right one
        assertTrue(new LayerNodeComparator(resolver, records).compare(b, a) < 0);
    }
}
