/*
 * Pulls edges whose two endpoints carry the same layer id out of a layered layout graph, sets
 * their direction and side port constraints, and routes them as detours beside their layer. The
 * route method runs these steps in a fixed order: collect and remove the edges, set each edge's
 * left-to-right flag by weighing ports and outside edges between its endpoints, turn that span
 * into side constraints, then reinsert the edges. Helpers that route does not call build line
 * infos on a RoutingContext, compute the rectangle the detours between two nodes occupy, rebuild
 * bend points from solved line coordinates, and convert routes into EdgePath profiles. Per-edge
 * and per-node state lives in the shared LayoutInfo, while the collected edges sit in a list owned
 * by this router.
 */
package layout.samelayer;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import app.layout.orthogonal.EdgeLayout;
import app.layout.orthogonal.EdgeRoute;
import app.layout.orthogonal.LayoutGraph;
import app.layout.orthogonal.NodeLayout;
import app.layout.orthogonal.NodeSlot;
import app.layout.orthogonal.PortConstraint;
import diagram.geom.EdgePath;
import diagram.geom.PointD;
import diagram.geom.Spacing;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.GraphWrapper;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.PathList;
import graph.util.GraphLayoutHelper;

/**
 * The edge list is instance state: registerEdge appends to it and routeCollectedEdges takes cells
 * out of it.
 */
class SameLayerEdgeRouter implements EdgeRouter {
  /**
   * Divisor in getHalfThickness, so a thickness of 10 becomes about 7.07 before rounding to the
   * spacing grid.
   */
  private static final double SQRT2 = Math.sqrt(2);


  /**
   * Supplies roundUp for chamfer gaps, the snapping grid used at the end of computeBounds, and the
   * spacing handed to each new RoutingContext.
   */
  private final LayoutSpacing spacing;
  /**
   * May be null; routeLayerEdges and computeBounds then keep zero offsets and empty kernels, and
   * hasRoute reports no route.
   */
  private final NodePortSource portProvider;
  /**
   * Holds the edges found by routeSameLayerEdges until routeCollectedEdges reinserts them;
   * getSameLayerEdges hands out this same object.
   */
  private EdgeList sameLayerEdges;

  /**
   * Read only by routeSameLayerEdges to compare layer ids; every other method takes a LayoutInfo
   * argument, which hides this field inside it.
   */
  private LayoutInfo layoutInfo;
  /**
   * Told about each collected edge by registerEdge; assignPortConstraints uses the assigner passed
   * to it, not this field.
   */
  private EdgePortAssigner portAssigner;
  /**
   * An edge whose main edge (its reference edge, or itself when it has none) matches keeps its
   * direction in assignPorts and its constraints in assignPortConstraints.
   */
  private EdgeFilter edgeFilter;
  /**
   * The minimum distance between edges assuming no explicit value is given.
   */
  private double minimumEdgeDistance = 10;

  /**
   * The default thickness of edges assuming no explicit value is given.
   */
  private double defaultThickness = 0;
  private boolean layerOverlapAllowed = false;

  /**
   * Fallback port offsets used by getPortOffset when an edge has no PortDistances: the source end
   * of a left-to-right edge gets 15 and its target end 10, and a right-to-left edge gets the
   * reverse.
   */
  private static final double DEFAULT_LABEL_GAP = 15;
  private static final double DEFAULT_EDGE_GAP = 10;

  /**
   * Stores the collaborators; the edge list starts empty and the distance and thickness keep their
   * defaults until applyConfiguration or the setter changes them.
   */
  public SameLayerEdgeRouter(LayoutInfo layoutInfo, EdgePortAssigner pa, LayoutSpacing ls,
                             NodePortSource nps, EdgeFilter ef)
  {
    this.spacing = ls;
    this.portProvider = nps;
    this.sameLayerEdges = new EdgeList();
    this.layoutInfo = layoutInfo;
    this.portAssigner = pa;
    this.edgeFilter = ef;
  }

  /**
   * Each key is applied only when its value has the expected type; a missing or mistyped value
   * leaves the current setting, so an Integer 12 becomes a distance of 12.0 while a String is
   * ignored.
   */
  void applyConfiguration(Map map) {
    Object minDist = map.get("SameLayerEdgeSupport.minimumEdgeDistance");
    if (minDist instanceof Number)
      setMinimumEdgeDistance(((Number) minDist).doubleValue());
    Object thick = map.get("SameLayerEdgeSupport.defaultThickness");
    if (thick instanceof Number)
      defaultThickness = ((Number) thick).doubleValue();
    Object overlap = map.get("y.layout.hierarchic.incremental.HierarchicLayouter.layerOverlapAllowed");
    if (overlap instanceof Boolean)
      layerOverlapAllowed = (Boolean) overlap;
  }

  /**
   * Takes the same-layer edges out of the graph, decides their directions, gives their ends side
   * constraints and puts them back.
   */
  public void route(LayoutGraph graph, LayerList layers, LayoutInfo info, EdgePortAssigner assigner) {
    // Collection uses the field layoutInfo and the field portAssigner, while the next two steps
    // use the info and assigner arguments; the edges go back into the graph only after directions
    // and constraints are set.
    routeSameLayerEdges(graph);
    assignPorts(graph, layers, info, assigner);
    assignPortConstraints(graph, layers, info, assigner);
    routeCollectedEdges(graph);
  }

  /**
   * Collects edges that connect two nodes in the same layer.
   */
  public void routeSameLayerEdges(LayoutGraph graph)
  {
    EdgeCursor ec = graph.edgeCursor();
    while (ec.valid()) {
      Edge edge = ec.current();

      // Membership is decided only by equal layerId of the two endpoints' NodeInfo, so a self-loop
      // always qualifies because both ends are the same node.
      if (layoutInfo.get(edge.source()).layerId() ==
          layoutInfo.get(edge.target()).layerId()) {
        registerEdge(graph, edge);
      }
      ec.next();
    }
  }

  public void registerEdge(LayoutGraph graph, Edge edge) {
    // Only an edge for which hasEdgeRoute is true is removed from the graph, but every edge passed
    // in is handed to the port assigner and appended to the list.
    if (graph.hasEdgeRoute(edge)) {
      graph.removeEdge(edge);
    }
    portAssigner.assignEdge(edge);
    sameLayerEdges.add(edge);
  }

  public void reinsertEdge(LayoutGraph graph, Edge edge) {
    // The opposite test to registerEdge: the edge is added only when hasEdgeRoute is false, so an
    // edge that registerEdge removed comes back once and one it left in place is not added again.
    if (!graph.hasEdgeRoute(edge)) {
      graph.addEdge(edge);
    }
  }

  /**
   * Reinserts the collected same-layer edges into the graph.
   */
  public void routeCollectedEdges(LayoutGraph graph) {
    // Walks the list from its first cell and takes each cell out of sameLayerEdges before its edge
    // is reinserted.
    ListCell cell = sameLayerEdges.first();
    while (cell != null) {
      sameLayerEdges.remove(cell);
      reinsertEdge(graph, (Edge) cell.getValue());
      cell = cell.next();
    }
  }

