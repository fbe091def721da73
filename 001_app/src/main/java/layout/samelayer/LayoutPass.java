package layout.samelayer;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import graphs.base.Outcome;
import diagram.geom.PointD;
import app.layout.orthogonal.EdgeRoute;
import graphs.layout.LayoutBounds;
import app.layout.orthogonal.LayoutGraph;
import graphs.layout.LayoutPhase;
import app.layout.orthogonal.NodeSlot;
import graphs.util.Outcomes;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Layout phase that adjusts the port distances of the edges and the layer
 * bounds of the graph.
 */
class LayoutPass extends LayoutPhase {
    /**
     * The padding added to port distances and spans.
     */
    private static final double PADDING = 15.0;
    /**
     * The tolerance used when comparing points.
     */
    private static final double EPSILON = 1.0e-5;
    /**
     * The layout information of the edges and nodes.
     */
    private LayoutInfo layoutInfo;
    /**
     * The optional extent whose values are used as lower bounds.
     */
    private Extent extent;
    /**
     * Notified when the layout begins and finishes.
     */
    private LayoutRunner layoutRunner;
    /**
     * The source of the port links and route items at the nodes.
     */
    private NodePortSource edgeRouter;
    /**
     * The list of size data for the layers.
     */
    private SizeList sizeList;
    
    /**
     * Stores the original port infos, keyed by the port distances they were
     * replaced in, so that they can be restored afterwards.
     */
    private HashMap savedStates;
    
    /**
     * Holds the result created after the adjustment.
     */
    private Outcome result;
    
    /**
     * Creates a new layout pass on the given graph.
     * 
     * @param graph the graph on which the layout should be performed
     * @param layoutInfo the layout information
     */
    LayoutPass(LayoutGraph graph, LayoutInfo layoutInfo) {
        super(graph);
        this.layoutInfo = layoutInfo;
    }
    
    /**
     * Sets the layout runner that is notified when the layout begins and
     * finishes.
     */
    void setLayoutRunner(LayoutRunner layoutRunner) {
         this.layoutRunner = layoutRunner;
    }
    
    /**
     * Sets the source of the port links and route items at the nodes.
     */
    void setEdgeRouter(NodePortSource edgeRouter) {
        this.edgeRouter = edgeRouter;
    }
    
    /**
     * Sets the size list for layer size information.
     */
    void setSizeList(SizeList sizeList) {
        this.sizeList = sizeList;
    }
    
    /**
     * Sets the extent whose values are used as lower bounds.
     */
    void setExtent(Extent extent) {
        this.extent = extent;
    }

    /**
     * Returns the result of the layout.
     */
    Outcome getResult() {
        return result;
    }
    
    /**
     * Returns the minimal length an edge needs.
     */
    protected double getMinExtent(Edge e) {
        // The edge's own span is the base; a set extent can only raise it, never lower it.
        double minExtent = layoutInfo.edgeInfo(e).distances().getSpan();
        if (extent != null) {
            minExtent = Math.max(minExtent, extent.getMinExtent());
        }
        return minExtent;
    }
    
    /**
     * Returns the minimal span a node needs.
     */
    protected double getMinSpan(Node n) {
        // The node height is the base; a set extent's span can only raise it.
        double minSpan = layoutInfo.nodeInfo(n).getSize().getHeight();
        if (extent != null) {
            minSpan = Math.max(minSpan, extent.getSpan());
        }
        return minSpan;
    }
    
    /**
     * Returns the offset of an edge, which is always 0.
     */
    protected double getOffset(Edge e) {
        return 0.0;
    }
    
    /**
     * Returns the width an edge needs.
     */
    protected double getWidthOf(Edge e) {
        return layoutInfo.edgeInfo(e).width();
    }
    
    /**
     * Returns the left bound of an edge.
     */
    protected double getLeftBound(Edge e) {
        return layoutInfo.edgeInfo(e).distances().getLeft();
    }

    /**
     * Returns the right bound of an edge.
     */
    protected double getRightBound(Edge e) {
        return layoutInfo.edgeInfo(e).distances().getRight();
    }
    
