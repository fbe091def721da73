package layout.orthogonal.router;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import diagram.geom.PointD;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.PathList;
import app.layout.orthogonal.EdgeLayout;
import app.layout.orthogonal.LayoutGraph;
import layout.orthogonal.LayoutProperties;
import app.layout.orthogonal.PortConstraint;

/**
 * A helper class that performs orthogonal edge routing.
 */
class OrthogonalEdgeRouter {
	/**
	 * Only edges whose isRoutable() is true are kept. Every later pass walks edgeList, so other
	 * edges are never changed.
	 */
	public OrthogonalEdgeRouter(LayoutGraph g, RouterOptions ro) {
		options = ro;
		graph = g;
		edgeList = new EdgeList();
		nodeInfo = new HashMap(); // maps node to NodeLanes

		// add edges to edgeList
		EdgeCursor ec = g.edges();
		while (ec.valid()) {
			Edge e = ec.edge();
			if (e.isRoutable()) {
				edgeList.add(e);
			}
			ec.next();
		}
	}

	public void setEdgeSpacing(double s) {
		edgeSpacing = s;
	}

	public boolean hasSourceNodes() {
		return edgeList.size() > 0;
	}

	public void cleanupEdges() {
		for (ListCell lc = edgeList.first(); lc != null; lc = lc.next()) {
			Edge e = (Edge) lc.value();
			graph.clearPath(e);
		}
	}

	/**
	 * Unlike cleanupEdges, this also clears ports and the points of each edge layout.
	 */
	public void resetEdges() {
		for (ListCell lc = edgeList.first(); lc != null; lc = lc.next()) {
			Edge e = (Edge) lc.value();
			graph.clearPorts(e);
			graph.getEdgeLayout(lc.value()).clear();
		}
	}

	/**
	 * The router cannot be reused after this: getNodeInfo and the edge passes throw
	 * NullPointerException.
	 */
	public void dispose() {
		graph = null;
		edgeList = null;
		nodeInfo = null;
		options = null;
	}

	/**
	 * Creates the NodeLanes on first request, so hasNodeInfo(n) is true afterwards. Its geometry
	 * is the node layout at creation; computePaths refreshes it.
	 */
	public NodeLanes getNodeInfo(Node n) {
		NodeLanes li = (NodeLanes) nodeInfo.get(n);
		if (li == null) {
			li = new NodeLanes(graph.getNodeLayout(n));
			nodeInfo.put(n, li);
		}
		return li;
	}

	public boolean hasNodeInfo(Node n) {
		return nodeInfo.containsKey(n);
	}

	/**
	 * Returns the port direction at the source of the given edge. If no
	 * source port constraint is set, it is derived from the target port
	 * constraint.
	 * 
	 * @param e
	 *            an edge.
	 * @return the source direction of edge <code>e</code>.
	 */
	PortConstraint getSourceDirection(Edge e) {
		DataMap spcp, tpcp;
		spcp = graph
				.getDataMap(LayoutProperties.SOURCE_PORT_CONSTRAINT);
		PortConstraint sport = null;
		if (spcp != null) {
			sport = (PortConstraint) spcp.get(e);
		}
		// A set source constraint wins. Otherwise it is derived from the target constraint, and a
		// missing map or unset target gives the same constant. If the target is set but matches no
		// side test, sport keeps its earlier value, which may be null.
		if (sport == null || sport.isUnset()) {
			tpcp = graph
					.getDataMap(LayoutProperties.TARGET_PORT_CONSTRAINT);
			if (tpcp != null) {
				PortConstraint tport = (PortConstraint) tpcp.get(e);
				if (tport == null || tport.isUnset()) {
					sport = PortConstraint.of((byte) 1);
				} else {
					if (tport.isLeft()) {
						sport = PortConstraint.of((byte) 8);
					} else if (tport.isUp()) {
						sport = PortConstraint.of((byte) 1);
					} else if (tport.isDown()) {
						sport = PortConstraint.of((byte) 2);
					} else if (tport.isRight()) {
						sport = PortConstraint.of((byte) 4);
					}
				}
			} else {
				sport = PortConstraint.of((byte) 1);
			}
		}
		return sport;
	}