  /**
   * Adds the bounds of the edges at the given node to the edge path.
   */
  public void addSegments(LayoutGraph graph, LayoutInfo layoutInfo, EdgePath path,
                          Node node, NodeInfo nodeInfo, double offset, boolean same) {
    // Nodes without edges in their NodeInfo add nothing.
    if (nodeInfo.edgeCount() > 0) {

      ListCell edgeCell = nodeInfo.edges();
      while (edgeCell != null) {
        final Edge edge = (Edge) edgeCell.getValue();
        PointD pSrc = graph.getSourcePoint(edge);
        PointD pTgt = graph.getTargetPoint(edge);

        // Keeps an edge only when node is its left end: the source when source x is smaller than
        // target x, or the target otherwise; for example, source at x 50 and target at x 10 with
        // node as target gives false == false, so it is kept. Routed edges and calls with same
        // false add nothing.
        if (same && !isRouted(layoutInfo,edge) && ((pSrc.x < pTgt.x) == (edge.source() == node))) {
          // The bound spans the edge's whole x range at the smaller of its two port y values,
          // moved by offset.
          path.addBounds(Math.min(pSrc.x, pTgt.x), Math.max(pSrc.x, pTgt.getX()), Math.min(pSrc.y, pTgt.y) + offset);
        }
        edgeCell = edgeCell.next();
      }
    }
  }


  /**
   * Adds the routes of the edges of the given layer to the edge path.
   */
  void routeLayerEdges(LayoutGraph graph, EdgePath path, Layer layer, LayoutInfo layoutInfo, double offset, Map bpeMap) {

    for (final Edge edge : (Iterable<Edge>) layer.edges()) {
      final EdgeInfo eInfo = layoutInfo.get(edge);
      final EdgeLayout el = graph.getEdgeLayout(edge);
      final int pointCount = el.pointCount();
      // Type 4 edges get a polyline from port to port, even with no bends, and every point is
      // moved down by both the outgoing offset and offset; other edges use their bends only and
      // are moved by the outgoing offset alone.
      if (eInfo.getType() == 4) {
        double busOffsetX = 0;
        double busOffsetY = 0;
        // Shifts every bend by how far the mapped node has moved since its NodeBounds were stored:
        // stored at (100, 40) and now at (130, 40) adds 30 to each bend x. Without an entry the
        // shift is zero.
        if (bpeMap.containsKey(edge)) {
          final Node busNode = (Node) bpeMap.get(edge);
          final NodeBounds oldBounds = (NodeBounds) layoutInfo.get(busNode);
          final NodeLayout nl = graph.getNodeLayout(busNode);
          busOffsetX = nl.getX() - oldBounds.x;
          busOffsetY = nl.getY() - oldBounds.y;
        }

        // Room for the bends plus the two port points.
        final List points = new ArrayList(pointCount + 2);

        final PointD pSrc = graph.getSourcePoint(edge);
        final PointD pTgt = graph.getTargetPoint(edge);
        final double x1 = pSrc.getX();
        final double x2 = pTgt.getX();

        // Stays all zero without a provider; only offsets[1] is used, as a downward shift added to
        // every y.
        final double[] offsets = new double[2];
        if (portProvider != null) {
          portProvider.computeOffsets(graph,edge,(byte)0,offsets,true,(x1 < x2),layoutInfo);
        }
        final double maxOutgoingOffset = offsets[1];

        // The list always starts at the end with the smaller x: when the source is not left of the
        // target the bends are walked backwards and the target point comes first.
        if (x1 < x2) {
          points.add(new PointD(pSrc.getX(), pSrc.getY() + maxOutgoingOffset + offset));
          for (int n = 0; n < pointCount; n++) {
            final PointD p = el.point(n);
            points.add(new PointD(busOffsetX + p.getX(), busOffsetY + p.getY() + maxOutgoingOffset + offset));
          }
          points.add(new PointD(pTgt.getX(), pTgt.getY() + maxOutgoingOffset + offset));
        } else {
          points.add(new PointD(pTgt.getX(), pTgt.getY() + maxOutgoingOffset + offset));
          for (int n = pointCount - 1; n >= 0; n--) {
            final PointD p = el.point(n);
            points.add(new PointD(busOffsetX + p.getX(), busOffsetY + p.getY() + maxOutgoingOffset + offset));
          }
          points.add(new PointD(pSrc.getX(), pSrc.getY() + maxOutgoingOffset + offset));
        }
        // Never null here, because points always holds the two port points.
        final EdgePath edgePath = buildPath(points);
        path.append(edgePath);
        continue;
      }

      // An edge with fewer than two bends adds nothing to the path.
      if (pointCount < 2) {
        continue;
      }
      final List points = new ArrayList(pointCount);

      // Direction here comes from the first and last bend, not from the port points.
      final double x1 = el.point(0).getX();
      final double x2 = el.point(pointCount-1).getX();

      final double[] offsets = new double[2];
      if (portProvider != null) {
        portProvider.computeOffsets(graph,edge,(byte)0,offsets,true,(x1 < x2),layoutInfo);
      }
      final double maxOutgoingOffset = offsets[1];

      if (x1 < x2) {
        for (int n = 0; n < pointCount; n++) {
          final PointD pt = el.point(n);
          points.add(new PointD(pt.getX(), pt.getY() + maxOutgoingOffset));
        }
      } else {
        for (int n = pointCount - 1; n >= 0; n--) {
          final PointD pt = el.point(n);
          points.add(new PointD(pt.getX(), pt.getY() + maxOutgoingOffset));
        }
      }
      final EdgePath edgePath = buildPath(points);
      path.append(edgePath);
    }
  }

  /**
   * Creates an <code>EdgePath</code> from the specified list of points.
   * Returns <code>null</code> for an empty list.
   */
  private EdgePath buildPath(List points)
  {
    // Null only for an empty list; a single point yields an EdgePath to which nothing was
    // appended.
    EdgePath result = null;
    if (!points.isEmpty()) {
      result = new EdgePath(-Double.MAX_VALUE);
      EdgePath segment = new EdgePath(-Double.MAX_VALUE);

      PointD last = null;
      for (PointD act : (List<PointD>) points) {
        if (last != null) {
          // Each pair of consecutive points becomes one segment given by its x range, the y at its
          // left end and its slope: from (0, 10) to (20, 30) gives xl 0, xu 20, yl 10 and m 1, and
          // the same holds when the pair is listed right to left.
          final double xl = Math.min(last.getX(), act.getX());
          final double xu = Math.max(last.getX(), act.getX());
          // A vertical step adds no segment, so consecutive segments still meet at the x where it
          // stood.
          if (xl != xu) { // no vertical segment
            final double yl = (last.getX() < act.getX()) ? last.getY() : act.getY();
            final double yu = (last.getX() < act.getX()) ? act.getY() : last.getY();
            // Equal end heights give a slope of exactly 0.0.
            final double m = (yu == yl) ? 0.0 : (yu - yl) / (xu - xl);
            segment.setSegment(xl, xu, yl, m);
            result.append(segment);
            // The one segment object is filled, appended and reset for every pair.
            segment.reset(-Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE);
          }
        }
        last = act;
      }
    }
    return result;
  }

