package graphs.layout;

import java.util.HashSet;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.NodeCursor;
import app.layout.orthogonal.EdgeRoute;
import app.layout.orthogonal.LayoutGraph;
import diagram.geom.PointD;

/**
 * A phase of a layout that adjusts edges of a graph. Applying it decides whether it is active (the
 * graph has edges to adjust); while active, every edge is adjusted unless excluded.
 */
public abstract class LayoutPhase {
	protected final LayoutGraph graph;
	/** Edge to the boxes (an EdgeRoute[]) of its routes, from the graph's data; may be null. */
	protected DataMap routeMap;
	/** The vertical bounds of the graph, once computed. */
	protected double[] cachedBounds;
	private boolean active;
	private final HashSet excluded = new HashSet();

	protected LayoutPhase(LayoutGraph graph) {
		this.graph = graph;
	}

	protected void applyLayout() {
		excluded.clear();
		routeMap = graph.getDataMap(EdgeRoute.DATA_KEY);
		cachedBounds = null;
		active = graph.edgeCount() > 0;
	}

	protected void finishLayout() {
		cachedBounds = null;
	}

	protected boolean isActive() {
		return active;
	}

	protected void excludeEdge(Edge e) {
		excluded.add(e);
	}

	protected boolean shouldAdjust(Edge e) {
		return active && !excluded.contains(e);
	}

	/**
	 * Routes the edges straight: their bends are dropped and their end points set from the maps
	 * (absolute points), where these are given and hold one.
	 */
	protected void reroute(EdgeList edges, DataMap sourcePoints, DataMap targetPoints) {
		for (EdgeCursor ec = edges.edges(); ec.ok(); ec.next()) {
			Edge e = ec.edge();
			graph.clearPath(e);
			if (sourcePoints != null && sourcePoints.get(e) != null)
				graph.setSourcePoint(e, (PointD) sourcePoints.get(e));
			if (targetPoints != null && targetPoints.get(e) != null)
				graph.setTargetPoint(e, (PointD) targetPoints.get(e));
		}
	}

	/** How far, horizontally, an edge end's offset point lies from the reference point. */
	protected double computeMaxOffset(Edge e, PointD offset, PointD reference, boolean source) {
		return Math.abs(offset.x - reference.x);
	}

	/** The smallest and largest y of the graph's nodes, computed once. */
	protected double[] getBounds() {
		if (cachedBounds == null) {
			double min = 0, max = 0;
			boolean first = true;
			for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next(), first = false) {
				double y = graph.getY(nc.node());
				min = first ? y : Math.min(min, y);
				max = first ? y + graph.getHeight(nc.node()) : Math.max(max, y + graph.getHeight(nc.node()));
			}
			cachedBounds = new double[] {min, max};
		}
		return cachedBounds;
	}
}
