package app.view.port;

import static org.junit.jupiter.api.Assertions.*;

import diagram.geom.PairD;
import diagram.geom.PointD;
import app.graph.GraphWrapper;
import app.graph.Node;
import app.view.port.model.GraphModel;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import r.F.mirror.MirrorMap;
import r.navigation.NavigationTarget;

class ViewGraphJobsTest
{
    private final GraphEditor graph = new GraphEditor();

    @Test
    void nodeRealizerRegistry()
    {
        NodeRealizerRegistry registry = ConfigurableNodeRealizer.getRegistry();
        ArrayList painted = new ArrayList();
        Painter painter = (node, g) -> painted.add(node);
        Map parts = registry.createMap();
        parts.put(Painter.class, painter);
        parts.put(Initializer.class, (Initializer) node -> node.setFillColor(Color.red));
        registry.register("red", parts);
        assertSame(painter, registry.lookup("red", Painter.class));
        assertNull(registry.lookup("red", HitTest.class));
        assertTrue(registry.getRealizerNames().contains("red"));
        NodeFrame frame = new NodeFrame();
        registry.setRealizer(frame, "red");
        assertEquals(Color.red, frame.getFillColor());
        frame.paint(null);
        assertEquals(List.of(frame), painted);
        registry.unregister("red");
        assertFalse(registry.getRealizerNames().contains("red"));
        assertThrows(IllegalArgumentException.class, () -> registry.setRealizer(frame, "red"));
    }

    @Test
    void profileRegistry()
    {
        ProfileRegistry registry = ProfileRegistry.getInstance();
        ArrayList attached = new ArrayList();
        Map factories = registry.createFactories();
        factories.put(aD.class, (aD) attached::add);
        registry.register("plain", factories);
        assertTrue(registry.lookup("plain", Bf.class) instanceof DefaultPathCalculator);
        assertNull(registry.lookup("plain", Gu.class));
        factories.remove(_l.class);
        assertThrows(IllegalArgumentException.class, () -> registry.register("broken", factories));
        ViewComponent view = new ViewComponent(graph);
        registry.attach(view, "plain");
        registry.attach(view, "plain");
        assertEquals(List.of(view), attached);
        assertEquals("plain", ViewComponent.profileOf(view).name);
        assertThrows(IllegalArgumentException.class, () -> registry.attach(view, "broken"));
        registry.unregister("plain");
    }

    @Test
    void selectNeighborsJoinsSelectionToFocusAndSelectsMirror()
    {
        Node focus = graph.addNode(), a = graph.addNode(), b = graph.addNode(), c = graph.addNode(), mirror = graph.addNode();
        graph.setFocusNode(focus);
        MirrorMap mirrors = new MirrorMap();
        mirrors.setMirror(a, mirror);
        mirrors.setMirror(b, mirror);
        graph.setMirrorMap(mirrors);
        for (Node n : new Node[] {a, b, c}) {
            graph.setSelected(n, true);
        }
        ViewComponent view = new ViewComponent(graph);
        new SelectNeighborsAction(view, false).actionPerformed(null);
        assertEquals(3, graph.edgeCount());
        assertNotNull(focus.edgeTo(c));
        assertTrue(graph.isSelected(focus) && graph.isSelected(mirror));
        assertFalse(graph.isSelected(a) || graph.isSelected(c));

        // toggled: edges lead to the focus; one mirror against two without does not win
        graph.setSelected(a, true);
        graph.setSelected(c, true);
        graph.setSelected(focus, false);
        graph.setSelected(mirror, false);
        new SelectNeighborsAction(view, true).actionPerformed(null);
        assertNotNull(c.edgeTo(focus));
        assertFalse(graph.isSelected(mirror));
        assertTrue(graph.isSelected(focus));
    }