  /**
   * Decides the direction of the same-layer edges of each layer from the
   * nodes and edges they pass; returns the number of edges examined.
   */
  public int assignPorts(LayoutGraph graph, LayerList layers, LayoutInfo layoutInfo, EdgePortAssigner edgePortAssigner)
  {
    // Counts edges whose span was examined, whether or not their direction changed.
    int result = 0;

    // Cells of the nodes already visited in the current layer, in order, so its size is the
    // current node's index and get(position) relies on position() matching each node's place in
    // layer.nodes().
    final List nodeCells = new ArrayList(120);
    for (int i = 0, n = layers.size(); i < n; i++) {
      final Layer layer = layers.layer(i);
      final int type = layer.type();
      // Layers of type 1 are skipped entirely.
      if (type == 1) {
        continue;
      }

      nodeCells.clear();
      ListCell nodeCell = layer.nodes().first();
      while (nodeCell != null) {
        final Node node = (Node) nodeCell.getValue();
        final NodeInfo nodeInfo = layoutInfo.get(node);
        if (nodeInfo.edgeCount() > 0) {

          ListCell edgeCell = nodeInfo.edges();
          while (edgeCell != null) {
            final Edge edge = (Edge) edgeCell.getValue();
            final EdgeInfo eInfo = layoutInfo.get(edge);
            // Type 4 edges and edges with an endpoint for which portProvider returns ports are
            // left alone.
            if ((eInfo.getType() != 4)
                  && (portProvider.getPorts(edge.source()) == null)
                  && (portProvider.getPorts(edge.target()) == null)) {

              // only neighbours that were already visited in this layer are of interest
              final Node other = edge.other(node);
              final NodeInfo otherInfo = layoutInfo.get(other);
              final byte otherType = otherInfo.type();
              // Only other endpoints of types 0, 12, 13 or 15 count.
              if (otherType == 0 ||
                  otherType == 12 ||
                  otherType == 13 ||
                  otherType == 15) {
                final int otherPosition = layoutInfo.get(other).position();
                // The other endpoint must lie before the current node, so each pair is examined
                // once, from its right end; a self-loop has position equal to the size and is
                // excluded.
                if (otherPosition < nodeCells.size()) {
                  final PortConstraint sourceConstraint = eInfo.getSourceConstraint();
                  final PortConstraint targetConstraint = eInfo.getTargetConstraint();
                  // Each end must be unconstrained, flexible, left or right; any other constraint
                  // keeps the edge's current direction.
                  if ((sourceConstraint == null || sourceConstraint.isFlexible() ||
                          sourceConstraint.isLeft() || sourceConstraint.isRight()) &&
                      (targetConstraint == null || targetConstraint.isFlexible() ||
                          targetConstraint.isLeft() || targetConstraint.isRight())) {
                    result++;
                    final ListCell otherCell = (ListCell) nodeCells.get(otherPosition);

                    int top = 0;
                    int bot = 0;
                    ListCell c;
                    ListCell end;
                    // The span starts after the left node unless that end's constraint is right,
                    // which includes the node, and stops before the right node unless its end's
                    // constraint is left, which includes it. With the left node at index 1, the
                    // right node at index 4 and no constraints, nodes 2 and 3 are weighed.
                    if (edge.source() == other) {
                      if (sourceConstraint == null || !sourceConstraint.isRight()) {
                        c = otherCell.next();
                      } else {
                        c = otherCell;
                      }
                      if (targetConstraint == null || !targetConstraint.isLeft()) {
                        end = nodeCell;
                      } else {
                        end = nodeCell.next();
                      }
                    } else {
                      if (targetConstraint == null || !targetConstraint.isRight()) {
                        c = otherCell.next();
                      } else {
                        c = otherCell;
                      }
                      if (sourceConstraint == null || !sourceConstraint.isLeft()) {
                        end = nodeCell;
                      } else {
                        end = nodeCell.next();
                      }
                    }
                    while (c != end) {
                      final Node cn = (Node) c.getValue();
                      // Every node in the span adds its top and bottom port counts.
                      top += cn.topPorts();
                      bot += cn.bottomPorts();
                      final NodeInfo cni = layoutInfo.get(cn);
                      if (cni.edgeCount() > 0) {
                        ListCell e = cni.edges();
                        while (e != null) {
                          final Edge e2 = (Edge) e.getValue();
                          final int position = layoutInfo.get(e2.other(cn)).position();
                          // Only edges leaving the stretch are counted: other end before the left
                          // node or after the current node. Edges to nodes inside, to the left
                          // node or to the current node itself are ignored; routed ones add to top
                          // and the rest to bottom.
                          if (position < otherPosition ||
                              position > nodeCells.size()) {
                            if (layoutInfo.get(e2).isRouted()) {
                              top++;
                            } else {
                              bot++;
                            }
                          }
                          e = e.next();
                        }
                      }
                      c = c.next();
                    }
                    // A tie keeps the existing flag; top 3 and bottom 1 give left-to-right false,
                    // top 1 and bottom 3 give true.
                    if (top != bot) {
                      Edge main = eInfo.getReference() != null ? eInfo.getReference() : edge;
                      if (!edgeFilter.matches(main)) {
                        eInfo.setLeftToRight(top < bot);
                      }
                    }
                  }
                }
              }
            }
            edgeCell = edgeCell.next();
          }
        }
        // The node joins nodeCells only after its own edges, so it never finds itself as an
        // earlier neighbour.
        nodeCells.add(nodeCell);
        nodeCell = nodeCell.next();
      }
    }
    return result;
  }