	/**
	 * Returns the port direction at the target of the given edge. If no
	 * target port constraint is set, it is derived from the source port
	 * constraint.
	 */
	PortConstraint getTargetDirection(Edge e) {
		DataMap spcp, tpcp;
		tpcp = graph
				.getDataMap(LayoutProperties.TARGET_PORT_CONSTRAINT);
		PortConstraint tport = null;
		if (tpcp != null) {
			tport = (PortConstraint) tpcp.get(e);
		}
		// Mirrors getSourceDirection with the same side table; only the default constant differs.
		if (tport == null || tport.isUnset()) {
			spcp = graph
					.getDataMap(LayoutProperties.SOURCE_PORT_CONSTRAINT);
			if (spcp != null) {
				PortConstraint sport = (PortConstraint) spcp.get(e);
				if (sport == null || sport.isUnset()) {
					tport = PortConstraint.of((byte) 8);
				} else {
					if (sport.isLeft()) {
						tport = PortConstraint.of((byte) 8);
					} else if (sport.isUp()) {
						tport = PortConstraint.of((byte) 1);
					} else if (sport.isDown()) {
						tport = PortConstraint.of((byte) 2);
					} else if (sport.isRight()) {
						tport = PortConstraint.of((byte) 4);
					}
				}
			} else {
				tport = PortConstraint.of((byte) 8);
			}
		}
		return tport;
	}

	/**
	 * Distributes edges to the lanes of their source nodes.
	 */
	public void distributePorts() {
		// Both ends of an edge go into lanes of its source node's NodeLanes. An end with a fixed
		// constraint gets no lane.
		Edge e;
		PortConstraint srcDir, tgtDir;
		NodeLanes li;
		int s, t, x;

		for (ListCell lc = edgeList.first(); lc != null; lc = lc.next()) {
			e = (Edge) lc.value();
			li = getNodeInfo(e.getSource());
			li.edges.add(e);

			srcDir = getSourceDirection(e);
			tgtDir = getTargetDirection(e);

			boolean fs = !srcDir.isFixed();
			boolean ft = !tgtDir.isFixed();

			s = RouterOptions.rotate(srcDir.getSides(), 2);
			t = RouterOptions.rotate(tgtDir.getSides(), 0);

			// relative direction of t with respect to s
			x = (t - s + 4) & 3;

			// Example: s = 3 and t = 0 give x = (0 - 3 + 4) & 3 = 1. The case-to-lane mapping here
			// must match normalizePorts and computePaths.
			if (fs) {
				switch (x) {
				case 0:
					li.lane(s).edges.add(e);
					break;
				case 1:
				case 2:
					li.shiftedLane(s).edges.add(e);
					break;
				case 3:
					li.mirroredLane(s).edges.add(e);
					break;
				}
			}

			if (ft) {
				switch (x) {
				case 0:
					li.lane(t).edges.add(e);
					break;
				case 1:
				case 2:
					li.mirroredLane(t).edges.add(e);
					break;
				case 3:
					li.shiftedLane(t).edges.add(e);
					break;
				}
			}

			// Re-sorted after each add, so li.edges is in comparator order once the loop ends.
			li.edges.sort(comparator);
		}
	}