    /**
     * Realizes the chosen layout.
     * 
     * @see LayoutPhase#applyLayout()
     */
    protected void applyLayout() {
        boolean active = LayoutConstants.TRACE;
        
        super.applyLayout();
        
        // Runs after the base layout. Every path through this method reports finish to the runner,
        // whether or not the adjustment ran.
        layoutRunner.begin(graph);
        
        // exclude edges with fixed endings:
        // - reversed edges whose reversed side has line type 3
        // - edges within one layer whose same-layer side has line type 3
        // - edges between layers whose up, down or next side has line type 3
        EdgeCursor edges;
        Edge e;
        PortInfo portInfo;
        int rank1, rank2;
        boolean reversed;
        boolean proceed;
        edges = graph.edges();
        while (true) {
            if (!edges.valid()) {
                proceed = isActive();
                break;
            }
            e = edges.edge();
            portInfo = layoutInfo.edgeInfo(e).distances().portInfo();
            rank1 = layoutInfo.nodeInfo(e.source()).layer();
            rank2 = layoutInfo.nodeInfo(e.target()).layer();
            reversed = e.isReversed();
            
            if (active) {
                proceed = reversed;
                break;
            }
            
            // The else-if order matters. A reversed edge whose reversed side is not type 3 is
            // still checked against its layer sides below.
            if (reversed && isSetThree(portInfo.reversedSide())) {
                excludeEdge(e);
            } else if (rank1 == rank2 && isSetThree(portInfo.sameLayerSide())) {
                excludeEdge(e);
            } else if (rank1 != rank2 && 
                (isSetThree(portInfo.upSide()) 
                    || isSetThree(portInfo.downSide()) 
                    || isSetThree(portInfo.nextSide())
                )
            ) {
                excludeEdge(e);
            }
            edges.next();
        }
        
        if (proceed) {
            // A fresh map for every adjusting run. restoreState reads it and then drops it to
            // null, so it must follow an applyLayout that got this far.
            savedStates = new HashMap();
            
            // enlarge the port distances and spans of the adjusted edges
            PortDistances distances;
            for (edges = graph.edges(); edges.valid(); edges.next()) {
                e = edges.edge();
                distances = layoutInfo.edgeInfo(e).distances();
                
                if (active) {
                    break;
                }
                
                if (shouldAdjust(e)) {
                    portInfo = distances.portInfo();
                    
                    if (e.isReversed()) {
                        // Reversed edges push both ends out by the padding plus the largest slot
                        // value of the source node. For example, left 10 with a slot maximum of 20
                        // becomes 10 + 15 + 20 = 45.
                        double maxPortDistance = computeSpan(e.source());
                        distances.setLeft(
                            distances.getLeft() + PADDING + maxPortDistance);
                        distances.setRight(
                            distances.getRight() + PADDING + maxPortDistance);
                    } else {
                        // A source side of 1 pins the left distance to 0. Any other side grows a
                        // positive distance by the padding, so 8 becomes 23, and clamps zero or
                        // negative values to 0.
                        if (portInfo.sourceSide() == 1) {
                            distances.setLeft(0.0);
                            if (active) {
                                distances.setLeft(distances.getLeft() > 0.0 
                                    ? distances.getLeft() + PADDING 
                                    : 0.0
                                );
                            }
                        } else {
                            distances.setLeft(distances.getLeft() > 0.0 
                                ? distances.getLeft() + PADDING 
                                : 0.0
                            );
                        }
                        // Same rule as the left end: a target side of 1 pins the right distance to
                        // 0.
                        if (portInfo.targetSide() == 1) {
                            distances.setRight(0.0);
                            if (active) {
                                distances.setRight(distances.getRight() > 0.0 
                                    ? distances.getRight() + PADDING 
                                    : 0.0
                                );
                            }
                        } else {
                            distances.setRight(distances.getRight() > 0.0 
                                ? distances.getRight() + PADDING 
                                : 0.0
                            );
                        }
                    }
                    // Every adjusted edge gets exactly one padding on its span; finishLayout
                    // subtracts this again.
                    distances.setSpan(distances.getSpan() + PADDING);
                    
                    // Port distances can be reached from more than one edge. Only the first visit
                    // copies and saves the port info, so the map always holds the untouched
                    // original and never an edited copy.
                    if (!savedStates.containsKey(distances)) {
                        // The copy is installed and edited, while the original goes into the map
                        // for restoreState.
                        PortInfo newPortInfo = portInfo.copy();
                        distances.setPortInfo(newPortInfo);
                        savedStates.put(distances, portInfo);
                    
                        // replace the sides of line type 3 in the copy
                        if (isSetThree(portInfo.reversedSide())) {
                            // The tests read the original port info and write only the copy. Type
                            // 3 becomes 0 for the reversed, same-layer and down sides, 2 for the
                            // up side and 1 for the next side.
                            newPortInfo.setReversedSide((byte) 0);
                        }
                        if (isSetThree(portInfo.upSide())) {
                            newPortInfo.setUpSide((byte) 2);
                        }
                        if (isSetThree(portInfo.sameLayerSide())) {
                            newPortInfo.setSameLayerSide((byte) 0);
                        }
                        if (isSetThree(portInfo.nextSide())) {
                            newPortInfo.setNextSide((byte) 1);
                        }
                        if (isSetThree(portInfo.downSide())) {
                            newPortInfo.setDownSide((byte) 0);
                        }
                    }
                }
            }
            
            // increase the minimal span
            if (extent != null) {
                // Grown once per adjusting run; restoreState takes the same padding off again.
                extent.setSpan(extent.getSpan() + PADDING);
            }
            
            // increase the slots of the structure nodes
            DataMap segmentMap = graph.getData(LayoutConstants.SEGMENT_KEY);
            StructureInfo structure = segmentMap == null
                ? null
                : (StructureInfo) segmentMap.get(graph);
            // Only enabled structure info with a node list is touched. A new slot object replaces
            // the old one, with top and bottom each padded and left and right kept.
            if (structure != null && structure.isEnabled()) {
                NodeList nodes = structure.structureNodes();
                if (nodes != null) {
                    NodeInfo nodeInfo;
                    NodeCursor nc;
                    NodeSlot slot;
                    for (nc = nodes.nodeCursor(); nc.valid(); nc.next()) {
                        nodeInfo = layoutInfo.nodeInfo(nc.node());
                        
                        if (active) {
                            return;
                        }
                        
                        // Nodes whose info is not a SlottedNode keep their slot unchanged.
                        if (nodeInfo instanceof SlottedNode) {
                            slot = ((SlottedNode) nodeInfo).slot();
                            ((SlottedNode) nodeInfo).setSlot(
                                NodeSlot.create(
                                    slot.top + PADDING, 
                                    slot.left, 
                                    slot.bottom + PADDING, 
                                    slot.right
                                )
                            );
                        }
                    }
                }
            }
            
            // Set only when the adjustment ran; otherwise result keeps its earlier value, which is
            // null before any run.
            result = Outcomes.create();
        }
        
        layoutRunner.finish(graph, false);
    }
    