  /**
   * Creates line infos with bounds for the edges starting at nodes
   * of the given layer.
   */
  public void updateEdgeBounds(
      LayoutGraph graph, RoutingContext wrapper, Layer layer, LayoutInfo layoutInfo,
      boolean same, double labelLayoutOffset)
  {
    double lower, upper;
    EdgeInfo eInfo;
    ListCell cell = layer.nodes().first();
    while (cell != null) {
      Node n = (Node) cell.getValue();
      NodeInfo nInfo = layoutInfo.get(n);
      if (nInfo.edgeCount() > 0) {
        ListCell edgeListCell = nInfo.edges();
        while (edgeListCell != null) {
          Edge e = (Edge) edgeListCell.getValue();

          Node src = e.source();
          // Handles each edge once, from its source node, and only when its routed flag equals
          // same.
          if (src == n && same == isRouted(layoutInfo,e)) {

            // Sentinels for the min and max below; when neither end sets a value the bound stays
            // at plus or minus Double.MAX_VALUE.
            lower =  Double.MAX_VALUE;
            upper = -Double.MAX_VALUE;

            eInfo = layoutInfo.get(e);
            // Type 4 edges get no line info.
            if (eInfo.getType() != 4) {
              PortConstraint pc = eInfo.getSourceConstraint();
              final PointD sPoint;
              // An end constrained to side 4 or 8 uses the y of its first bend plus
              // labelLayoutOffset directly.
              if (pc != null && (pc.getSide() == 4 ||
                                 pc.getSide() == 8)) {
                sPoint = graph.getEdgeLayout(e).point(0);
                if (same) {
                  lower = sPoint.y + labelLayoutOffset;
                } else {
                  upper = sPoint.y + labelLayoutOffset;
                }
              } else {
                // Otherwise a bound comes only from a spanning endpoint and reaches past its port
                // offset and node slot: source y 100, offset 5, port offset 10 and slot top 20
                // give a lower bound of 75.
                sPoint = graph.getSourcePoint(e);
                final NodeInfo nInf = layoutInfo.get(e.source());
                if (same) {
                  if (isSpanningNode(nInf)) {
                    lower = sPoint.y + labelLayoutOffset - getPortOffset(layoutInfo, e, true) -
                      getNodeSlot(nInf).top;
                  }
                } else if (isSpanningNode(nInf)) {
                  upper = sPoint.y + getPortOffset(layoutInfo, e, true)
                                   + getNodeSlot(nInf).bottom;
                }
              }

              final PointD tPoint;
              pc = eInfo.getTargetConstraint();
              if (pc != null && (pc.getSide() == 4 ||
                                 pc.getSide() == 8)) {
                final EdgeLayout el = graph.getEdgeLayout(e);
                tPoint = el.point(el.pointCount() - 1);
                if (same) {
                  // The target end is combined by min or max, so the bound is the more extreme of
                  // the two ends.
                  lower = Math.min(lower, tPoint.y + labelLayoutOffset);
                } else {
                  upper = Math.max(upper, tPoint.y + labelLayoutOffset);
                }
              } else {
                tPoint = graph.getTargetPoint(e);
                final NodeInfo nInf = layoutInfo.get(e.target());
                if (same) {
                  if (isSpanningNode(nInf)) {
                    lower = Math.min(lower, tPoint.y + labelLayoutOffset - getPortOffset(layoutInfo, e, false)
                        - getNodeSlot(nInf).top);
                  }
                } else if (isSpanningNode(nInf)) {
                  upper = Math.max(upper, tPoint.y + getPortOffset(layoutInfo, e, false)
                      + getNodeSlot(nInf).bottom);
                }
              }

              // The same edge spacing is used as the gap on both sides of the line.
              final double gap = getEdgeSpacing(graph, layoutInfo, e);
              final double[] offs = new double[2];
              // Whether the source lies left of the target sets the direction passed to the offset
              // computation.
              portProvider.computeOffsets(graph,e,(byte)0,offs,true,(sPoint.x < tPoint.x),layoutInfo);
              LineInfo info = wrapper.createLineInfo(
                e,
                getEdgeThickness(e, layoutInfo),
                gap,
                gap,
                offs[0],offs[1],
                sPoint.x,!same,
                tPoint.x,!same,
                !isDirectRouting(layoutInfo, e),
                LayoutConstants.getThickness(layoutInfo.get(e))
              );
              // Only one bound is written: the lower one when same is true, the upper one
              // otherwise.
              if (same) {
                info.lowerBound = lower;
              } else {
                info.upperBound = upper;
              }

            }
          }
          edgeListCell  = edgeListCell.next();
        }
      }
      cell = cell.next();
    }
  }

  /**
   * Requires the NodeInfo to be a NodeInfoImpl; any other implementation fails with a
   * ClassCastException.
   */
  private static NodeSlot getNodeSlot(NodeInfo inf) {
    return ((NodeInfoImpl)inf).getNodeSlot();
  }

  /**
   * Only node types 0 and 5 contribute slot-based bounds in updateEdgeBounds.
   */
  private static final boolean isSpanningNode(NodeInfo inf) {
    return (inf.type() == 0 ||
            inf.type() == 5);
  }

  /**
   * Convenience method for obtaining the port offset of a given edge.
   */
  private final double getPortOffset(LayoutInfo layoutInfo, Edge edge, boolean source) {
    // With PortDistances the source end of a left-to-right edge takes the outer distance and its
    // target end the inner one, swapped for right-to-left; without them the fixed defaults apply.
    EdgeInfo info = layoutInfo.get(edge);
    PortDistances ports = info.getPortDistances();
    if (ports != null) {
      if (source) {
        return (info.isLeftToRight()) ? ports.getOuter() : ports.getInner();
      } else {
        return (info.isLeftToRight()) ? ports.getInner() : ports.getOuter();
      }
    } else {
      if (source) {
        return (info.isLeftToRight()) ? DEFAULT_LABEL_GAP : DEFAULT_EDGE_GAP;
      } else {
        return (info.isLeftToRight()) ? DEFAULT_EDGE_GAP : DEFAULT_LABEL_GAP;
      }
    }
  }

  /**
   * Null when the graph has no map under the spacing key; the value is looked up with the graph
   * itself as key.
   */
  private Spacing getSpacing(GraphWrapper graph) {
    DataMap map = graph.getData(LayoutConstants.SPACING_DATA_KEY);
    if (map == null) {
      return null;
    }
    return (Spacing) map.get(graph);
  }

  /**
   * Returns the spacing between two edges.
   */
  protected double getEdgeSpacing(LayoutGraph graph, LayoutInfo layoutInfo, Edge rep) {
    // Half the first spacing is added when either endpoint is type 15, then the edge's own port
    // spacing or the minimum distance: first spacing 20, a type 15 endpoint and no PortDistances
    // give 10 + 10 = 20.
    double result = 0;
    Spacing spacing = getSpacing(graph);
    if (spacing != null) {
      byte type1 = layoutInfo.get(rep.source()).type();
      byte type2 = layoutInfo.get(rep.target()).type();
      if (type1 == 15 || type2 == 15) {
        result = spacing.first * 0.5;
      }
    }

    PortDistances portDistances = layoutInfo.get(rep).getPortDistances();
    result += ((portDistances == null) ? minimumEdgeDistance :
                                         portDistances.getSpacing());

    return result;
  }