	/**
	 * Uses the same lanes for each case as computePaths. The results of computeDistance are
	 * discarded.
	 */
	public void normalizePorts(Node n) {
		NodeLanes li = getNodeInfo(n);
		int s, t, x;
		Edge e;
		ListCell lc = li.edges.first();
		PortConstraint srcDir, tgtDir;
		while (lc != null) {
			e = (Edge) lc.value();

			srcDir = getSourceDirection(e);
			tgtDir = getTargetDirection(e);

			s = RouterOptions.rotate(srcDir.getSides(), 2);
			t = RouterOptions.rotate(tgtDir.getSides(), 0);

			x = (t - s + 4) & 3;
			switch (x) {
			case 0:
				li.lane(s).computeDistance();
				break;

			case 1:
				li.shiftedLane(s).computeDistance();
				li.mirroredLane(t).computeDistance();
				break;

			case 2:
				li.shiftedLane(s).computeDistance();
				li.laneGap((s + 1) & 3);
				li.mirroredLane(t).computeDistance();
				break;

			case 3:
				li.mirroredLane(s).computeDistance();
				li.shiftedLane(t).computeDistance();
			}
			lc = lc.next();
		}
	}

	/**
	 * After the EdgeLists have been sorted and the NodeLanes have been
	 * normalized, paths are created to link the start and endpoints of each
	 * edge.
	 */
	public void computePaths() {
		// Only nodes with NodeLanes are visited. Points are appended to whatever each edge layout
		// already holds.
		PathList pl = new PathList();
		NodeCursor nc = graph.nodes();
		while (nc.valid()) {
			Node n = nc.node();
			PointD p1, p2;
			if (hasNodeInfo(n)) {
				NodeLanes li = getNodeInfo(n);
				// make sure the geometry is up-to-date
				li.setNodeLayout(graph.getNodeLayout(n));
				li.computeLanes();
				ListCell lc = li.edges.first();
				while (lc != null) {
					Edge e = (Edge) lc.value();
					// pl is shared by all edges and cleared for each one.
					pl.clear();

					PortConstraint srcDir = getSourceDirection(e);
					PortConstraint tgtDir = getTargetDirection(e);

					int s = RouterOptions.rotate(srcDir.getSides(), 2);
					int t = RouterOptions.rotate(tgtDir.getSides(), 0);

					Lane l;
					// An unfixed end takes its point from the lane and writes it back to the
					// graph. A fixed end keeps its point but is snapped onto the lane: x for odd
					// sides, y for even sides.
					p1 = null;
					p2 = null;
					PointD p3 = null;
					PointD p4 = null;
					int x = (t - s + 4) & 3;
					// source given?
					if (!srcDir.isFixed()) {
						switch (x) {
						case 0:
							l = li.lane(s);
							p1 = l.pointAt(l.position(), 0.0);
							break;

						case 1:
						case 2:
							l = li.shiftedLane(s);
							p1 = l.pointAt(l.position(), 0.0);
							break;

						case 3:
							l = li.mirroredLane(s);
							p1 = l.pointAt(l.position(), 0.0);
							break;
						}
						graph.setSourcePoint(e, p1);
					} else {
						p1 = graph.sourcePoint(e);
						if ((s & 1) == 1) {
							p1 = new PointD(li.lane(s).x, p1.y);
						} else {
							p1 = new PointD(p1.x, li.lane(s).y);
						}
					}
					// dest given?
					if (!tgtDir.isFixed()) {
						switch (x) {
						case 0:
							l = li.lane(t);
							p2 = l.pointAt(l.position(), 0.0);
							break;

						case 1:
						case 2:
							l = li.mirroredLane(t);
							p2 = l.pointAt(l.position(), 0.0);
							break;

						case 3:
							l = li.shiftedLane(t);
							p2 = l.pointAt(l.position(), 0.0);
							break;
						}
						graph.setTargetPoint(e, p2);
					} else {
						p2 = graph.targetPoint(e);
						if ((t & 1) == 1) {
							p2 = new PointD(li.lane(t).x, p2.y);
						} else {
							p2 = new PointD(p2.x, li.lane(t).y);
						}
					}

					// compute the bend points depending on the relative
					// direction x of source and target
					switch (x) {
					case 0:
						// Both ends use this lane's distance. Example: s = 1 has direction (1, 0),
						// so d = 10 and p1 = (50, 20) give p3 = (60, 20).
						Lane ll = li.lane(s);
						double d = ll.computeDistance();
						ll.setDistance(d);
						p3 = new PointD(p1.x + DIR_X[s] * d, p1.y + DIR_Y[s]
								* d);
						p4 = new PointD(p2.x + DIR_X[t] * d, p2.y + DIR_Y[t]
								* d);
						break;
					case 1:
						// x==1: connect shifted and mirrored lane
						double p = li.shiftedLane(s).computeDistance();
						p3 = new PointD(p1.x + DIR_X[s] * p, p1.y + DIR_Y[s]
								* p);
						p = li.mirroredLane(t).computeDistance();

						p4 = new PointD(p2.x + DIR_X[t] * p, p2.y + DIR_Y[t]
								* p);

						// s is 0 or 2
						if ((s & 1) == 0) {
							// One corner joins the two stubs: for even s it takes x from p4 and y
							// from p3.
							pl.add(new PointD(p4.x, p3.y));
						} else {
							pl.add(new PointD(p3.x, p4.y));
						}
						break;

					case 2:
						// x==2: connect shifted and mirrored lane around
						// the neighbouring side
						int q = (s + 1) & 3;

						// Example: s = 3 gives q = 0. Two corners run along the bound of q's
						// mirrored lane, around the neighbouring side.
						p = li.shiftedLane(s).computeDistance();
						p3 = new PointD(p1.x + DIR_X[s] * p, p1.y + DIR_Y[s]
								* p);

						p = li.mirroredLane(t).computeDistance();
						p4 = new PointD(p2.x + DIR_X[t] * p, p2.y + DIR_Y[t]
								* p);
						Lane qq = li.mirroredLane(q);

						double d1 = li.laneGap(q);

						if ((q & 1) == 0) {
							p = qq.startBound(0.0, d1);
							pl.add(new PointD(p3.x, p));
							pl.add(new PointD(p4.x, p));
						} else {
							p = qq.endBound(0.0, d1);
							pl.add(new PointD(p, p3.y));
							pl.add(new PointD(p, p4.y));
						}

						break;
					case 3:
						// x==3: connect mirrored and shifted lane
						p = li.mirroredLane(s).computeDistance();
						p3 = new PointD(p1.x + DIR_X[s] * p, p1.y + DIR_Y[s]
								* p);
						p = li.shiftedLane(t).computeDistance();
						p4 = new PointD(p2.x + DIR_X[t] * p, p2.y + DIR_Y[t]
								* p);

						// s is 0 or 2
						if ((s & 1) == 0) {
							pl.add(new PointD(p4.x, p3.y));
						} else {
							pl.add(new PointD(p3.x, p4.y));
						}
						break;
					}
					// The final order is p3, any corners, then p4. p1 and p2 are not added as
					// bends.
					pl.addFirst(p3);
					pl.addLast(p4);
					// copy the points into the layout of the edge
					EdgeLayout el = graph.getEdgeLayout(e);
					ListCell pc = pl.first();
					while (pc != null) {
						PointD ppoint = (PointD) pc.value();
						el.addPoint(ppoint.x, ppoint.y);
						pc = pc.next();
					}
					lc = lc.next();
				}
			}
			nc.next();
		}
	}

	public void setNodeSpacing(double s) {
		nodeSpacing = s;
	}

	private LayoutGraph graph;
	private EdgeList edgeList;
	private Map nodeInfo;
	private RouterOptions options;

	private double edgeSpacing = 20;

	private double nodeSpacing;

	// x,y direction for each quadrant, starting with UP, going clockwise.
	private static final double[] DIR_X = { 0.0, 1.0, 0.0, -1.0 };
	private static final double[] DIR_Y = { -1.0, 0.0, 1.0, 0.0 };

	private Comparator comparator = new LaneComparator(this);
}