    /**
     * Returns the maximal slot value of the given node.
     * 
     * @param node the node to inspect
     * 
     * @return the maximal slot value
     */
    private double computeSpan(Node node) {
        // Largest of the four slot values; for left 5, top 12, right 3 and bottom 7 this is 12.
        NodeSlot slot = NodeSlot.forNode(graph, node);
        
        return Math.max(
            slot.right, 
            Math.max(slot.left, Math.max(slot.bottom, slot.top))
        );
    }
    
    /**
     * Restores the saved port infos and the span of the extent.
     */
    void restoreState() {
        PortDistances distances;
        boolean active = LayoutConstants.TRACE;
        
        // Puts every saved original port info back, then undoes the extent padding from
        // applyLayout.
        if (isActive()) {
            Iterator it = savedStates.keySet().iterator();
            while (true) {
                if (it.hasNext()) {
                    distances = (PortDistances) it.next();
                    distances.setPortInfo((PortInfo) savedStates.get(distances));
                    if (active) {
                        break;
                    }
                    continue;
                }
                if (extent != null) {
                    extent.setSpan(extent.getSpan() - PADDING);
                }
                break;
            }
            savedStates = null;
        }
    }
    
    /**
     * Reverts the enlargement of the port distances and reroutes the adjusted
     * edges.
     * 
     * @see LayoutPhase#finishLayout()
     */
    protected void finishLayout() {
        PortDistances distances;
        EdgeList tmpEdges;
        EdgeCursor ec;
        Edge e;
        boolean adjust;
        boolean active = LayoutConstants.TRACE;
        
        done: {
            // Takes one padding off the span and off each positive end distance, clamping the rest
            // to 0. For example, left 23 becomes 8 and left 0 stays 0.
            if (isActive()) {
                tmpEdges = new EdgeList();
                for (ec = graph.edges(); ec.valid(); ec.next()) {
                    e = ec.edge();
                    adjust = shouldAdjust(e);
                    
                    if (active) {
                        break done;
                    }
                    
                    if (adjust) {
                        distances = layoutInfo.edgeInfo(e).distances();
                        
                        distances.setSpan(distances.getSpan() - PADDING);
                        distances.setLeft(
                            distances.getLeft() > 0.0 
                                ? distances.getLeft() - PADDING 
                                : 0.0
                        );
                        distances.setRight(
                            distances.getRight() > 0.0 
                                ? distances.getRight() - PADDING 
                                : 0.0
                        );
            
                        tmpEdges.add(e);
                    }
                }
                // All adjusted edges are rerouted together, after every distance has been shrunk
                // and before the base phase finishes.
                reroute(tmpEdges, null, null);
            }
            super.finishLayout();
            adjust = isActive();
        }
        
        // The router is refreshed only after the base finishLayout has run, and only while the
        // phase is active.
        if (adjust) {
            edgeRouter.refresh(graph);
        }
    }
    