  /**
   * Routes the given edges between two nodes of the same layer and returns
   * the bounds they occupy, or <code>null</code> if the list is empty.
   */
  public Rectangle2D.Double computeBounds(LayoutGraph graph, LayoutInfo layoutInfo,
      Node from, Node to, List edgeList, double labelLayoutOffset) {
    Rectangle2D.Double result = null;

    // An empty list returns null without touching any edge.
    if (edgeList.size() > 0) {
      final NodeLayout sourceNL = graph.getNodeLayout(from);
      final NodeLayout targetNL = graph.getNodeLayout(to);

      // A fresh context per call, so line infos from one node pair never mix with another's.
      RoutingContext context = new RoutingContext(
          spacing,
          GraphLayoutHelper.createHelper(graph)
      );
      context.setGap(0.0);
      context.setVertical(true);
      context.setFixedPosition(Double.NaN);

      double edgeSpacing;
      double minY = Double.MAX_VALUE;
      double maxY = -Double.MAX_VALUE;
      double lower;
      double upper;
      double height = 0.0d;
      final int edgeCount = edgeList.size();
      for (int j = 0; j < edgeCount; j++) {
        final Edge edge = (Edge)edgeList.get(j);
        final EdgeLayout el = graph.getEdgeLayout(edge);
        // Existing bends are cleared first; an edge skipped in the second pass keeps this empty
        // layout.
        el.clear();
        edgeSpacing = getEdgeSpacing(graph, layoutInfo, edge);

        double lowerSource;
        double upperSource;
        // lowerSource is always the port offset at from's end and upperSource the one at to's end,
        // whichever end of the edge from is.
        if (edge.source() == from) {
          lowerSource = getPortOffset(layoutInfo, edge, true);
          upperSource = getPortOffset(layoutInfo, edge, false);
        } else {
          lowerSource = getPortOffset(layoutInfo, edge, false);
          upperSource = getPortOffset(layoutInfo, edge, true);
        }
        final double thickness = getEdgeThickness(edge, layoutInfo);
        // From is the source: offsets use the left-to-right flag, with byte 2 for the source side
        // and byte 1 for the target side.
        if (edge.source() == from) {
          double[] sourceOffs = new double[2];
          Spacing kernelSource = new Spacing(0,0);
          double[] targetOffs = new double[2];
          Spacing kernelTarget = new Spacing(0,0);
          if (portProvider != null) {
            kernelSource = portProvider.computeOffsets(
                graph,edge,(byte)0,sourceOffs,true,true,(byte)2,layoutInfo);
            kernelTarget = portProvider.computeOffsets(
                graph,edge,(byte)0,targetOffs,true,true,(byte)1,layoutInfo);
          }
          // Port heights are the node's centre y plus the port's offset from that centre: node y
          // 100, height 40 and source point y -10 give 110.
          final double snx = sourceNL.getY() + sourceNL.getHeight() * 0.5
                           + el.sourcePoint().y;
          final double tnx = targetNL.getY() + targetNL.getHeight() * 0.5
                           + el.targetPoint().y;
          lower = 0.0;
          upper = 0.0;
          // lower moves from's port and upper moves to's port; with snx 120, tnx 100,
          // sourceOffs[1] 5 and targetOffs[1] 30, lower = max(5, 30 - 20) = 10.
          if (snx >= tnx) {
            lower = Math.max(sourceOffs[1],targetOffs[1] - snx + tnx);
            upper = -Math.max(targetOffs[0],sourceOffs[0] - snx + tnx);
          } else {
            lower = -Math.max(sourceOffs[0],targetOffs[0] - tnx + snx);
            upper = Math.max(targetOffs[1],sourceOffs[1] - tnx + snx);
          }

          // minY and maxY track the moved port heights over all edges and become the rectangle's
          // vertical extent.
          minY = Math.min(minY,Math.min(snx + lower,tnx + upper));
          maxY = Math.max(maxY,Math.max(snx + lower,tnx + upper));

          final EdgeInfo ei = layoutInfo.get(edge);
          final PortDistances gi = ei.getPortDistances();
          // Direct routing needs no chamfer gap; otherwise half the thickness, rounded up on the
          // spacing grid, widens both edge spacings.
          final double gap = (isDirectRouting(layoutInfo, edge)) ? 0.0d :
            spacing.roundUp(
                getHalfThickness(ei)
            );
          final LineInfo info = context.createLineInfo(
              edge,
              thickness,
              Math.max(edgeSpacing,kernelSource.second) + gap,
              Math.max(edgeSpacing,kernelTarget.second) + gap,
              snx + lower,true,
              tnx + upper,false,
              false,
              0.0d
          );
          // The upper bound of the line is the port offset at from's end.
          info.upperBound = lowerSource;
          info.baseOffset = 0;

          // height, which later becomes the rectangle's width, grows to the largest need: port
          // width minus the vertical distance between the ports, or either port offset. Width 40,
          // distance 15 and offsets 15 and 10 give 25.
          if (gi != null) {
            height = Math.max(
              height,
              Math.max(
                Math.max(
                    gi.getWidth() - Math.abs(snx - tnx),
                    lowerSource),
                upperSource)
            );
          }
        } else {
          // From is the target: its port is the edge's target point, and the two kernel spacings
          // are passed in swapped order so the first spacing still belongs to from's end.
          double[] sourceOffs = new double[2];
          Spacing kernelSource = new Spacing(0,0);
          double[] targetOffs = new double[2];
          Spacing kernelTarget = new Spacing(0,0);
          if (portProvider != null) {
            kernelSource = portProvider.computeOffsets(graph,edge,(byte)0,sourceOffs,true,false,(byte)2,layoutInfo);
            kernelTarget = portProvider.computeOffsets(graph,edge,(byte)0,targetOffs,true,false,(byte)1,layoutInfo);
          }
          final double snx = sourceNL.getY() + sourceNL.getHeight() * 0.5
                           + el.targetPoint().y;
          final double tnx = targetNL.getY() + targetNL.getHeight() * 0.5
                           + el.sourcePoint().y;

          lower = 0.0;
          upper = 0.0;
          if (tnx < snx) {
            upper = -Math.max(sourceOffs[0],targetOffs[0] - snx + tnx);
            lower = Math.max(targetOffs[1],sourceOffs[1] - snx + tnx);
          } else {
            upper = Math.max(sourceOffs[1],targetOffs[1] - tnx + snx);
            lower = -Math.max(targetOffs[0],sourceOffs[0] - tnx + snx);
          }

          minY = Math.min(minY,Math.min(snx + lower,tnx + upper));
          maxY = Math.max(maxY,Math.max(snx + lower,tnx + upper));

          final EdgeInfo ei = layoutInfo.get(edge);
          final PortDistances gi = ei.getPortDistances();
          final double gap = (isDirectRouting(layoutInfo, edge)) ? 0.0d :
            spacing.roundUp(
                getHalfThickness(ei)
          );
          final LineInfo info = context.createLineInfo(
              edge,
              thickness,
              Math.max(edgeSpacing,kernelTarget.second) + gap,
              Math.max(edgeSpacing,kernelSource.second) + gap,
              snx + lower,true,
              tnx + upper,false,
              false,
              0.0d
          );
          info.upperBound = lowerSource;
          info.baseOffset = 0;

          if (gi != null) {
            height = Math.max(
              height,
              Math.max(
                Math.max(
                    gi.getWidth() - Math.abs(snx - tnx),
                    lowerSource),
                upperSource)
            );
          }

        }
      }
      // Line coordinates are read only after finish, in the second pass.
      context.finish();

      double minX = Double.MAX_VALUE;
      double maxX = -Double.MAX_VALUE;
      double lowerSource, upperSource;
      for (int j = 0; j < edgeCount; j++) {
        final Edge edge = (Edge)edgeList.get(j);
        final EdgeLayout el = graph.getEdgeLayout(edge);
        final LineInfo lineInfo = context.getLineInfo(edge);
        // Edges without a line info or with a NaN coordinate stay cleared and add nothing to the x
        // range.
        if (lineInfo == null || Double.isNaN(lineInfo.coordinate)) {
          continue;
        }

        final PointD sp = el.sourcePoint();
        final PointD tp = el.targetPoint();
        final double ysp, ytp;
        // ysp and ytp are the heights of the edge's own source and target ports, taken from
        // whichever node holds each.
        if (edge.source() == from) {
          ysp = sourceNL.getY() + sourceNL.getHeight() * 0.5 + sp.y;
          ytp = targetNL.getY() + targetNL.getHeight() * 0.5 + tp.y;
        } else {
          ysp = targetNL.getY() + targetNL.getHeight() * 0.5 + sp.y;
          ytp = sourceNL.getY() + sourceNL.getHeight() * 0.5 + tp.y;
        }

        // a straight edge without route is skipped; the remaining edges are still routed
        if (ysp == ytp && !hasRoute(edge, graph)) {
          // This edge keeps the layout cleared in the first pass and adds nothing to minX or
          // maxX.
          continue;
        }

        if (edge.source() == from) {
          lowerSource = getPortOffset(layoutInfo, edge, true);
          upperSource = getPortOffset(layoutInfo, edge, false);
        } else {
          lowerSource = getPortOffset(layoutInfo, edge, false);
          upperSource = getPortOffset(layoutInfo, edge, true);
        }
        // The x range reaches past the line coordinate by the largest of the line's extent, the
        // port offset and labelLayoutOffset: coordinate 50, lower extent 4, port offset 15 and
        // label offset 5 give 35.
        minX = Math.min(
            minX,
            lineInfo.coordinate - Math.max(
                lineInfo.lowerExtent,
                Math.max(
                    lowerSource,
                    labelLayoutOffset
                )
            )
        );
        maxX = Math.max(
            maxX,
            lineInfo.coordinate + Math.max(
                lineInfo.upperExtent,
                Math.max(
                    upperSource,
                    labelLayoutOffset
                )
            )
        );
        final double cx = lineInfo.coordinate;

        // Direct routing puts a straight vertical run at the line coordinate.
        if (isDirectRouting(layoutInfo, edge)) {
          el.addPoint(cx, ysp);
          el.addPoint(cx, ytp);
          continue;
        }
        if (edge.source() == from) {
          final EdgeInfo ei = layoutInfo.get(edge);
          final double gap = spacing.roundUp(
              getHalfThickness(ei)
          );
          double delta = 0;
          double hdistance = 0;

          // Type 2 runs downward from source to target. When the drop is at most twice the gap a
          // single diagonal is used: gap 5 and a drop of 8 give (cx - 4, ysp) and (cx + 4, ytp).
          // Otherwise four points with 45 degree corners: (cx - 5, 0), (cx, 5), (cx, 35), (cx + 5,
          // 40) for a drop from 0 to 40.
          if (lineInfo.type() == 2) {
            if ((ytp - ysp) <= gap * 2) {
              el.addPoint(lineInfo.coordinate - (ytp - ysp) * 0.5, ysp);
              el.addPoint(lineInfo.coordinate + (ytp - ysp) * 0.5, ytp);
              continue;
            }
            delta = gap;
            hdistance = gap;
          } else {
            if ((ysp - ytp) <= gap * 2) {
              el.addPoint(lineInfo.coordinate - (ysp - ytp) * 0.5, ysp);
              el.addPoint(lineInfo.coordinate + (ysp - ytp) * 0.5, ytp);
              continue;
            }
            delta = -gap;
            hdistance = gap;
          }
          el.addPoint(lineInfo.coordinate -  hdistance,
              ysp);
          el.addPoint(lineInfo.coordinate,
              ysp + delta);
          el.addPoint(lineInfo.coordinate,
              ytp - delta);
          el.addPoint(lineInfo.coordinate + hdistance,
              ytp);
        } else {
          final EdgeInfo ei = layoutInfo.get(edge);
          final double gap = spacing.roundUp(
              getHalfThickness(ei)
          );
          double delta = 0;
          double hdistance = 0;

          // Mirror of the branch above for an edge that ends at from: the horizontal offsets flip
          // sign and the test on type 2 is reversed.
          if (2 != lineInfo.type()) {
            if ((ytp - ysp) <= gap * 2) {
              el.addPoint(lineInfo.coordinate + (ytp - ysp) * 0.5, ysp);
              el.addPoint(lineInfo.coordinate - (ytp - ysp) * 0.5, ytp);
              continue;
            }
            delta = gap;
            hdistance = gap;
          } else {
            if ((ysp - ytp) <= gap * 2) {
              el.addPoint(lineInfo.coordinate + (ysp - ytp) * 0.5, ysp);
              el.addPoint(lineInfo.coordinate - (ysp - ytp) * 0.5, ytp);
              continue;
            }
            delta = -gap;
            hdistance = gap;
          }
          el.addPoint(lineInfo.coordinate +  hdistance,
              ysp);
          el.addPoint(lineInfo.coordinate,
              ysp + delta);
          el.addPoint(lineInfo.coordinate,
              ytp - delta);
          el.addPoint(lineInfo.coordinate - hdistance,
              ytp);
        }
      }

      // Widens the range to whole grid steps and then to an even count of them: with unit 5 and a
      // rounded width of 15, 15 % 10 is 5, so minX moves left by 5 and the width becomes 20.
      if (spacing.isSnapping()) {
        double halfUnit = spacing.getUnit();
        minX = spacing.roundDown(minX);
        maxX = spacing.roundUp(maxX);
        if ((maxX - minX) % (halfUnit * 2) != 0) {
          minX -= halfUnit;
        }
      }

      // No edge reached the second loop's bounds, so minX is still above maxX and the rectangle
      // starts at x 0 with width height.
      if (minX > maxX) {
        result = new Rectangle2D.Double(0, minY, height, maxY - minY);
      } else {
        // Width is never less than the widest port need collected in height.
        result = new Rectangle2D.Double(minX, minY,
            Math.max(height,maxX - minX), maxY - minY);
      }
    }

    return result;
  }

