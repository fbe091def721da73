package app.layout.orthogonal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.layout.orthogonal.routing.DefaultLayouter;
import app.layout.util.MapFactory;
import app.layout.util.RouteSaver;
import diagram.geom.PointD;
import diagram.geom.Polyline;
import diagram.geom.Rect;
import diagram.geom.Segment;
import diagram.geom.SegmentCursor;
import diagram.geom.Spacing;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.EdgeMap;
import app.graph.Edge;
import app.graph.Node;
import app.graph.NodeList;
import app.graph.NodeCursor;
import app.graph.PathList;
import app.graph.DataMap;
import app.graph.ListCell;

/**
 * Places the ends of edges at nodes that carry edge constraints, segment
 * offsets or edge group data.
 * <p>
 * A segment offset is computed for every edge end. Edges of one node that share
 * a group key all get the same offset. If {@link #getModified()} is set, a
 * delegate layout is run with the routing state registered under the context
 * key and its routes are merged back into the graph; otherwise the offsets are
 * applied directly as edge anchors.
 * </p>
 * <p>
 * <b>Sample usage:</b>
 * </p>
 * <pre>
 * OrthogonalLayout layout = new OrthogonalLayout();
 * layout.doLayout(g);
 * </pre>
 * <p>
 * Side constants used throughout: 1 top, 2 bottom, 4 right, 8 left.
 * </p>
 */
public class OrthogonalLayout extends AbstractLayouter {
    private static final double SQRT_TWO = Math.sqrt(2);

    /**
     * Used both as the tolerance for side detection and as the amount node bounds grow when
     * searching for border crossings.
     */
    private static final double EPSILON = 0.001;
    private static final double DEFAULT_SPACING = 50;

    private Layouter layoutDelegate = new DefaultLayouter();

    /**
     * The contextKey used.
     */
    private Object contextKey = DefaultLayouter.DEFAULT_KEY;

    /**
     * The {@link #getModified()} flag.
     */
    private boolean modified = false;

    public OrthogonalLayout() {
        this(null);
    }

    /**
     * Instantiates a OrthogonalLayout with core layout.
     */
    public OrthogonalLayout(Layouter coreLayout) {
        super(coreLayout);
    }


    @Override
    public boolean canLayout(LayoutGraph graph) {
        return isLayoutable(graph);
    }

