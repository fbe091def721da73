/*
 * Builds a layout graph that mirrors a Graph, with one node or edge per original key, each given a
 * layout built from the style provider's layout and field-by-field copies of its ports.
 * Per-element maps hold each copy's key, layout and ports, while hash maps link every copied port
 * back to its owner and its original. The constructor creates all nodes before edges, because
 * edges look up their end nodes by key, and then optionally registers listeners on the original's
 * data maps. refresh brings the copy back in line with the original's current keys. applyStyles
 * writes the computed positions, sizes, bends and port placements back through the style provider
 * and the original ports.
 */
package app.layout.orthogonal;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeMap;
import app.graph.Graph;
import app.graph.GraphWrapper;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeMap;
import app.graph.SpecialMap;
import diagram.geom.Point;
import diagram.geom.PointD;
import diagram.util.LayoutHelper;

/**
 * A layout graph built as a copy of a {@link Graph}. It keeps the keys, layouts
 * and ports of the original nodes and edges and can write the computed layout
 * back to them.
 */
public class GraphBinding extends LayoutGraph {
	// copied ports ==> their owners and their original ports
	private Map portOwners;
	private Map endOwners;
	/**
	 * Link each copied NodePort or EdgePort to the provider's port it was copied from, so
	 * applyStyles can update the originals.
	 */
	private Map portOriginals;
	private Map endOriginals;
	
	// per-element values
	private NodeMap nodeStyles;
	private EdgeMap edgeStyles;
	private NodeMap nodePorts;
	private EdgeMap edgePorts;
	private NodeMap nodeKeys;
	private EdgeMap edgeKeys;
	
	private Map elements;		// keys ==> nodes & edges
	private Graph graph;		// the original Graph
	private StyleProvider styler;// provides styles for nodes and edges
	
	private static final Object nodeMapType, edgeMapType;
	
	// runtime classes of the default node and edge maps
	static {
		// A throwaway wrapper supplies one map of each kind only so their classes can be read.
		final GraphWrapper wrapper = new GraphWrapper();
		final NodeMap nm = wrapper.createNodeMap();
		nodeMapType = nm.getClass();
		wrapper.register(nm);
		final EdgeMap em = wrapper.createEdgeMap();
		edgeMapType = em.getClass();
		wrapper.register(em);}
	
	public GraphBinding(LayoutGraph graph) {
		// The layout graph serves as both the source graph and the style provider.
		this(graph, graph);}
	public GraphBinding(Graph graph, StyleProvider provider) {
		this(graph, provider, true);}
	
	GraphBinding(Graph graph, StyleProvider provider, boolean registerListeners) {
		super();
		portOwners = new HashMap();
		endOwners = new HashMap();
		this.graph = graph;
		this.styler = provider;
		// All maps must exist before createNodes and createEdges fill them.
		nodeStyles = createNodeMap();
		nodePorts = createNodeMap();
		edgeStyles = createEdgeMap();
		edgePorts = createEdgeMap();
		nodeKeys = createNodeMap();
		edgeKeys = createEdgeMap();
		endOriginals = new HashMap();
		portOriginals = new HashMap();
		elements = new HashMap();
		// Nodes come first because createEdge finds its end nodes in elements by the original
		// source and target keys.
		createNodes(graph);
		createEdges(graph);
		// Listeners are added only after the copy is complete.
		if (registerListeners)
			registerListeners();}
	
	private void registerListeners() {
		registerElementListeners(graph);
		// Besides the per-map listeners, the node and edge key maps get listeners tied to this
		// binding.
		final DataMap nodeNames = graph.getDataMap(Layouter.NODE_KEY);
		addListener(Layouter.NODE_KEY, new NodeKeyListener(this, nodeNames));
		final DataMap edgeNames = graph.getDataMap(Layouter.EDGE_KEY);
		addListener(Layouter.EDGE_KEY, new EdgeKeyListener(this, edgeNames));}
	
	private void registerElementListeners(Graph graph) {
		final Object keys[] = graph.getDataKeys();
		for (int i = 0; i < keys.length; i++) {
			final DataMap map = graph.getDataMap(keys[i]);
			// Class equality rather than instanceof means a subclass of a default map falls
			// through to the SpecialMap test or, failing that, to Cluster.
			if (map.getClass() == nodeMapType) {
				addListener(keys[i], new NodeMapListener(this, (NodeMap)map));
				continue;}
			if (map.getClass() == edgeMapType) {
				addListener(keys[i], new EdgeMapListener(this, (EdgeMap)map));
				continue;}
			if (map instanceof SpecialMap) {
				addListener(keys[i], new SpecialMapListener(this, map));
				continue;}
			addListener(keys[i], new Cluster(this, map));}}
	