  private boolean hasRoute(Edge edge, LayoutGraph graph) {
    // Without a provider no edge counts as having a route.
    if (portProvider == null) return false;
    EdgeRoute[] routes = portProvider.getEdgeRoutes(graph,edge);
    return routes != null && routes.length > 0;
  }

  private double getEdgeThickness(Edge edge, LayoutInfo layoutInfo) {
    // The default thickness is used only when there is no LayoutInfo or no EdgeInfo for the edge.
    if (layoutInfo != null && layoutInfo.get(edge) != null) {
      return layoutInfo.get(edge).getThickness();
    } else {
      return defaultThickness;
    }
  }

  private boolean isDirectRouting(LayoutInfo layoutInfo, Edge edge) {
    // Edges without EdgeInfo or PortDistances always route directly; otherwise the port count
    // tested depends on the kind of ports, and direct means that count is zero.
    if (layoutInfo != null && layoutInfo.get(edge) != null
        && layoutInfo.get(edge).getPortDistances() != null) {
      final PortInfo portInfo
        = layoutInfo.get(edge).getPortDistances().getPortInfo();
      if (hasComplexPorts(edge, layoutInfo)) {
        return portInfo.getTopCount() == 0;
      } else if (hasSameLayerPorts(edge, layoutInfo)) {
        return portInfo.getBottomCount() == 0;
      } else {
        return portInfo.getCount() == 0;
      }
    }
    return true;
  }