    @Override
    public void doLayout(LayoutGraph graph) {
        // Without constraint or group data only the core layout runs
        if (graph.nodeCount() == 0 || graph.getData(EdgeConstraint.EDGE_CONSTRAINT_DPKEY) == null
                && graph.getData(SegmentOffset.SOURCE_KEY) == null
                && graph.getData(SegmentOffset.TARGET_KEY) == null
                && graph.getData(GraphKeys.PORT_A) == null && graph.getData(GraphKeys.PORT_B) == null
                && graph.getData(GraphKeys.PORT_C) == null && graph.getData(GraphKeys.PORT_D) == null) {
            // The early return also covers an empty graph, because && binds tighter than ||. The
            // core layout runs only if one of the keys has data.
            prepareGraph(graph);
            return;
        }

        RoutingState routing = new RoutingState(graph, null);
        prepareGraph(graph);

        HashMap candidateGroups = null;
        DataMap candidateSources = graph.getData(GraphKeys.PORT_C);
        DataMap candidateTargets = graph.getData(GraphKeys.PORT_D);

        // The group map exists only when PORT_C or PORT_D data is present. recordEdgeGroup reads
        // it only when its key map is non-null, and those maps come from the same data.
        if (candidateSources != null || candidateTargets != null) {
            candidateGroups = new HashMap();
        }
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node n = nc.node();
            if (n.degree() == 0) {
                continue;
            }
            CandidatePicker candidatePicker = createOffsetFor(graph.getData(EdgeConstraint.EDGE_CONSTRAINT_DPKEY), n);
            // Edges are visited in border order, so candidates are picked in the order the edges
            // meet the node's border.
            for (EdgeCursor ec = sortedEdges(n, graph).cursor(); ec.ok(); ec.next()) {
                Edge e = ec.edge();
                boolean outgoing = e.source() == n;
                SegmentOffset offset = computeSegmentOffset(e, graph, candidatePicker, outgoing, routing);

                if (offset != null) {
                    if (outgoing) {
                        routing.putSourceRecord(e, offset);
                    } else {
                        routing.putTargetRecord(e, offset);
                    }
                }
                recordEdgeGroup(n, e, candidateGroups, outgoing ? candidateSources : candidateTargets);

                // For a reversed edge, a target record is also computed at this node with outgoing
                // false, whichever end n is. When n is the target, this replaces the record put
                // just above.
                if (e.isReversed()) {
                    SegmentOffset reversedOffset = computeSegmentOffset(e, graph, candidatePicker, false, routing);
                    if (reversedOffset != null) {
                        routing.putTargetRecord(e, reversedOffset);
                    }
                }
            }
        }
        // Runs only after every edge end has a record, because a group's representative is chosen
        // from the records of all its edges.
        mergeOverlappingEdges(graph, routing, candidateGroups);
        // Order matters here. Ends are planned first, the delegate then runs with that routing
        // state, and only then are routes copied back and the helper nodes removed.
        if (getModified()) {
            fixSegmentEnds(graph, routing);
            runDelegateLayout(graph, routing);
            applyRoutes(graph, routing);
            (new CompactLayout()).doLayout(graph);
        } else {
            // Without the flag, source and target offsets are written directly as anchors, each
            // end on its own.
            EdgeCursor ec = graph.edges();
            for (; ec.ok(); ec.next()) {
                Edge e = ec.edge();
                SegmentOffset offset = routing.getSourceRecord(e);

                if (offset != null) {
                    applyOffset(e, e.source(), offset, graph, true);
                }
                offset = routing.getTargetRecord(e);
                if (offset != null) {
                    applyOffset(e, e.target(), offset, graph, false);
                }
            }
        }
        RoutingState.dispose(routing);
    }

    /* All edges of a node that share a group key get the same
	 * SegmentOffset, taken from a fixed offset if one exists.
	 * */
    private void mergeOverlappingEdges(LayoutGraph graph, RoutingState routing, HashMap candidateGroups) {
        if (candidateGroups == null || candidateGroups.isEmpty()) {
            return;
        }
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node n = nc.node();
            EdgeGroup group = (EdgeGroup) candidateGroups.get(n);

            if (group == null) {
                continue;
            }

            for (Object key : EdgeGroup.groups(group).keySet()) {
                EdgeList edges = (EdgeList) EdgeGroup.groups(group).get(key);

                if (edges.size() > 1) {
                    // Choose one of the edges, preferring one with a fixed offset
                    Edge representative = edges.firstEdge();
                    Node nSource;
                    Node nTarget;
                    SegmentOffset offset = null;
                    PointD point = null;

                    for (EdgeCursor ec = edges.cursor(); ec.ok(); ec.next()) {
                        Edge e = ec.edge();
                        nSource = e.source();
                        nTarget = n;
                        // Source equal to this node means the group was keyed from the source map,
                        // so the source record is read. A self-loop always reads its source
                        // record.
                        SegmentOffset eo = (nSource == nTarget ? routing.getSourceRecord(e) : routing.getTargetRecord(e));

                        // The first record found is taken unless a later one is fixed. The loop
                        // stops at the first fixed record.
                        if (offset == null || eo != null && eo.isFixed()) {
                            representative = e;
                            offset = eo;
                        }

                        if (offset != null && offset.isFixed()) {
                            break;
                        }
                    }

                    // A non-fixed record is turned into a fixed point at the representative's
                    // current anchor, keeping its side. That way every edge in the group gets the
                    // same position.
                    if (offset != null) {
                        if (!offset.isFixed()) {
                            nSource = representative.source();
                            nTarget = n;
                            point = (nSource == nTarget ? graph.getSourceAnchor(representative) : graph
                                    .getTargetAnchor(representative));
                            offset = SegmentOffset.of(point.getX(), point.getY(), offset.getSide());
                        }
                    } else {
                        nSource = representative.source();
                        nTarget = n;
                        point = (nSource == nTarget ? graph.getSourceAnchor(representative) : graph
                                .getTargetAnchor(representative));
                        offset = SegmentOffset.of(point.getX(), point.getY(),
                                sideOfBounds(graph.boundsOf(n), findBorderCrossing(representative, graph, representative.source() == n)));
                    }

                    // Every edge of the group gets the same offset object, written to the end that
                    // lies at this node.
                    for (EdgeCursor ec = edges.cursor(); ec.ok(); ec.next()) {
                        Edge e = ec.edge();
                        nSource = e.source();
                        nTarget = n;
                        if (nSource == nTarget) {
                            routing.putSourceRecord(e, offset);
                        } else {
                            routing.putTargetRecord(e, offset);
                        }
                    }
                }
            }
        }
    }

    /**
     * Add to the list of edges for a port group a new edge.
     */
    private void recordEdgeGroup(Node n, Edge e, HashMap candidateGroups, DataMap candidateKeys) {
        EdgeGroup group;
        if (candidateKeys != null) {
            Object key = candidateKeys.get(e);

            if (key == null) {
                return;
            }

            if (!candidateGroups.containsKey(n)) {
                candidateGroups.put(n, new EdgeGroup(null));
            }
            group = (EdgeGroup) candidateGroups.get(n);

            if (!EdgeGroup.groups(group).containsKey(key)) {
                EdgeGroup.groups(group).put(key, new EdgeList());
            }
            EdgeList groupEdges = (EdgeList) EdgeGroup.groups(group).get(key);
            groupEdges.add(e);
        }
    }

    /**
     * Plans the first route point of every edge end at a node that has a
     * replacement node in the routing state.
     * <p>
     * Reversed edges, edges between overlapping nodes and edges for which no
     * route point can be planned are marked as placed.
     * </p>
     */
    private static void fixSegmentEnds(LayoutGraph graph, RoutingState routing) {
        // Nodes and edges are iterated from copies, so changes the routing state makes to the
        // graph do not affect this loop.
        NodeCursor nc = (new NodeList(graph.nodes())).cursor();
        for (; nc.ok(); nc.next()) {
            Node n = nc.node();
            Node n0 = RoutingState.findNode(routing, n, graph);
            if (n0 == null) {
                continue;
            }
            NodeLayout newBounds = graph.nodeLayout(n0);
            EdgeCursor ce = (new EdgeList(n.edgeCursor())).cursor();
            for (; ce.ok(); ce.next()) {
                Edge e = ce.edge();
                // Reversed edges and edges whose end nodes overlap are only marked placed.
                // runDelegateLayout then leaves them out of the route saver.
                if (e.isReversed() || Rect.overlaps(graph.boundsOf(e.source()), graph.boundsOf(e.target()))) {
                    routing.markPlaced(e);
                    continue;
                }
                EdgeLayout oldBounds = graph.edgeLayout(e);
                PointD p = null;

                // The source end uses the first planned point and the target end uses the last.
                // For a self-loop the source branch continues, so the target branch is never
                // reached.
                if (n.equals(e.source()) && routing.hasSourceRecord(e) && !routing.isPlaced(e)) {
                    Polyline path = PathPlanner.plan(oldBounds, newBounds, graph.layoutOf(e.target()));
                    p = ((path.size() > 0) ? path.first() : null);

                    // If no route point can be planned, the edge is marked placed and fixed.
                    if (p == null) {
                        routing.markPlaced(e);
                        routing.markFixed(e, graph);
                        continue;
                    } else {
                        RoutingState.addRoute(routing, e, n, newBounds, RoutingState.pointFor(routing, graph, p),
                                graph);
                        continue;
                    }
                }
                if (e.target().equals(n) && routing.hasTargetRecord(e) && !routing.isPlaced(e)) {
                    Polyline path = PathPlanner.plan(oldBounds, graph.layoutOf(e.source()), newBounds);
                    p = ((path.size() > 0) ? path.last() : null);

                    if (p == null) {
                        routing.markPlaced(e);
                        routing.markFixed(e, graph);
                    } else {
                        RoutingState.addRoute(routing, e, n, newBounds, RoutingState.pointFor(routing, graph, p),
                                graph);
                    }
                }
            }
        }
    }

    private void runDelegateLayout(LayoutGraph graph, RoutingState routing) {
        Layouter coreLayout = getLayoutDelegate();
        if (coreLayout == null) {
            return;
        }
        // Only edges not marked placed are saved. restore() runs after the context data has been
        // reset.
        RouteSaver saver = new RouteSaver(graph);

        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            if (!routing.isPlaced(e)) {
                saver.save(e);
            }
        }

        DataMap oldContext = null;
        Object contextKey = getContextKey();
        // Whatever data was already under the context key is put back after the delegate runs. If
        // there was none, the key is removed.
        if (contextKey != null) {
            oldContext = graph.getData(contextKey);
            graph.setData(contextKey, routing.getState());
        }

        coreLayout.doLayout(graph);

        if (oldContext != null) {
            graph.setData(contextKey, oldContext);
        } else {
            graph.removeData(contextKey);
        }
        
        saver.restore();
    }

    /**
     * Actually applies routes computed to the layout graph.
     */
    private static void applyRoutes(LayoutGraph graph, RoutingState routing) {
        for (EdgeCursor ec = routing.getEdges().cursor(); ec.ok(); ec.next()) {
            Edge e0 = ec.edge();
            RouteRecord rr = routing.getRecord(e0);

            boolean rev = RouteRecord.isReversed(rr);
            Edge e = RouteRecord.edge(rr);
            PathList path = graph.pathOf(e);

            PathList routedPath = graph.pathOf(e0);

            int side = RoutingState.offsetOf(routing, graph, e0, rev);
            PointD p0s = (PointD) RoutingState.sourcePoints(routing).get(e0);
            PointD p0t = (PointD) RoutingState.targetPoints(routing).get(e0);
            // Falls back to the routed edge's own bends when the routing state holds no point for
            // that end.
            PointD p1s = (p0s != null ? p0s : graph.sourceBend(e0));
            PointD p1t = (p0t != null ? p0t : graph.targetBend(e0));

            if (rev) {
                // Bends inside the bounds of the replacement node are dropped before the routed
                // points are joined in.
                List nodeBounds = getNodeBounds(graph, e, e.source(), routing);
                path.removeAll(nodeBounds);
                // Prepend the reversed routed points to the real edge's path
                placeBendPoints(p1s, path, routedPath, graph.targetBend(e), side, true);
                // In the reversed case the routed points are reversed and then inserted one by one
                // at index 0, so they end up in forward order ahead of the existing path.
                routedPath.reverse();
                for (Iterator it = routedPath.iterator(); it.hasNext();) {
                    path.add(0, (PointD) it.next());
                }
                graph.setPath(e, path);
                graph.setSourceBend(e, p1t);
            } else {
                List nodeBounds = getNodeBounds(graph, e, e.target(), routing);
                path.removeAll(nodeBounds);
                placeBendPoints(p1t, path, routedPath, graph.sourceBend(e), side, false);
                path.addAll(routedPath);
                graph.setPath(e, path);
                graph.setTargetBend(e, p1s);
            }
            graph.removeEdgeLayout(e0);
        }
        // Helper nodes are removed only after all edges are handled, because getNodeBounds reads
        // their bounds.
        for (NodeCursor nc = routing.getNodes().cursor(); nc.ok(); nc.next()) {
            graph.removeNode(nc.node());
        }
    }

    /**
     * Returns the source or the target anchor of an edge.
     *
     * @return the port point
     */
    private static PointD portPointOf(Edge e, LayoutGraph graph, boolean isSource) {
        return isSource ? graph.getSourceAnchor(e) : graph.getTargetAnchor(e);
    }

    /**
     * Joins the end point of an edge into its path.
     * <p>
     * If the routed points reach past the end point, the path is shortened
     * and continued by an intersection point instead.
     * </p>
     *
     * @param p0 an edge endpoint
     * @param path to insert into
     * @param routed the routed points
     * @param p1 reference point used when the path is empty or has no point beyond
     * @param side side constant
     * @param isSource add path at the front or at the end
     */
    private static void placeBendPoints(PointD p0, PathList path, PathList routed, PointD p1, int side,
                                        boolean isSource) {
        if (routed.isEmpty()) {
            if (isSource) {
                path.add(0, p0);
            } else {
                path.add(p0);
            }
            return;
        }

        // Both lists are reversed so the steps below can always work at the list ends, whichever
        // end of the edge this is. They are reversed back at the end, so a point appended here
        // ends up at the front when isSource is true.
        if (isSource) {
            path.reverse();
            routed.reverse();
        }

        // Cuts the routed points at the first one behind p0. p2 is then the last routed point that
        // remains and p3 is the first existing path point, or p0 when the path is empty.
        trimBend(p0, routed, side);
        PointD p2 = (PointD) routed.last().value();
        PointD p3 = (path.isEmpty() ? p0 : (PointD) path.first().value());

        // When the last routed point is not before p0 on this side, p0 is just appended. Otherwise
        // the points are joined through intersection points, unless all three already lie on one
        // line.
        if (!isBefore(p2, p0, side)) {
            path.add(p0);

        } else if (!isAligned(p0, p2, p3, side)) {
            ArrayList haveSeen = new ArrayList();
            ArrayList route = new ArrayList();
            PointD ref;

            if (path.isEmpty()) {
                routed.remove(p2);
                route.add(intersectionPoint(p2, p3, p1, side));
            } else {
                ref = null;

                // The first path point only sets the reference point: itself if it lies beyond p2,
                // else p1. Later points beyond p2 mark the current reference for removal. Points
                // behind p2 add an intersection point on the line from the reference to that
                // point.
                for (Iterator it = path.iterator(); it.hasNext();) {
                    PointD p = (PointD) it.next();

                    if (ref == null) {
                        if (isBeyond(p, p2, side)) {
                            ref = p;
                        } else {
                            ref = p1;
                        }
                        continue;
                    }

                    if (isBeyond(p, p2, side)) {
                        haveSeen.add(ref);
                        continue;
                    }

                    if (isBehind(p, p2, side)) {
                        routed.remove(p2);
                        route.add(intersectionPoint(p2, ref, p, side));
                    }
                }
            }
            for (Iterator i = route.iterator(); i.hasNext();) {
                PointD p = (PointD) i.next();
                path.add(p);
            }
            for (Iterator i = haveSeen.iterator(); i.hasNext();) {
                PointD p = (PointD) i.next();
                path.remove(p);
            }
        }
        if (isSource) {
            path.reverse();
            routed.reverse();
        }
    }

    /**
     * Checks whether b lies before a on the given side.
     *
     * @param a reference point
     * @param b probe
     * @param portType side constant: 1 top, 2 bottom, 4 right, 8 left
     * @return <code>true</code> if b is before a
     */
    private static boolean isBefore(PointD a, PointD b, int portType) {
        // Any side value other than 1, 2, 4 or 8 gives false here and in the other side tests.
        if (portType == 1 && b.getY() < a.getY() || portType == 2 && b.getY() > a.getY()
                || portType == 4 && b.getX() > a.getX() || portType == 8 && b.getX() < a.getX()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks whether three points lie on one line across the given side.
     *
     * @param portType side constant: 1 top, 2 bottom, 4 right, 8 left
     * @return <code>true</code> if all points are aligned
     */
    private static boolean isAligned(PointD a, PointD b, PointD c, int portType) {
        // Coordinates are compared with exact equality, without tolerance.
        if ((portType == 1 || portType == 2) && b.getX() == c.getX()
                && c.getX() == a.getX() || (portType == 4 || portType == 8) && b.getY() == c.getY()
                && c.getY() == a.getY()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks whether a probe point is beyond a port point.
     *
     * @param a probe
     * @param b port point
     * @param portType side constant: 1 top, 2 bottom, 4 right, 8 left
     * @return <code>true</code> if probe a is beyond port point b
     */
    private static boolean isBeyond(PointD a, PointD b, int portType) {
        // For right and left, the comparison runs opposite to isBefore. On the right side, beyond
        // means a smaller x.
        if (portType == 1 && a.getY() < b.getY() || portType == 2 && a.getY() > b.getY()
                || portType == 4 && a.getX() < b.getX() || portType == 8 && a.getX() > b.getX()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks whether a probe point is behind a port point.
     *
     * @param probe
     * @param point port point
     * @param portType side constant: 1 top, 2 bottom, 4 right, 8 left
     * @return <code>true</code> if probe is behind port point
     */
    private static boolean isBehind(PointD probe, PointD point, int portType) {
        if (portType == 1 && probe.getY() > point.getY() || portType == 2 && probe.getY() < point.getY()
                || portType == 4 && probe.getX() > point.getX() || portType == 8 && probe.getX() < point.getX()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gets the point on the line through b and c that is aligned with a.
     *
     * @param portType side constant: 1 top, 2 bottom, 4 right, 8 left
     * @return the intersection point
     */
    private static PointD intersectionPoint(PointD a, PointD b, PointD c, int portType) {
        double dist;

        if (portType != 1 && portType != 2) {
            if (c.getY() != b.getY()) {
                // Slope of the line through b and c, taken at a's x. Example: b=(0,0), c=(10,5),
                // a.x=4 gives m=0.5 and the point (4,2).
                double m = (c.getY() - b.getY()) / (c.getX() - b.getX());
                dist = b.y + m * a.x - m * b.x;

                return new PointD(a.x, dist);
            } else {
                return new PointD(a.x, c.getY());
            }
        } else {
            if (c.getX() != b.getX()) {
                double m = (c.getY() - b.getY()) / (c.getX() - b.getX());
                // Solves the line through b and c for a's y. Example: b=(0,0), c=(10,5), a.y=2
                // gives x=(2-0+0)/0.5=4, so the point is (4,2).
                dist = ((a.y - b.y + m * b.x) / m);

                return new PointD(dist, a.y);
            } else {
                return new PointD(c.getX(), a.y);
            }
        }
    }

    /**
     * Cuts a path at its first point that lies behind a port point.
     * <p>
     * All points after that point are removed and a point aligned with the
     * port point is inserted at the front of the path.
     * </p>
     *
     * @param point port point
     * @param path
     * @param portType side constant: 1 top, 2 bottom, 4 right, 8 left
     */
    private static void trimBend(PointD point, PathList path, int portType) {
        PathList newPath = new PathList();
        PointD replacement = null;
        boolean replace = false;

        for (ListCell lc = path.head(); lc != null; lc = lc.next()) {
            PointD p = (PointD) lc.value();

            // Once a point behind the port is found, only the points after it are collected. The
            // triggering point stays in the path. Example: top side, port (5,10), path
            // (5,4),(8,12),(8,20): (8,12) triggers, (8,20) is removed, and the path becomes
            // (5,12),(5,4),(8,12).
            if (replace) {
                newPath.add(p);
            } else if (portType == 1 && p.getY() > point.getY() || portType == 2
                    && p.getY() < point.getY()) {
                // On top and bottom the replacement keeps the port's x. On left and right, below,
                // it keeps the port's y.
                replacement = new PointD(point.x, p.y);
                replace = true;
            } else if (portType == 8 && p.getX() > point.getX() || portType == 4
                    && p.getX() < point.getX()) {
                replacement = new PointD(p.x, point.y);
                replace = true;
            }
        }
        if (replace) {
            for (Iterator i = newPath.iterator(); i.hasNext();) {
                PointD p = (PointD) i.next();
                path.remove(p);
            }
            // add replacement point to the front
            path.add(0, replacement);
        }
    }

    /**
     * List the bend points that are inside the bounds of a node.
     */
    private static List getNodeBounds(LayoutGraph graph, Edge e, Node n, RoutingState routing) {
        ArrayList result = new ArrayList();
        // Uses the bounds of the routing node registered for n, not the bounds of n itself.
        Rect rd = graph.boundsOf(routing.getNodeFor(n));

        for (Iterator it = graph.pathOf(e).iterator(); it.hasNext();) {
            PointD p = (PointD) it.next();

            if (rd.contains(p)) {
                result.add(p);
            }
        }
        return result;
    }

    /**
     * Returns half the distance of the bounds of two nodes, divided by the
     * square root of two.
     *
     * @return the estimated distance
     */
    private static double distanceBetween(LayoutGraph graph, Node a, Node b) {
        // Example: a bounds distance of 20 gives 20*0.5/1.414, about 7.07.
        return (GeometryUtil.distance(graph.boundsOf(a), graph.boundsOf(b))) * 0.5 / SQRT_TWO;
    }

    private static SegmentOffset computeSegmentOffsetFor(PortConstraint pc, LayoutGraph graph, Edge e, boolean outgoing, RoutingState routing) {
        if (pc == null) {
            return null;
        }
        if (pc.isRelative()) {
            // A relative constraint keeps its side, but its point comes from the routing state
            // when one is recorded, and otherwise from the current anchor.
            EdgeMap portMap = outgoing ? RoutingState.sourcePoints(routing) : RoutingState.targetPoints(routing);
            PointD ap;

            if (portMap.get(e) != null) {
                ap = (PointD) portMap.get(e);
            } else {
                ap = (outgoing ? graph.getSourceAnchor(e) : graph.getTargetAnchor(e));
            }
            return SegmentOffset.of(ap.getX(), ap.getY(), pc.getSide());
        }
        return SegmentOffset.of(pc);
    }

    /**
     * Returns the edges of a node, sorted by where they cross the node's border.
     */
    private EdgeList sortedEdges(Node n, LayoutGraph graph) {
        EdgeMap crossings = MapFactory.createEdgeMap();
        for (EdgeCursor ec = n.edgeCursor(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            PointD p = findBorderCrossing(e, graph, e.source() == n);
            // If the path never crosses the border, the bend at the far end is used as the sort
            // position instead.
            if (p == null) {
                p = e.source() == n ? graph.targetBend(e) : graph.sourceBend(e);
            }
            crossings.set(e, p);
        }
        EdgeList edges = new EdgeList(n.edgeCursor());
        edges.sort(new BorderOrderComparator(graph.boundsOf(n), crossings, null));
        return edges;
    }

    /**
     * Returns the first point where the path of an edge crosses the slightly
     * enlarged border of its source or target node, or <code>null</code>.
     */
    private static PointD findBorderCrossing(Edge e, LayoutGraph graph, boolean outgoing) {
        // For incoming edges the path is reversed, so the first crossing found is the one nearest
        // this node.
        Polyline path = outgoing ? graph.polylineOf(e) : graph.polylineOf(e).createReverse();
        Rect bounds = getNodeBoundsOf(graph, outgoing ? e.source() : e.target());
        PointD topLeft = new PointD(bounds.getX(), bounds.getY());
        PointD topRight = new PointD(bounds.getX() + bounds.getWidth(), bounds.getY());
        PointD bottomRight = new PointD(bounds.getX() + bounds.getWidth(), bounds.getY() + bounds.getHeight());
        PointD bottomLeft = new PointD(bounds.getX(), bounds.getY() + bounds.getHeight());
        // Sides are tried top, right, bottom, left, so at a corner the top side wins.
        for (SegmentCursor sc = path.segments(); sc.ok(); sc.next()) {
            Segment segment = sc.segment();
            if (segment.intersects(bounds)) {
                PointD top = crossing(segment, new Segment(topLeft, topRight));
                if (top != null) {
                    return top;
                }
                PointD right = crossing(segment, new Segment(topRight, bottomRight));
                if (right != null) {
                    return right;
                }
                PointD bottom = crossing(segment, new Segment(bottomRight, bottomLeft));
                if (bottom != null) {
                    return bottom;
                }
                PointD left = crossing(segment, new Segment(bottomLeft, topLeft));
                if (left != null) {
                    return left;
                }
            }
        }
        return null;
    }

    /**
     * Returns an end of the segment that lies on the side, else the
     * intersection of both.
     */
    private static PointD crossing(Segment segment, Segment side) {
        // An end lying on the side is returned before the true intersection is computed.
        PointD start = segment.getFirstEnd();
        if (side.contains(start)) {
            return start;
        }
        PointD end = segment.getSecondEnd();
        if (side.contains(end)) {
            return end;
        }
        return Segment.intersection(segment, side);
    }

    private static SegmentOffset computeSegmentOffset(Edge e, LayoutGraph graph, CandidatePicker picker, boolean outgoing, RoutingState routing) {
        return CandidatePicker.pick(picker, e, outgoing, graph, routing);
    }

    private static void applyOffset(Edge e, Node n, SegmentOffset offset, LayoutGraph graph, boolean outgoing) {
        if (offset == null) {
            return;
        }
        Spacing sd = graph.spacingOf(n);
        PointD point = portPointOf(e, graph, outgoing);

        // A fixed offset is used as the anchor. Otherwise the anchor moves to half the node
        // spacing on that side and keeps its other coordinate. Example: vertical spacing 20 on top
        // gives y = -10.
        if (offset.isFixed()) {
            point = new PointD(offset.getX(), offset.getY());
        } else if (offset.hasSide(1)) {
            // top
            point = new PointD(point.getX(), -sd.getVertical() * 0.5);
        } else if (offset.hasSide(2)) {
            // bottom
            point = new PointD(point.getX(), sd.getVertical() * 0.5);
        } else if (offset.hasSide(8)) {
            // left
            point = new PointD(-sd.getHorizontal() * 0.5, point.getY());
        } else if (offset.hasSide(4)) {
            // right
            point = new PointD(sd.getHorizontal() * 0.5, point.getY());
        }
        // The anchor is written back even when no side matched and the point is unchanged.
        if (outgoing) {
            graph.setSourceAnchor(e, point);
        } else {
            graph.setTargetAnchor(e, point);
        }
    }

    private Layouter getLayoutDelegate() {
        return layoutDelegate;
    }

    private void setLayoutDelegate(Layouter delegate) {
        layoutDelegate = delegate;
    }

    private Object getContextKey() {
        return contextKey;
    }

    private void setContextKey(Object key) {
        contextKey = key;
    }

    /* Returns the modified flag.
	 *
	 * If <code>true</code>, the delegate layout is run and its routes are
	 * merged into the graph; else the offsets are applied as edge anchors.
	 * */
    public boolean getModified() {
        return modified;
    }

    /**
     * Sets the modified.
     *
     * @see #getModified()
     * */
    public void setModified(boolean value) {
        modified = value;
    }

    private static CandidatePicker createOffsetFor(DataMap data, Node n) {
        if (data != null) {
            EdgeConstraint sp = (EdgeConstraint) data.get(n);
            if (sp != null) {
                // Nodes with an edge constraint pick from its candidates. All other nodes get a
                // default picker.
                return new CandidatePicker(sp.getCandidates(), null);
            }
        }
        return new CandidatePicker();
    }

    static int sideOfPoint(Rect nodeBounds, PointD portPoint) {
        return sideOfBounds(nodeBounds, portPoint);
    }

    static PointD getEndPoint(Edge e, LayoutGraph graph, boolean outgoing) {
        return portPointOf(e, graph, outgoing);
    }

    static SegmentOffset segmentOffsetFor(PortConstraint pc, LayoutGraph graph, Edge e, boolean outgoing,
                                          RoutingState routing) {
        return computeSegmentOffsetFor(pc, graph, e, outgoing, routing);
    }

    static double distanceBetweenNodes(LayoutGraph graph, Node n1, Node n2) {
        return distanceBetween(graph, n1, n2);

    }

    static void applyOffsetTo(Edge se, Node n, SegmentOffset offset, LayoutGraph graph, boolean outgoing) {
        applyOffset(se, n, offset, graph, outgoing);
    }

    private static Rect getNodeBoundsOf(LayoutGraph graph, Node n0) {
        NodeLayout nr = graph.layoutOf(n0);
        // Grows the bounds by EPSILON on every side, so ends lying exactly on the border still
        // intersect. Example: (0,0,100,50) becomes (-0.001,-0.001,100.002,50.002).
        return new Rect(nr.getX() - EPSILON, nr.getY() - EPSILON, nr.getWidth() + 2 * EPSILON, nr.getHeight() + 2
                * EPSILON);
    }

    private static int sideOfBounds(Rect nodeBounds, PointD portPoint) {
        // Checked in the order top, bottom, left, within EPSILON. Any other point gives right (4),
        // even one that is not on the border. Example: y=0, height 50, point y=50.0004 gives 2.
        if (Math.abs(nodeBounds.getY() - portPoint.getY()) < EPSILON) {
            return 1;
        } else if (Math.abs(nodeBounds.getY() + nodeBounds.getHeight() - portPoint.getY()) < EPSILON) {
            return 2;
        } else if (Math.abs(nodeBounds.getX() - portPoint.getX()) < EPSILON) {
            return 8;
        } else {
            return 4;
        }
    }
}