    @Test
    void viewGraphFactoryCopiesFramesAndStyles()
    {
        ViewGraph source = new ViewGraph();
        NodeFrame frame = new NodeFrame();
        frame.setFrame(1, 2, 3, 4);
        frame.setFillColor(Color.red);
        Node n = source.createNode(frame), m = source.addNode();
        EdgeStyle style = new EdgeStyle();
        style.setColor(Color.blue);
        app.graph.Edge e = source.createStyledEdge(n, m, style);
        source.setGroupNode(m, true);
        source.setParent(n, m);

        ViewGraphFactory factory = new ViewGraphFactory();
        ViewGraph copy = (ViewGraph) factory.createData();
        Node nc = factory.copyNode(copy, n), mc = factory.copyNodeData(copy, m);
        NodeFrame copied = copy.frameOf(nc);
        assertNotSame(frame, copied);
        assertEquals(Color.red, copied.getFillColor());
        assertEquals(frame.getBounds(), copied.getBounds());
        EdgeStyle copiedStyle = copy.styleOf(factory.copyEdge(copy, nc, mc, e));
        assertNotSame(style, copiedStyle);
        assertEquals(Color.blue, copiedStyle.getColor());
        assertEquals(Color.white, copy.frameOf(factory.copyNodeData(copy, "no node")).getFillColor());
        Node plain = new GraphWrapper().addNode();
        factory.copyNode(copy, plain);
        assertEquals(4, copy.nodeCount());

        ViewGraph clone = (ViewGraph) factory.cloneData(source);
        Node cn = clone.nodes().node();
        assertEquals(Color.red, clone.frameOf(cn).getFillColor());
        assertEquals(Color.blue, clone.styleOf(clone.edges().edge()).getColor());
        assertTrue(clone.isGroupNode(clone.getParent(cn)));
        assertEquals(0, ((ViewGraph) factory.cloneData(null)).nodeCount());
    }

    @Test
    void gridSnapper()
    {
        GridSnapper free = new GridSnapper(new PointD(1, 2), 10, 10);
        PointD p = free.snapPoint(3, 4);
        assertEquals(4, p.x);
        assertEquals(6, p.y);
        PairD delta = free.snapDelta(5, 6, 2);
        assertEquals(-2, delta.first());
        assertEquals(1, delta.second());
        assertEquals(2, free.maxSnapError(5, 6, 2));
        assertEquals(1, free.minSnapError(5, 6, 2));
        GridSnapper fixedX = new GridSnapper(new PointD(1, 0), true, false, 10, 10);
        assertEquals(1, fixedX.snapPoint(100, 3).x);
        assertEquals(Double.MAX_VALUE, fixedX.snapDelta(5, 100, 3).first());
        assertEquals(0, new GridSnapper(new PointD(5, 0), true, false, 10, 10).snapDelta(5, 7, 0).first());
    }

    @Test
    void hierarchyWalkHaltsAndResumes()
    {
        GraphModel model = new GraphModel();
        Node a = model.addNode(), group = model.addNode(), b = model.addNode(), inner = model.addNode(), c = model.addNode(), d = model.addNode();
        model.setGroupNode(group, true);
        model.setGroupNode(inner, true);
        model.setParent(b, group);
        model.setParent(inner, group);
        model.setParent(c, inner);
        model.addEdge(b, d);
        assertEquals(List.of(a, group, b, inner, c, d), new RenderPass(model).renderOrder());

        ArrayList seen = new ArrayList();
        HierarchyWalker[] walker = new HierarchyWalker[1];
        walker[0] = new HierarchyWalker(model, null, new r.F.traversal.NodeVisitor()
        {
            public void visitNode(Node n)
            {
                seen.add(n);
                if (n == b) {
                    walker[0].halt("b");
                }
            }

            public void visitEdge(app.graph.Edge e)
            {
                seen.add(e);
            }
        });
        assertFalse(walker[0].walk());
        assertEquals(List.of(a, group, b.edges().edge(), b), seen);
        walker[0].resume();
        assertTrue(walker[0].walk());
        assertEquals(List.of(a, group, b.edges().edge(), b, inner, c, d), seen);

        ArrayList inGroup = new ArrayList();
        new HierarchyWalker(model, group, inGroup::add).walk();
        assertEquals(List.of(b, inner, c), inGroup);
    }