  private static boolean hasSameLayerPorts(
        final Edge edge,
        final LayoutInfo layoutInfo)
  {
    final Edge ref = layoutInfo.get(edge).getReference();
    final NodeInfo srcInfo = layoutInfo.get(edge.source());
    final NodeInfo tgtInfo = layoutInfo.get(edge.target());

    // Without a reference edge this is a plain layer-id comparison of the endpoints; with one, no
    // endpoint of either edge may be a free port node and the reference's endpoints must share a
    // layer.
    if (ref == null) {
      return srcInfo.layerId() == tgtInfo.layerId();

    } else {
      final NodeInfo refSrcInfo = layoutInfo.get(ref.source());
      final NodeInfo refTgtInfo = layoutInfo.get(ref.target());

      return !isFreePortNode(srcInfo) && !isFreePortNode(tgtInfo) &&
          !isFreePortNode(refSrcInfo) && !isFreePortNode(refTgtInfo) &&
          (refSrcInfo.layerId() == refTgtInfo.layerId());
    }
  }

  private static boolean isFreePortNode(final NodeInfo info) {
    // A null info counts as not a free port node, so hasComplexPorts can pass null for an edge
    // without reference.
    if (info == null) return false;
    return info.type() == 15;
  }

  private static boolean hasComplexPorts(Edge edge, LayoutInfo layoutInfo) {
    final NodeInfo srcInfo = layoutInfo.get(edge.source());
    final NodeInfo tgtInfo = layoutInfo.get(edge.target());
    final Edge ref = layoutInfo.get(edge).getReference();
    final NodeInfo refSrcInfo = (ref == null) ? null : layoutInfo.get(ref.source());
    final NodeInfo refTgtInfo = (ref == null) ? null : layoutInfo.get(ref.target());
    // True when either endpoint is of type 8 or 9, or any endpoint of the edge or of its reference
    // edge is a free port node.
    return srcInfo.type() == 8
        || srcInfo.type() == 9
        || tgtInfo.type() == 8
        || tgtInfo.type() == 9
        || isFreePortNode(srcInfo) || isFreePortNode(tgtInfo)
        || isFreePortNode(refSrcInfo) || isFreePortNode(refTgtInfo);
  }

  /**
   * Assigns side port constraints to the edges between nodes of the same layer.
   */
  public void assignPortConstraints(LayoutGraph graph, LayerList layers, LayoutInfo layoutInfo,
                                    EdgePortAssigner assigner)
  {
    for (int i = 0, n = layers.size(); i < n; i++)
    {
      final Layer layer = layers.layer(i);
      // Layers of type 1 are skipped, as in assignPorts.
      if (layer.type() == 1) {
        continue;
      }
      // counter is the current node's index; result is the index of the latest node of type 0 or
      // that got constraints on any edge, and -1 before there is one.
      int counter = 0;
      final PathList nodes = layer.nodes();
      int result = -1;
      ListCell nodeCell = nodes.first();
      while (nodeCell != null)
      {
        final Node node = (Node) nodeCell.getValue();
        final NodeInfo nodeInfo = layoutInfo.get(node);
        final byte type = nodeInfo.type();
        boolean handled = false;
        // Type 17 is accepted here in addition to the types assignPorts looks at.
        if ((type == 0) ||
            (type == 12) ||
            (type == 13) ||
            (type == 15) ||
            (type == 17)) {
          ListCell edgeCell = nodeInfo.edges();
          while (edgeCell != null) {
            final Edge edge = (Edge) edgeCell.getValue();
            final EdgeInfo eInfo = layoutInfo.get(edge);
            final Edge main = (eInfo.getReference() != null) ? eInfo.getReference() : edge;
            if (!edgeFilter.matches(main))
            {
              final Node other = edge.other(node);
              final NodeInfo otherInfo = layoutInfo.get(other);
              final int otherPosition = otherInfo.position();
              // The other endpoint must lie before the current node but not before the latest
              // barrier: with a barrier at 2 and the current node at 5, neighbours at 2, 3 and 4
              // qualify and those at 0 and 1 do not.
              if ((otherPosition < counter) && (result <= otherPosition)) {
                final EdgeInfo f = layoutInfo.get(edge);

                final PortConstraint sourceConstraint;
                final PortConstraint targetConstraint;
                // After this swap sourceConstraint always belongs to the current node's end and
                // targetConstraint to the earlier node's end.
                final boolean sourceRef = edge.source() == node;
                if (sourceRef) {
                  sourceConstraint = f.getSourceConstraint();
                  targetConstraint = f.getTargetConstraint();
                } else {
                  sourceConstraint = f.getTargetConstraint();
                  targetConstraint = f.getSourceConstraint();
                }
                // The current end must be free, flexible or right, and the earlier end free,
                // flexible or left.
                if ((sourceConstraint == null || sourceConstraint.isFlexible() ||
                        sourceConstraint.isRight()) &&
                    (targetConstraint == null || targetConstraint.isFlexible() ||
                        targetConstraint.isLeft())) {
                  // Any existing assignment is cleared, then the end at the current node gets side
                  // 8 and the end at the earlier node side 4, each keeping its centered flag.
                  assigner.clearPortAssignment(edge);
                  if (sourceRef) {
                    assigner.assign(edge,true,
                        PortConstraint.create(
                            (byte) 8,
                            sourceConstraint != null && sourceConstraint.isCentered()
                        )
                    );
                    assigner.assign(edge,false,
                        PortConstraint.create(
                            (byte) 4,
                            targetConstraint != null && targetConstraint.isCentered()
                        )
                    );
                  } else {
                    assigner.assign(edge,false,
                        PortConstraint.create(
                            (byte) 8,
                            sourceConstraint != null && sourceConstraint.isCentered()
                        )
                    );
                    assigner.assign(edge,true,
                        PortConstraint.create(
                            (byte) 4,
                            targetConstraint != null && targetConstraint.isCentered()
                        )
                    );
                  }
                  handled = true;
                }
              }
            }
            edgeCell = edgeCell.next();
          }
        }
        // The barrier moves only after all edges of the node are done, so edges of the same node
        // never block each other.
        if ((type == 0) || handled) {
          result = counter;
        }
        nodeCell = nodeCell.next();
        counter++;
      }
    }
  }