	private void createEdges(Graph graph) {
		final Iterator edges = graph.edgeIterator();
		while (edges.hasNext())
			createEdge(edges.next());}
	
	public Edge createEdge(Object key) {
		// Both end nodes must already be in elements; the key is then recorded both ways, through
		// edgeKeys and elements.
		final Edge e = createEdgeBetween((Node)elements.get(graph.getEdgeSource(key)), (Node)elements.get(graph.getEdgeTarget(key)));
		edgeKeys.set(e, key);
		elements.put(key, e);
		edgeStyles.set(e, new DefaultEdgeLayout(styler.edgeLayoutOf(key)));
		final EdgePort originals[] = styler.edgePortsOf(key);
		EdgePort ports[] = new EdgePort[originals.length];
		// Each port gets a new Point for its location plus its offset, side and direction, so
		// layout changes touch only the copy until applyStyles; the copy is mapped to its edge and
		// to its original.
		for (int i = 0; i < ports.length; i++) {
			final DefaultEdgePort port = new DefaultEdgePort();
			port.setLocation(new Point(originals[i].getLocation()));
			port.setOffset(originals[i].getOffset());
			port.setSide(originals[i].getSide());
			port.setDirection(originals[i].getDirection());
			ports[i] = port;
			endOwners.put(ports[i], e);
			endOriginals.put(ports[i], originals[i]);}
		edgePorts.set(e, ports);
		return e;}
	
	protected LayoutHelper createHelper() {
		return new GraphHelper(this);}
	
	private void createNodes(Graph graph) {
		final Iterator nodes = graph.nodeIterator();
		while (nodes.hasNext())
			createNode(nodes.next());}
	
	public Node createNode(Object key) {
		final Node n = newNode();
		elements.put(key, n);
		nodeKeys.set(n, key);
		nodeStyles.set(n, new DefaultNodeLayout(styler.nodeLayoutOf(key)));
		final NodePort originals[] = styler.nodePortsOf(key);
		NodePort ports[] = new NodePort[originals.length];
		// Node ports are copied the same way as edge ports, but without a direction.
		for (int i = 0; i < ports.length; i++) {
			final DefaultNodePort port = new DefaultNodePort();
			port.setLocation(new Point(originals[i].getLocation()));
			port.setOffset(originals[i].getOffset());
			port.setSide(originals[i].getSide());
			ports[i] = port;
			portOwners.put(ports[i], n);
			portOriginals.put(ports[i], originals[i]);}
		nodePorts.set(n, ports);
		return n;}
	
	public void refresh() {
		// Nodes are synchronised first so any edge recreated afterwards finds its end nodes.
		removeStaleNodes();
		removeStaleEdges();}
	
	private void removeStaleEdges() {
		// Collects the original graph's current edge keys; the copy's edge count only sizes the
		// set.
		final HashSet set = new HashSet(edgeCount());
		final Iterator edges = graph.edgeIterator();
		while (edges.hasNext())
			set.add(edges.next());
		final EdgeCursor cursor = edgeCursor();
		while (cursor.valid()) {
			final Edge e = cursor.edge();
			final Object o = getEdgeKey(e);
			// Copies whose key is no longer in the original are removed.
			if (!set.contains(o))
				removeEdge(e);
			cursor.next();}
		final Iterator keys = set.iterator();
		while (keys.hasNext()) {
			final Object key = keys.next();
			final Edge ed = getEdgeByKey(key);
			// A key with no copy, or whose copy has no source port, gets a new edge copy.
			if (ed == null || ed.getSourcePort() == null)
				createEdge(key);}}
	
	private void removeStaleNodes() {
		final HashSet set = new HashSet(nodeCount());
		final Iterator nodes = graph.nodeIterator();
		while (nodes.hasNext())
			set.add(nodes.next());
		final NodeCursor cursor = nodeCursor();
		while (cursor.valid()) {
			final Node n = cursor.node();
			final Object o = getNodeKey(n);
			if (!set.contains(o))
				removeNode(n);
			cursor.next();}
		final Iterator keys = set.iterator();
		while (keys.hasNext()) {
			final Object key = keys.next();
			final Node n = getNodeByKey(key);
			// Likewise a node key with no copy, or whose copy has no layout, is created again.
			if (n == null || n.getLayout() == null)
				createNode(key);}}
	
