package app.layout.orthogonal;

import java.util.HashMap;
import java.util.HashSet;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.EdgeMap;
import app.graph.Node;
import app.graph.NodeList;
import app.layout.util.MapFactory;
import diagram.geom.PointD;
import diagram.util.DataMapAdapter;

/**
 * The state of one port-offset layout run. It holds the record chosen for each edge end, which
 * edges are placed or fixed, and the helpers for routing ends anew: a replacement node per node
 * whose ends are rerouted, a point node per planned route point, and a helper edge per rerouted end
 * between the two. The helper edges, with the RouteRecord each stands for, form the state that a
 * delegate layouter routes.
 */
public class RoutingState {
	private final LayoutGraph graph;
	private final HashMap sourceRecords = new HashMap();
	private final HashMap targetRecords = new HashMap();
	private final HashSet placed = new HashSet();
	private final EdgeMap sourcePoints = MapFactory.createEdgeMap();
	private final EdgeMap targetPoints = MapFactory.createEdgeMap();
	private final EdgeMap sourceOverrides;
	private final EdgeMap targetOverrides;
	private final HashMap replacements = new HashMap();
	private final NodeList nodes = new NodeList();
	private final EdgeList edges = new EdgeList();
	private final DataMap state = new DataMapAdapter();

	/**
	 * The ends fixed in a previous state, if one is given, stay fixed in this one.
	 */
	public RoutingState(LayoutGraph graph, RoutingState previous) {
		this.graph = graph;
		sourceOverrides = previous != null ? previous.sourceOverrides : MapFactory.createEdgeMap();
		targetOverrides = previous != null ? previous.targetOverrides : MapFactory.createEdgeMap();
	}

	public void putSourceRecord(Edge e, SegmentOffset offset) {sourceRecords.put(e, offset);}
	public void putTargetRecord(Edge e, SegmentOffset offset) {targetRecords.put(e, offset);}
	public SegmentOffset getSourceRecord(Edge e) {return (SegmentOffset) sourceRecords.get(e);}
	public SegmentOffset getTargetRecord(Edge e) {return (SegmentOffset) targetRecords.get(e);}
	public boolean hasSourceRecord(Edge e) {return sourceRecords.containsKey(e);}
	public boolean hasTargetRecord(Edge e) {return targetRecords.containsKey(e);}

	public void markPlaced(Edge e) {placed.add(e);}
	public boolean isPlaced(Edge e) {return placed.contains(e);}

	/** Fixes both ends of the edge where their anchors are now. */
	public void markFixed(Edge e, LayoutGraph graph) {
		sourceOverrides.set(e, graph.getSourceAnchor(e));
		targetOverrides.set(e, graph.getTargetAnchor(e));
	}

	/** Helper edge to the RouteRecord it stands for. */
	public DataMap getState() {return state;}
	public EdgeList getEdges() {return edges;}
	public NodeList getNodes() {return nodes;}
	public RouteRecord getRecord(Edge helper) {return (RouteRecord) state.get(helper);}
	public Node getNodeFor(Node n) {return (Node) replacements.get(n);}

	/** The candidate records the graph's data gives the source ends of edges. */
	public DataMap getSourceMap() {return graph.getDataMap(SegmentOffset.SOURCE_KEY);}
	public DataMap getTargetMap() {return graph.getDataMap(SegmentOffset.TARGET_KEY);}

	public static void dispose(RoutingState rs) {
		rs.sourceRecords.clear();
		rs.targetRecords.clear();
		rs.placed.clear();
		rs.replacements.clear();
		rs.nodes.clear();
		rs.edges.clear();
	}

	/**
	 * The replacement node of n, made on first request with n's box, if an edge end at n has a
	 * record; else null.
	 */
	public static Node findNode(RoutingState rs, Node n, LayoutGraph graph) {
		Node n0 = rs.getNodeFor(n);
		if (n0 != null)
			return n0;
		for (EdgeCursor ec = n.edges(); ec.ok(); ec.next()) {
			Edge e = ec.edge();
			if (e.source() == n && rs.hasSourceRecord(e) || e.target() == n && rs.hasTargetRecord(e)) {
				n0 = graph.createNode();
				NodeLayout l = graph.getNodeLayout(n);
				graph.getNodeLayout(n0).setLocation(l.getX(), l.getY());
				graph.getNodeLayout(n0).setSize(l.getWidth(), l.getHeight());
				rs.replacements.put(n, n0);
				rs.nodes.add(n0);
				return n0;
			}
		}
		return null;
	}