    @Test
    void depthFirstTraversals()
    {
        GraphModel model = new GraphModel();
        Node s = model.addNode(), x = model.addNode(), y = model.addNode(), z = model.addNode(), w = model.addNode(), t = model.addNode();
        model.addEdge(s, x);
        model.addEdge(x, y);
        model.addEdge(y, z);
        model.addEdge(s, w);
        model.addEdge(t, x);
        ArrayList nodes = new ArrayList();
        TraversalFactory.traverse(model, List.of(s), DepthFirstSearch.DIRECTED, 0, true, TraversalFactory.ofCollection(nodes));
        assertEquals(List.of(s, x, y, z, w), nodes);
        nodes.clear();
        TraversalFactory.traverse(model, List.of(s), DepthFirstSearch.DIRECTED, 2, true, TraversalFactory.ofCollection(nodes));
        assertEquals(List.of(s, x, w), nodes);
        nodes.clear();
        TraversalFactory.traverse(model, List.of(t, s), DepthFirstSearch.DIRECTED, 0, true, TraversalFactory.ofCollections(List.of(t, s), nodes));
        assertEquals(List.of(x, y, z, w), nodes);
        nodes.clear();
        TraversalFactory.traverse(model, List.of(s), DepthFirstSearch.DIRECTED, 0, true, TraversalFactory.ofCollectionsWithLimit(List.of(s), nodes, 1));
        assertEquals(List.of(x, w), nodes);
        nodes.clear();
        TraversalFactory.traverse(model, List.of(z), DepthFirstSearch.DIRECTED, 0, false, TraversalFactory.ofCollection(nodes));
        assertEquals(List.of(z, y, x, s, t), nodes);
        nodes.clear();
        TraversalFactory.traverse(model, List.of(t), DepthFirstSearch.UNDIRECTED, 0, true, TraversalFactory.ofCollection(nodes));
        assertEquals(List.of(t, x, y, z, s, w), nodes);
    }

    @Test
    void configSynchronizerCopiesBothStyles()
    {
        NodeFrame a = new NodeFrame();
        EdgeView source = new EdgeView(a, a), target = new EdgeView(a, a);
        EdgeStyle primary = new EdgeStyle(), secondary = new EdgeStyle();
        source.setStyle(primary);
        source.setSecondaryStyle(secondary);
        source.setLineStyle(new BasicStroke(2));
        source.setLineColor(Color.red);
        ConfigSynchronizer sync = new ConfigSynchronizer(target, source);
        sync.apply();
        assertSame(primary, target.getPrimaryStyle());
        assertSame(secondary, target.getSecondaryStyle());
        assertSame(source.getLineStyle(), target.getLineStyle());
        assertEquals(Color.red, target.getLineColor());
        sync.reset();
        assertFalse(target.isEnabled());
    }

    @Test
    void textEditorLeavesTheOldGraphAndCancels()
    {
        TextEditor editor = new TextEditor();
        editor.setGraph(graph);
        editor.startEditing("label");
        javax.swing.JTextField field = TextEditor.getCurrentEditor(editor);
        assertTrue(graph.isRegistered(field));
        GraphEditor other = new GraphEditor();
        editor.setGraph(other);
        assertFalse(graph.isRegistered(field));
        assertNull(TextEditor.getCurrentEditor(editor));
        assertFalse(editor.isEditing());
    }

    @Test
    void deferredPageFormatAndNavigationTasks()
    {
        ViewComponent first = new ViewComponent(graph), second = new ViewComponent(graph);
        PageSetupHandler handler = new PageSetupHandler(first);
        PageFormat format = new PageFormat();
        Runnable task = new PageFormatTask(handler, format);
        handler.setTarget(second);
        task.run();
        assertSame(format, second.getPageFormat());
        assertNotSame(format, first.getPageFormat());

        second.setSize(200, 100);
        Node node = graph.addNode();
        new NavigateToDestination(new NavigationController(second), new NavigationTarget(node, new Point2D.Double(500, 300))).execute();
        assertSame(node, graph.getFocusNode());
        assertEquals(500, second.toWorldX(100));
        assertEquals(300, second.toWorldY(50));
    }
}