	public NodeLayout getNodeStyle(Node node) {
		// A missing layout is created once and stored, so later calls return the same object and
		// this getter never returns null.
		NodeLayout layout = (NodeLayout)nodeStyles.get(node);
		if (layout == null) {
			layout = new DefaultNodeLayout();
			nodeStyles.set(node, layout);}
		return layout;}
	
	public EdgeLayout getEdgeStyle(Edge edge) {
		EdgeLayout layout = (EdgeLayout)edgeStyles.get(edge);
		if (layout == null) {
			layout = new DefaultEdgeLayout();
			edgeStyles.set(edge, layout);}
		return layout;}
	
	public NodePort[] getNodePorts(Node node) {
		// An empty array is stored for a node without ports, so callers always get an array.
		NodePort[] ports = (NodePort[])nodePorts.get(node);
		if (ports == null) {
			ports = new NodePort[] {};
			nodePorts.set(node, ports);}
		return ports;}
	
	public EdgePort[] getEdgePorts(Edge edge) {
		EdgePort[] ports = (EdgePort[])edgePorts.get(edge);
		if (ports == null) {
			ports = new EdgePort[] {};
			edgePorts.set(edge, ports);}
		return ports;}
	
	public Node getPortOwner(NodePort port) {
		return (Node)portOwners.get(port);}
	
	public Edge getEndOwner(EdgePort end) {
		return (Edge)endOwners.get(end);}
	
	public StyleProvider createStyleProvider() {
		return new DefaultStyleProvider(this);}
	
	// writes the layouts and ports of the copy back to the original elements
	public void applyStyles() {
		// For each node with a key, position and size go to the provider's layout for that key.
		final NodeCursor cursor = nodeCursor();
		while (cursor.valid()) {
			final Node n = cursor.node();
			Object nkey = nodeKeys.get(n);
			// The loop body runs at most once and ends on break; nkey is then reused to hold each
			// copied port's original.
			while (nkey != null) {
				final NodeLayout l = getNodeStyle(n);
				if (l != null) {
					final NodeLayout original = styler.nodeLayoutOf(nkey);
					original.setLocation(l.getX(), l.getY());
					original.setSize(l.getWidth(), l.getHeight());}
				final NodePort nodePorts[] = getNodePorts(n);
				if (nodePorts == null)
					break;
				for (int i = 0; i < nodePorts.length; i++) {
					// Copied ports with no recorded original are skipped.
					nkey = portOriginals.get(nodePorts[i]);
					if (nkey == null)
						continue;
					((NodePort)nkey).setOffset(nodePorts[i].getOffset());
					((NodePort)nkey).getLocation().set(nodePorts[i].getLocation());}
				break;}
			cursor.next();}
		final EdgeCursor cursor1 = edgeCursor();
		while (cursor1.valid()) {
			final Edge e = cursor1.edge();
			Object okey = edgeKeys.get(e);
			while (okey != null) {
				final EdgeLayout l = getEdgeStyle(e);
				if (l != null) {
					final EdgeLayout original = styler.edgeLayoutOf(okey);
					// End points are set directly; bends are replaced when the counts differ and
					// overwritten in place otherwise, so a copy with three bends and an original
					// with one clears the original and adds all three.
					original.setSourcePoint(l.getSourcePoint());
					original.setTargetPoint(l.getTargetPoint());
					if (original.bendCount() != l.bendCount()) {
						original.clearBends();
						for (int i = 0; i < l.bendCount(); i++) {
							final PointD b = l.getBend(i);
							original.addBend(b.getX(), b.getY());}}
					else
						for (int i = 0; i < l.bendCount(); i++) {
							final PointD b = l.getBend(i);
							original.setBend(i, b.getX(), b.getY());}}
				final EdgePort ports[] = getEdgePorts(e);
				if (ports == null)
					break;
				for (int i = 0; i < ports.length; i++) {
					// As for nodes, okey now holds each copied port's original.
					okey = endOriginals.get(ports[i]);
					if (okey == null)
						continue;
					((EdgePort)okey).setOffset(ports[i].getOffset());
					((EdgePort)okey).getLocation().set(ports[i].getLocation());}
				break;}
			cursor1.next();}}
	
	public Object getNodeKey(Node node) {return nodeKeys.get(node);}
	public Object getEdgeKey(Edge edge) {return edgeKeys.get(edge);}
	public Node getNodeByKey(Object key) {return (Node)elements.get(key);}
	public Edge getEdgeByKey(Object key) {return (Edge)elements.get(key);}
	public Graph getGraph() {return graph;}
	public StyleProvider getStyleProvider() {return styler;}
	
	protected ChangeListener createListener() {
		return new GraphChangeListener(this);}
}