    /**
     * Returns the source or target value of the edge info.
     */
    protected Object getRawValue(
        Edge e, 
        DataMap key, 
        boolean explicitSource
    ) {
        // The key is not used; both values come from the edge info.
        EdgeInfo info = layoutInfo.edgeInfo(e);

        if (explicitSource) {
            return info.sourceValue();
        }
        return info.targetValue();
    }
    
    /**
     * Returns the cached source or target value of the edge info.
     */
    protected Object getCachedValue(
        Edge e, 
        DataMap key, 
        boolean explicitSource
    ) {
        // The key is not used; the cached values come from the edge info.
        EdgeInfo info = layoutInfo.edgeInfo(e);

        if (explicitSource) {
            return info.sourceCache();
        }
        return info.targetCache();
    }

    /**
     * Checks whether the line type is 3.
     */
    private static boolean isSetThree(byte lineType) {
        return lineType == 3;
    }
    
    /**
     * Determines whether the edge has fixed sides.
     * 
     * @return true if the port info is fixed
     */
    protected boolean isFixed(Edge e) {
        return layoutInfo.edgeInfo(e).distances().portInfo().isFixed();
    }
    
    /**
     * Returns the line type of an edge ending.
     */
    protected byte getLineType(Edge e, boolean source) {
        PortInfo portInfo = layoutInfo.edgeInfo(e).distances().portInfo();
        
        return source ? portInfo.sourceSide() : portInfo.targetSide();
    }
    
    /**
     * Determines whether the port info of the edge has a flag.
     * 
     * @param e the edge to inspect
     * @param source whether to inspect the source or target end of the edge
     * 
     * @return true if the port has a flag, false otherwise
     */
    protected boolean hasFlag(Edge e, boolean source) {
        // The source flag is not used. Both ends report the same flag, since it is read from the
        // edge's single port info.
        return layoutInfo.edgeInfo(e).distances().portInfo().hasFlag();
    }
    
    /**
     * Determines the weight of an edge.
     * 
     * @param e the edge to inspect
     * 
     * @return the weight of the edge stored in the layout information
     */
    protected double getWeight(Edge e) {
        return layoutInfo.edgeInfo(e).distances().portInfo().weight();
    }
    
    /**
     * Computes the maximum offset of an edge end, also taking the port links
     * and route items at its node into account.
     * 
     * @param e the edge to inspect
     * @param offset the offset point
     * @param schedule the second point passed to the base computation
     * @param source whether to inspect the edge source
     * 
     * @return the maximum offset of the edge
     */
    protected double computeMaxOffset(
        Edge e, 
        PointD offset, 
        PointD schedule, 
        boolean source
    ) {
        double maxOfs;
        ArrayList links;
        ArrayList items;
        PointD p;
        boolean active = LayoutConstants.TRACE;
        
        // Starts from the base result; the links and items below can only raise it.
        maxOfs = super.computeMaxOffset(e, offset, schedule, source);

        Node node = (source) ? e.source() : e.target();
        links = edgeRouter.linksOf(node);

        if (links != null) {
            for (PortLink link : (ArrayList<PortLink>) links) {
                if (active) {
                    break;
                }

                // A link counts only when its point lies within EPSILON of this edge end.
                if (!isOverlapping(e, link, source)) {
                    continue;
                }

                p = graph.pointAt(link.pathIndex());
                // Sides 0 and 2 bound along x, and sides 3 and 1 along y. Sides 2 and 1 measure to
                // the far border, adding extent or width. For side 2 with point x 100, offset 4,
                // extent 10 and offset.x 90, the bound is 114 and the offset is 24. Other side
                // values add nothing.
                if (link.side() == 0) {
                    double slideBound = p.x() + link.offset();
                    maxOfs = Math.max(
                        maxOfs, Math.abs(offset.x() - slideBound));
                } else if (link.side() == 2) {
                    double slideBound = p.x() + link.offset() + link.extent();
                    maxOfs = Math.max(
                        maxOfs, Math.abs(offset.x() - slideBound));
                } else if (link.side() == 3) {
                    double slideBound = p.y() + link.span();
                    maxOfs = Math.max(
                        maxOfs, Math.abs(offset.y() - slideBound));
                } else if (link.side() == 1) {
                    double slideBound = p.y() + link.span() + link.width();
                    maxOfs = Math.max(
                        maxOfs, Math.abs(offset.y() - slideBound));
                    if (active) {
                        break;
                    }
                }
            }
        }
        
        items = edgeRouter.itemsOf(node);
        if (items != null && !items.isEmpty()) {
            for (RouteItem b : (ArrayList<RouteItem>) items) {
                // Only items that belong to this edge, directly or through one of its routes, are
                // considered.
                if (!isOwnedBy(e, b)) {
                    continue;
                }
                
                double slideBound;
                
                // Left-side items bound at their lower border and all others at their upper one.
                // With node coordinate 50, position 10 and width 6, this gives 57 and 63.
                if (b.side().isLeft()) {
                    slideBound = graph.coordinateOf(node) + b.position() 
                        - b.width() * 0.5;
                    if (active) {
                        slideBound = graph.coordinateOf(node) + b.position() 
                            + b.width() * 0.5;
                    }
                } else {
                    slideBound = graph.coordinateOf(node) + b.position() 
                        + b.width() * 0.5;
                }

                maxOfs = Math.max(maxOfs, Math.abs(offset.x() - slideBound));
                if (active) {
                    break;
                }
            }
        }

        return maxOfs;
    }