	/** A point node, without size, at the planned route point p. */
	public static Node pointFor(RoutingState rs, LayoutGraph graph, PointD p) {
		Node q = graph.createNode();
		graph.setLocation(q, p.x, p.y);
		rs.nodes.add(q);
		return q;
	}

	/**
	 * Adds the helper edge that reroutes e's end at n: between n's replacement, at the place the
	 * end's record gives on the box, and the point node q. It runs from q for the source end and
	 * towards q for the target end.
	 */
	public static void addRoute(RoutingState rs, Edge e, Node n, NodeLayout box, Node q, LayoutGraph graph) {
		boolean source = e.source() == n;
		SegmentOffset record = source ? rs.getSourceRecord(e) : rs.getTargetRecord(e);
		NodeLayout ql = graph.getNodeLayout(q);
		PointD qp = new PointD(ql.getX(), ql.getY());
		double cx = box.getX() + box.getWidth() * 0.5, cy = box.getY() + box.getHeight() * 0.5;
		PointD f;
		if (record.isFixed())
			f = new PointD(cx + record.getX(), cy + record.getY());
		else if (record.hasSide(1) && !record.hasSide(14))
			f = new PointD(clamp(qp.x, box.getX(), box.getWidth()), box.getY());
		else if (record.hasSide(2) && !record.hasSide(13))
			f = new PointD(clamp(qp.x, box.getX(), box.getWidth()), box.getY() + box.getHeight());
		else if (record.hasSide(4) && !record.hasSide(11))
			f = new PointD(box.getX() + box.getWidth(), clamp(qp.y, box.getY(), box.getHeight()));
		else if (record.hasSide(8) && !record.hasSide(7))
			f = new PointD(box.getX(), clamp(qp.y, box.getY(), box.getHeight()));
		else
			f = qp;
		Node n0 = rs.getNodeFor(n);
		Edge helper = source ? graph.createEdgeBetween(q, n0) : graph.createEdgeBetween(n0, q);
		graph.setSourcePoint(helper, source ? qp : f);
		graph.setTargetPoint(helper, source ? f : qp);
		rs.sourcePoints.set(helper, graph.getSourcePoint(helper));
		rs.targetPoints.set(helper, graph.getTargetPoint(helper));
		int side = OrthogonalLayout.sideOfPoint(new diagram.geom.Rect(box.getX(), box.getY(), box.getWidth(), box.getHeight()), f);
		rs.state.set(helper, new RouteRecord(e, source, side));
		rs.edges.add(helper);
		// the delegate's route of a helper edge is kept
		rs.markPlaced(helper);
	}

	private static double clamp(double v, double from, double length) {
		return Math.max(from, Math.min(from + length, v));
	}

	/** The side of the rerouted end that a helper edge stands for. */
	public static int offsetOf(RoutingState rs, LayoutGraph graph, Edge helper, boolean reversed) {
		return RouteRecord.side(rs.getRecord(helper));
	}

	/** Route points recorded for edges at their source ends (for helper edges: their source points). */
	public static EdgeMap sourcePoints(RoutingState rs) {return rs.sourcePoints;}
	public static EdgeMap targetPoints(RoutingState rs) {return rs.targetPoints;}

	/** Anchors of fixed ends, which take the place of the current anchors. */
	public static EdgeMap sourceOverrides(RoutingState rs) {return rs.sourceOverrides;}
	public static EdgeMap targetOverrides(RoutingState rs) {return rs.targetOverrides;}

	public static boolean isFixedEnd(RoutingState rs, Edge e, boolean source) {
		return (source ? rs.sourceOverrides : rs.targetOverrides).get(e) != null;
	}
}