  /**
   * Builds the routes of the edges starting at nodes of the given layer
   * from their line infos.
   */
  public void updateLabelPositions(
          LayoutGraph graph, RoutingContext wrapper, Layer layer,
          LayoutInfo layoutInfo, boolean same, double labelLayoutOffset) {

    ListCell cell = layer.nodes().first();
    while (cell != null) {
      Node n = (Node) cell.getValue();
      NodeInfo nInfo = layoutInfo.get(n);
      if (nInfo.edgeCount() > 0) {
        ListCell edgeCell = nInfo.edges();
        while (edgeCell != null) {
          Edge e = (Edge) edgeCell.getValue();

          if (e.source() == n) {
            // Each edge is rewritten once, from its source node, and only when its routed flag
            // equals same.
            if (same == isRouted(layoutInfo,e)) {
              // The edge is added to the graph while its layout is rewritten and removed again
              // afterwards in every branch.
              graph.addEdge(e);
              final EdgeLayout el = graph.getEdgeLayout(e);
              double targetX, sourceX;
              EdgeInfo eInfo = layoutInfo.get(e);
              // Type 4 edges are removed again at once, with their layout unchanged.
              if (eInfo.getType() == 4) {
                graph.removeEdge(e);
              } else {

              final PortConstraint sourceConstraint = eInfo.getSourceConstraint();
              // An end on side 4 or 8 keeps the x of its existing first or last bend instead of
              // the port x.
              boolean sourcePort = sourceConstraint != null
              && (sourceConstraint.getSide() == 4
                  || sourceConstraint.getSide() == 8);
              final PortConstraint targetConstraint = eInfo.getTargetConstraint();
              boolean targetPort = targetConstraint != null
              && (targetConstraint.getSide() == 4
                  || targetConstraint.getSide() == 8);

              // Direct routing bridges the ends with a horizontal run at the label y from the
              // wrapper, reusing the last bend as its first corner when the target end is side
              // constrained.
              if (isDirectRouting(layoutInfo, e)){
                if (sourcePort) {
                  sourceX = el.point(0).x;
                  el.setPoint(0, sourceX, graph.getSourcePoint(e).y + labelLayoutOffset);
                } else sourceX = graph.getSourcePoint(e).x;

                if (targetPort) {
                  targetX = (el.point(el.pointCount()-1).x);
                  el.setPoint(el.pointCount() - 1, sourceX, wrapper.getLabelY(e));
                  el.addPoint(targetX, wrapper.getLabelY(e));
                  el.addPoint(targetX, graph.getTargetPoint(e).y + labelLayoutOffset);
                } else {
                  targetX = graph.getTargetPoint(e).x;
                  el.addPoint(sourceX, wrapper.getLabelY(e));
                  el.addPoint(targetX, wrapper.getLabelY(e));
                }
              } else {
                sourceX =  sourcePort ? el.point(0).x : graph.getSourcePoint(e).x;
                targetX = targetPort ? el.point(el.pointCount()-1).x : graph.getTargetPoint(e).x;
                // This local spacing is the half thickness and hides the spacing field inside the
                // block.
                final double spacing = getHalfThickness(
                    layoutInfo.get(e)
                );
                final LineInfo lineInfo = wrapper.getLineInfo(e);
                // Line type 0 counts as left to right; each range is the line coordinate moved by
                // the line's x span or by maxY - startY, in the line's direction.
                final boolean ltr = 0 == lineInfo.type();
                double hrange = ltr ?
                  (lineInfo.coordinate - (lineInfo.maxX - lineInfo.minX)) :
                  (lineInfo.coordinate + (lineInfo.maxX - lineInfo.minX));

                double vrange = ltr ?
                  (lineInfo.coordinate - (lineInfo.maxY - lineInfo.startY)) :
                  (lineInfo.coordinate + (lineInfo.maxY - lineInfo.startY));

                el.clear();

                // When the source lies left of the target the two ranges are swapped, so vrange
                // always ends the source's vertical run and hrange starts the target's.
                final boolean gto = sourceX < targetX;
                if (gto) {
                  double t = hrange;
                  hrange = vrange;
                  vrange = t;
                }

                if (sourcePort) {
                  final double sy = graph.getSourcePoint(e).y + labelLayoutOffset;
                  final boolean diff = (sourceConstraint.getSide() == 4);
                  // With room for it the source corner is chamfered by the half thickness: sy 100,
                  // vrange 130 and spacing 5 give range 30, so three points end at (sourceX, 130);
                  // with less room one diagonal of length range is used.
                  double range = Math.abs(sy - vrange);
                  if (range > spacing) {
                    el.addPoint(diff ? sourceX - spacing : sourceX + spacing, sy);
                    el.addPoint(sourceX, ltr ? sy + spacing : sy - spacing);
                    el.addPoint(sourceX, vrange);
                  } else {
                    el.addPoint(diff ? sourceX - range : sourceX + range, sy);
                    if (diff != gto) {
                      el.addPoint(sourceX, vrange);
                    }
                  }

                } else {
                  el.addPoint(sourceX, vrange);
                }
                // The middle run lies at y = lineInfo.coordinate, from maxX to startY or the
                // reverse, depending on the x order of the ends.
                el.addPoint(
                    gto ? lineInfo.maxX : lineInfo.startY,
                    lineInfo.coordinate
                    );
                el.addPoint(
                    gto ? lineInfo.startY : lineInfo.maxX,
                    lineInfo.coordinate
                    );


                if (targetPort) {
                  final double ty = graph.getTargetPoint(e).y + labelLayoutOffset;
                  // Side 8 at the target end bends right, the mirror of the side 4 test at the
                  // source end.
                  final boolean diff = (targetConstraint.getSide() == 8);
                  double range = Math.abs(ty - hrange);
                  if (range > spacing) {
                    el.addPoint(targetX, hrange);
                    el.addPoint(targetX, ltr ? ty + spacing : ty - spacing);
                    el.addPoint(diff ? targetX + spacing : targetX - spacing, ty);
                  } else {
                    if (diff != gto) {
                      el.addPoint(targetX, hrange);
                    }
                    el.addPoint(diff ? targetX + range : targetX - range, ty);
                  }

                } else{
                  el.addPoint(targetX, hrange);
                }
              }
              graph.removeEdge(e);
              }
            }
          }
          edgeCell = edgeCell.next();
        }

      }
      cell = cell.next();
    }
  }

  public boolean isRouted(LayoutInfo layoutInfo, Edge edge) {
    // Reads the routed flag from the edge's EdgeInfo; updateEdgeBounds, updateLabelPositions and
    // addSegments pick edges by it.
    return layoutInfo.get(edge).isRouted();
  }

  public EdgeList getSameLayerEdges() {
    // Returns the field itself, so the caller sees and changes the router's own list.
    return this.sameLayerEdges;
  }

  /**
   * Returns the minimum distance between edges
   * assuming no explicit value is given.
   */
  public double getMinimumEdgeDistance() {
    return minimumEdgeDistance;
  }

  /**
   * Specifies the minimum distance between edges
   * assuming no explicit value is given.
   */
  public void setMinimumEdgeDistance(double minimumEdgeDistance) {
    this.minimumEdgeDistance = minimumEdgeDistance;
  }

  private static double getHalfThickness(final EdgeInfo einfo) {
    // Uses the thickness from LayoutConstants rather than getEdgeThickness, so the default
    // thickness never applies here; a thickness of 14 gives about 9.9.
    return LayoutConstants.getThickness(einfo) / SQRT2;
  }

}