    /**
     * Checks whether the edge is the edge of the route item or whether the
     * route item's route is one of the routes stored for the edge.
     * 
     * @param edge the edge
     * @param item the route item to compare with
     * 
     * @return true if the route item belongs to the edge
     */
    private boolean isOwnedBy(Edge edge, RouteItem item) {
        EdgeRoute[] compoundRoutes;
        boolean active = LayoutConstants.TRACE;
        
        // The match is by reference, both for the edge and for the routes. Without a route map,
        // only a direct edge match counts.
        if (item.edge() == edge) {
            return true;
        } else {
            if (routeMap != null) {
                compoundRoutes = (EdgeRoute[]) routeMap.get(edge);

                if (compoundRoutes != null) {
                    for (int j = 0; j < compoundRoutes.length; j++) {
                        if (compoundRoutes[j] == item.route()) {
                            return true;
                        }
                        if (active) {
                            break;
                        }
                    }
                }
            }
        }
        
        return false;
    }
    
    /**
     * Checks whether the end point of the edge lies on the point of the link.
     */
    private boolean isOverlapping(Edge e, PortLink link, boolean source) {
        PointD ep;
        
        ep = (source) ? graph.startPoint(e) : graph.endPoint(e);

        // Tolerance of 1e-5, so end points that differ only by rounding still match.
        return link.point().distance(ep) < EPSILON;
    }
    
    /**
     * Returns the vertical bounds of the graph.
     * 
     * @return the minimal and maximal y coordinate
     */
    protected double[] getBounds() {
        // With no cached bounds and bounds data present on the graph, the y range is computed from
        // all nodes and edges. It is returned without being cached, so each call recomputes it.
        if (cachedBounds == null 
            && graph.getData(LayoutConstants.BOUNDS_KEY) != null
        ) {
            Rectangle2D localBounds;
            
            localBounds = LayoutBounds.compute(
                graph, 
                graph.nodes(), 
                graph.edges(), 
                true, 
                true, 
                true
            );
            
            return new double[] {localBounds.getMinY(), localBounds.getMaxY()};
        }
        return super.getBounds();
    }
    
    /**
     * @return an array containing the absolute layer coordinates, in order of
     * the layers
     */
    protected double[] getBoundaries() {
        int rankCount;
        double[] boundaries;
        Band band;
        boolean active = LayoutConstants.TRACE;
        
        // One entry per layer start plus one for the end of the last layer. Bands (0, 40) and (60,
        // 30) give [0, 60, 90]; with no layers the result is a single 0.
        rankCount = sizeList.count();
        boundaries = new double[rankCount + 1];

        for (int i = 0; i < rankCount; i++) {
            band = sizeList.get(i);
            
            if (active) {
                break;
            }
            
            boundaries[i] = band.start();
            if (i == rankCount - 1) {
                boundaries[i + 1] = band.start() + band.length();
            }
            
            if (active) {
                break;
            }
        }
        
        return boundaries;
    }
}
