/*
 * Spreads the edges that meet one node over the node's four sides and places each edge's label and
 * attachment point there. placeNodes sorts a node's unmapped edges into left, right and top
 * groups; reversed selects the source ends and the bottom side instead of the target ends and the
 * top side. Top edges move to the left and right sides while the node height leaves room, and if
 * the rest is still wider than the node, lower-ranked labels are dropped. The top or bottom group
 * is laid out at once by stackTop or stackBottom, while the left and right lists keep growing
 * until runLeftStack and runRightStack lay them out. updateMargin must run for the node first,
 * since labelGap reads the margin it sets, and reset clears the four lists between nodes.
 */
package layout.samelayer;

import app.layout.orthogonal.EdgeRecord;
import app.layout.orthogonal.EdgeRoute;
import diagram.layout.LabelLayoutKeys;
import app.layout.orthogonal.LayoutGraph;
import app.layout.orthogonal.NodeLayout;
import app.layout.orthogonal.NodeSlot;
import app.layout.orthogonal.PortConstraint;
import diagram.layout.layered.EdgeOrigins;
import diagram.geom.PointD;
import diagram.geom.Rect;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.EdgeMap;
import app.graph.ItemCursor;
import app.graph.Node;
import app.graph.PathList;
import diagram.util.Maps;

import java.util.Collection;
import java.util.HashSet;

/**
 * Keeps per-node state for one placement pass: four side lists, the current node's margin and the
 * graph data it reads through the owner helper.
 */
class SideLabelPlacer {

    // direction bits of the left and the right node side
    private static final byte LEFT = 8;
    private static final byte RIGHT = 4;
    /**
     * Edges that will attach to the left border; filled across several placeNodes calls and
     * emptied only by reset.
     */
    private final EdgeList leftSide;
    private final EdgeList rightSide;
    private final EdgeList topSide;
    private final EdgeList bottomSide;

    /**
     * Extra space around the current node, replaced by each updateMargin call and read only
     * through labelGap.
     */
    private NodeSlot margin;
    /**
     * Per-node NodeSlot values from the layout graph; null when the graph supplies none, which
     * updateMargin checks.
     */
    private final DataMap labelMargins;
    /**
     * Per-node arrays of node-label boxes, also possibly null; updateMargin widens the margin to
     * keep edge labels clear of them.
     */
    private final DataMap labelBoxes;
    private final LayoutGraph layout;
    private final LayoutInfo context;
    private final EdgePortAssigner placements;
    private final LabelHelper owner;

    private SideLabelPlacer(LabelHelper owner, LayoutGraph layout, LayoutInfo context, EdgePortAssigner placements) {
        this.owner = owner;
        this.leftSide = new EdgeList();
        this.rightSide = new EdgeList();
        this.topSide = new EdgeList();
        this.bottomSide = new EdgeList();
        this.margin = NodeSlot.EMPTY;
        this.layout = layout;
        this.context = context;
        this.placements = placements;
        this.labelMargins = layout.getDataProvider(NodeSlot.DATA_KEY);
        this.labelBoxes = layout.getDataProvider(LabelLayoutKeys.NODE_LABEL_KEY);
    }

    /**
     * Must run between nodes, otherwise edges gathered for the previous node would be stacked
     * again on the next one.
     */
    void reset() {
        leftSide.clear();
        rightSide.clear();
        topSide.clear();
        bottomSide.clear();
    }

    /**
     * Starts from the node's own NodeSlot, or EMPTY, then grows each side to cover node-label
     * boxes that stick out past the node bounds. Example: node 40 by 20 and box x -30, y -5, width
     * 20, height 10 give a rect at (-10, 5), so the left extra is 10 and the other three stay 0.
     */
    void updateMargin(LayoutGraph orig, Node n) {
        if (labelMargins != null && labelMargins.get(n) != null) {
            margin = (NodeSlot) labelMargins.get(n);
        } else {
            margin = NodeSlot.EMPTY;
        }
        if (labelBoxes != null) {
            EdgeRoute boxes[] = (EdgeRoute[]) labelBoxes.get(n);
            // Without boxes the margin stays the plain slot value chosen above.
            if (boxes == null) {
                return;
            }
            double bottomExtra = 0.0;
            double topExtra = 0.0;
            double leftExtra = 0.0;
            double rightExtra = 0.0;
            NodeLayout l = orig.getLayout(n);
            for (EdgeRoute box : boxes) {
                // label boxes are given relative to the node center
                Rect label = new Rect(box.getX() + (l.getWidth() * 0.5), box.getY() + (l.getHeight() * 0.5), box
                        .getWidth(), box.getHeight());
                // Each extra keeps the largest overhang over all boxes; a box inside the node
                // gives a negative overhang that is clamped to zero.
                bottomExtra = Math.max(bottomExtra, Math.max(0.0, (label.getY() + label.getHeight()) - l.getHeight()));
                topExtra = Math.max(topExtra, label.getY() < 0.0 ? Math.abs(label.getY()) : 0.0);
                rightExtra = Math.max(rightExtra, Math.max(0.0, (label.getX() + label.getWidth()) - l.getWidth()));
                leftExtra = Math.max(leftExtra, label.getX() < 0.0 ? Math.abs(label.getX()) : 0.0);
            }
            // Argument order here is top, left, bottom, right; each side takes the larger of the
            // slot value and the box overhang.
            margin = NodeSlot.create(Math.max(margin.top, topExtra), Math.max(margin.left, leftExtra),
                    Math.max(margin.bottom, bottomExtra), Math.max(margin.right, rightExtra));
        }
    }

    /**
     * Returns false only when, after labels were dropped, the remaining top or bottom group is
     * still wider than the node; those edges then join no side list. An empty list returns true at
     * once.
     */
    boolean placeNodes(EdgeList edges, Node n, DataMap orig, EdgeMap edgeMap, boolean reversed) {
        if (edges.isEmpty()) {
            return true;
        }
        EdgeList top = new EdgeList();
        EdgeList left = new EdgeList();
        EdgeList right = new EdgeList();
        for (EdgeCursor ec = edges.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            // Edges that already have an entry in edgeMap are skipped; only unmapped edges are
            // sorted onto sides.
            if (edgeMap.get(e) == null) {
                EdgeInfo ei = context.getEdgeInfo(e);
                // The constraint read is the one at the end touching this node: source end when
                // reversed, target end otherwise.
                PortConstraint pc = reversed ? ei.getSourcePortConstraint() : ei.getTargetPortConstraint();
                // Without a constraint only the same-layer neighbour tests can send an edge
                // sideways; every other edge goes to the top group.
                if (pc == null) {
                    if (isSideAllowed(e, n, true)) {
                        left.add(e);
                        continue;
                    } else if (isOtherSideAllowed(e, n, true)) {
                        // addFirst collects right-side edges in reverse input order.
                        right.addFirst(e);
                        continue;
                    }
                    top.add(e);
                } else if (!pc.isOppositeSide()) {
                    if (pc.isLeft()) {
                        left.add(e);
                    } else if (pc.isRight()) {
                        right.addFirst(e);
                    } else {
                        top.add(e);
                    }
                }
            }
        }
        // When reversed the list is spliced over in one step; otherwise edges are prepended one at
        // a time, which reverses their order.
        if (!left.isEmpty()) {
            if (reversed) {
                leftSide.splice(left);
            } else {
                for (EdgeCursor ec = left.edges(); ec.ok(); ec.next()) {
                    leftSide.addFirst(ec.edge());
                }
            }
        }
        if (!right.isEmpty()) {
            if (reversed) {
                rightSide.splice(right);
            } else {
                for (EdgeCursor ec = right.edges(); ec.ok(); ec.next()) {
                    rightSide.addFirst(ec.edge());
                }
            }
        }
        if (!top.isEmpty()) {
            double width = layout.getWidth(n);
            // A single edge always stays on top or bottom; several stay only when their combined
            // extent fits the node width.
            if (top.size() == 1 || width >= LabelHelper.listExtent(owner, top, orig, context)) {
                if (reversed) {
                    bottomSide.splice(top);
                    stackBottom(n, orig);
                } else {
                    topSide.splice(top);
                    stackTop(n, orig);
                }
            } else {
                // move edges from both ends of the list to the left and right side while there is room
                Edge[] topEdges = top.toEdgeArray();
                double height = layout.getHeight(n);
                // Budget for the left side: the node height plus sideExtent of the edges already
                // there; each edge moved subtracts its extent.
                double leftLength = height + LabelHelper.sideExtent(owner, leftSide, orig, context, reversed, true);
                int first = 0;
                while (leftLength > 0.0 && first < topEdges.length) {
                    Edge e = topEdges[first];
                    double extent = LabelHelper.extentOf(owner, e, orig, context, reversed, true);
                    // 3.0 is the spacing between neighbouring edges, added only once the side
                    // already holds an edge.
                    if (!leftSide.isEmpty()) {
                        extent += 3.0;
                    }
                    // Edges are taken from the front in order and the scan stops at the first one
                    // that does not fit or fails the side test; the strict comparison rejects an
                    // edge that would use up the budget exactly.
                    if (leftLength - extent > 0.0 && isSideAllowed(e, n, false)) {
                        leftLength -= extent;
                        leftSide.addFirst(e);
                        // popFirst together with first++ keeps top equal to topEdges from first
                        // onward.
                        top.popFirst();
                        first++;
                    } else {
                        break;
                    }
                }
                // The right budget is worked out the same way from the edges already on the right
                // side.
                double rightLength = height + LabelHelper.sideExtent(owner, rightSide, orig, context, reversed, false);
                int last = topEdges.length - 1;
                // The same happens from the back of the list for the right side. It stops at
                // first, so no edge already moved left is taken again.
                while (rightLength > 0.0 && last >= first) {
                    Edge e = topEdges[last];
                    double extent = LabelHelper.extentOf(owner, e, orig, context, reversed, false);
                    if (!rightSide.isEmpty()) {
                        extent += 3.0;
                    }
                    // Same rule as the left pass, using the right-side neighbour test.
                    if (rightLength - extent > 0.0 && isOtherSideAllowed(e, n, false)) {
                        rightLength -= extent;
                        rightSide.addFirst(e);
                        top.popLast();
                        last--;
                    } else {
                        break;
                    }
                }
                // Width the edges still on top need once both front and back passes are done.
                double listExtent = LabelHelper.listExtent(owner, top, orig, context);
                // A side stays open while its budget is still positive.
                boolean onLeft = leftLength > 0.0;
                boolean onRight = rightLength > 0.0;
                // side tried next; alternates while both sides still have room
                boolean tryLeft = onLeft;
                // This second phase only runs if more than one edge is left and a side has room;
                // it checks hasFreeSlot instead of the neighbour tests and accepts a budget that
                // reaches exactly zero.
                if (top.size() > 1 && (onLeft || onRight)) {
                    // Invariant: top always holds exactly topEdges[first..last]. Every move pops
                    // the matching end and shifts its index, and first <= last keeps one edge
                    // from being taken from both ends. The loop stops once the rest fits, one edge
                    // is left, or neither side has room.
                    while (listExtent > width && top.size() > 1 && (onLeft || onRight) && first <= last) {
                        // The left side takes the frontmost remaining edge, the right side the
                        // backmost.
                        Edge e = topEdges[tryLeft ? first : last];
                        double extent = LabelHelper.extentOf(owner, e, orig, context, reversed, tryLeft);
                        if (tryLeft) {
                            if (!leftSide.isEmpty()) {
                                extent += 3.0;
                            }
                            // The budget is reduced even if the move is then rejected; the side is
                            // closed and not tried again.
                            leftLength -= extent;
                            if (leftLength >= 0.0 && hasFreeSlot(e, context, reversed, LEFT)) {
                                leftSide.addFirst(e);
                                top.popFirst();
                                listExtent = LabelHelper.listExtent(owner, top, orig, context);
                                first++;
                            } else {
                                onLeft = false;
                            }
                        } else {
                            if (!rightSide.isEmpty()) {
                                extent += 3.0;
                            }
                            rightLength -= extent;
                            if (rightLength >= 0.0 && hasFreeSlot(e, context, reversed, RIGHT)) {
                                rightSide.addFirst(e);
                                top.popLast();
                                listExtent = LabelHelper.listExtent(owner, top, orig, context);
                                last--;
                            } else {
                                onRight = false;
                            }
                        }
                        // Next side: right if left is closed, left if right is closed, otherwise
                        // alternate. Example: both open and tryLeft true, so after a left move the
                        // right side is tried next.
                        if (!onLeft) {
                            tryLeft = false;
                        } else if (!onRight) {
                            tryLeft = true;
                        } else {
                            tryLeft = !tryLeft;
                        }
                    }
                }
                // Same acceptance test as at the start, now applied to what is left.
                if (top.size() == 1 || listExtent <= width) {
                    if (reversed) {
                        bottomSide.splice(top);
                        stackBottom(n, orig);
                    } else {
                        topSide.splice(top);
                        stackTop(n, orig);
                    }
                } else {
                    // still too wide: keep only the labels that fit
                    PathList positions = new PathList();
                    // ranks and costs are keyed by LabelBox and feed selectFitting.
                    DataMap ranks = Maps.createDoubleMap();
                    DataMap costs = Maps.createDoubleMap();
                    for (EdgeCursor cursor = top.edges(); cursor.ok(); cursor.next()) {
                        Edge e = cursor.edge();
                        // Edges without a label add nothing to the selection and keep their space.
                        LabelBox lp = LabelHelper.labelOf(e, context, orig);
                        if (lp != null) {
                            positions.add(lp);
                            // The ranking key is priority per unit of width. The cost stored in
                            // costs is the width the label adds beyond its own edge.
                            ranks.setDouble(lp, lp.getPriority() / lp.getWidth());
                            double w = lp.getWidth();
                            // The first edge's cost leaves out the label part before the edge and
                            // the last edge's cost leaves out the part after it. Example: last
                            // label width 30, extentAfter 10, edge width 2 gives cost 18.
                            if (lp.getEdge() == top.firstEdge()) {
                                w -= lp.getExtentBefore();
                            } else if (lp.getEdge() == top.lastEdge()) {
                                w -= lp.getExtentAfter();
                            }
                            costs.setDouble(lp, w - LabelHelper.edgeWidth(lp.getEdge(), context));
                        }
                    }
                    // Space left for labels: width less 3.0 per gap between edges and less
                    // separation. Example: width 100, four edges, separation 5 gives 100 - 9 - 5 =
                    // 86.
                    double space = width - (top.size() - 1) * 3.0 - LabelHelper.separation(top, context);
                    HashSet selection = selectFitting(positions, ranks, costs, space);
                    for (ItemCursor ic = positions.cursor(); ic.ok(); ic.next()) {
                        LabelBox lp = (LabelBox) ic.current();
                        if (!selection.contains(lp)) {
                            // Unselected labels are disabled and collapsed, which shrinks the
                            // extent measured again below.
                            lp.disable();
                            lp.collapse();
                        }
                    }
                    // If the group is still too wide, the method gives up and these edges stay off
                    // every side list.
                    if (LabelHelper.listExtent(owner, top, orig, context) > width) {
                        return false;
                    }
                    if (reversed) {
                        bottomSide.splice(top);
                        stackBottom(n, orig);
                    } else {
                        topSide.splice(top);
                        stackTop(n, orig);
                    }
                }
            }
        }
        return true;
    }

    /**
     * True when the edge is not blocked and some non-fixed candidate record at the relevant end
     * has the side bit in its direction mask for the current orientation. Example: mask 12 with
     * LEFT 8 gives 8, so true; mask 4 gives 0. With no candidates the answer is false.
     */
    boolean hasFreeSlot(Edge e, LayoutInfo context, boolean reversed, int side) {
        if (LabelHelper.blockedEdges(owner).contains(e)) {
            return false;
        }
        EdgeInfo ei = context.getEdgeInfo(e);
        Collection records = reversed ? ei.getSourceCandidates() : ei.getTargetCandidates();
        if (records == null) {
            return false;
        }
        for (EdgeRecord er : (Collection<EdgeRecord>) records) {
            int slot = er.getDirectionMask(LabelHelper.getOrientation(owner));
            boolean fixed = er.isFixed();
            if (!fixed && (slot & side) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Places one edge alone at the top or bottom border: attachment at the node's horizontal
     * centre, label just outside the border.
     */
    void placeLabel(Node n, Edge e, DataMap orig, boolean reversed) {
        LabelBox lp = LabelHelper.labelOf(e, context, orig);
        if (lp == null) {
            return;
        }
        EdgeInfo ei = context.getEdgeInfo(e);
        // If acceptsSide rejects the edge nothing is set, not even the port.
        if (LabelHelper.acceptsSide(ei, reversed)) {
            NodeLayout l = layout.getLayout(n);
            double attachX = l.getX() + (l.getWidth() * 0.5);
            lp.setInset(LabelHelper.labelInset(owner, e, context));
            PointD attachPoint;
            if (reversed) {
                lp.setSide((byte) 2);
                attachPoint = new PointD(attachX, l.getY() + l.getHeight());
                layout.setSourcePoint(e, attachPoint);
                placements.assignPort(e, true, PortConstraint.create((byte) 2, true));
                // Below the node: the label's top sits labelGap under the bottom border, shifted
                // left by extentBefore so the edge passes through it at that offset.
                lp.setLocation(attachX - lp.getExtentBefore(), attachPoint.getY() + labelGap(lp));
                lp.setReferencePoint(attachPoint);
            } else {
                lp.setSide((byte) 0);
                attachPoint = new PointD(attachX, l.getY());
                layout.setTargetPoint(e, attachPoint);
                placements.assignPort(e, false, PortConstraint.create((byte) 1, true));
                // Above the node: subtracting the label height as well leaves its lower edge
                // labelGap above the top border.
                lp.setLocation(attachX - lp.getExtentBefore(), attachPoint.getY() - lp.getHeight() - labelGap(lp));
                lp.setReferencePoint(attachPoint);
            }
            lp.setStyle(LabelHelper.getLabelStyle(owner));
        }
    }

    /**
     * Attaches one edge at the vertical middle of the left or right border; point and port are set
     * even when the edge has no label.
     */
    private void placeLabelAt(Node n, Edge e, DataMap orig, boolean reversed, boolean leftSide) {
        LabelBox lp = LabelHelper.labelOf(e, context, orig);
        NodeLayout l = layout.getLayout(n);
        if (lp != null) {
            lp.setInset(LabelHelper.labelInsetAt(owner, e, context, reversed, leftSide));
            lp.setSide(leftSide ? (byte) 3 : (byte) 1);
        }
        PointD attachPoint;
        PortConstraint pc;
        if (leftSide) {
            attachPoint = new PointD(l.getX(), l.getY() + (l.getHeight() * 0.5));
            pc = PortConstraint.create(LEFT, true);
        } else {
            attachPoint = new PointD(l.getX() + l.getWidth(), l.getY() + (l.getHeight() * 0.5));
            pc = PortConstraint.create(RIGHT, true);
        }
        if (reversed) {
            layout.setSourcePoint(e, attachPoint);
        } else {
            layout.setTargetPoint(e, attachPoint);
        }
        placements.assignPort(e, reversed, pc);
        if (lp != null) {
            // On the left the label's right edge ends labelGap before the border; on the right it
            // starts labelGap after it. In both cases the edge crosses it extentBefore below its
            // top.
            lp.setLocation(leftSide ? attachPoint.getX() - lp.getWidth() - labelGap(lp) :
                    attachPoint.getX() + labelGap(lp), attachPoint.getY() - lp.getExtentBefore());
            lp.setReferencePoint(attachPoint);
            lp.setStyle(LabelHelper.getLabelStyle(owner));
        }
    }

    /**
     * Takes the margin of the label's current side, so setSide must be called before this. Never
     * less than 1: a zero margin or an unknown side gives 1.
     */
    private double labelGap(LabelBox lp) {
        double gap = 0.0;
        // side: 0 top, 1 right, 2 bottom, 3 left
        switch (lp.getSide()) {
            case 1:
                gap += margin.right;
                break;
            case 2:
                gap += margin.bottom;
                break;
            case 0:
                gap += margin.top;
                break;
            case 3:
                gap += margin.left;
                break;
            default:
                break;
        }

        return Math.max(gap, 1.0);
    }

    /**
     * Greedy fill: sort by the value in ranks through LabelOrder, then take each label whose cost
     * still fits the remaining space. A label that does not fit is skipped rather than ending the
     * scan, so later smaller ones can still be taken. Example: space 50 and costs 30, 25, 15 in
     * sorted order select 30 and 15.
     */
    private HashSet selectFitting(PathList positions, DataMap ranks, DataMap costs, double space) {
        // LabelOrder compares labels by their ranks values; sorting happens in place, so positions
        // changes order.
        positions.sort(new LabelOrder(this, ranks));
        HashSet selection = new HashSet();
        for (ItemCursor ic = positions.cursor(); ic.ok(); ic.next()) {
            Object obj = ic.current();
            double d = costs.getDouble(obj);
            if (d <= space) {
                space -= d;
                selection.add(obj);
            }
        }
        return selection;
    }

    /**
     * Lays out the left group top to bottom. A lone edge whose label fits within half the node
     * height on each side is centred; otherwise, if the group is taller than the node, labels are
     * dropped by rank, and if it still does not fit the method returns without placing anything.
     */
    private void stackLeftSide(Node n, EdgeMap left, EdgeMap right) {
        if (leftSide.isEmpty()) {
            return;
        }
        double height = layout.getHeight(n);
        double extent = LabelHelper.groupExtent(owner, n, leftSide, left, right, context, true);
        if (leftSide.size() == 1) {
            Edge e = leftSide.firstEdge();
            // The node is the source of a reversed edge, so its label is looked up in left; a
            // target edge uses right.
            boolean reversed = e.source() == n;
            LabelBox lp = LabelHelper.labelOf(e, context, reversed ? left : right);
            // A lone edge whose label is too tall is only stacked below when the group still fits;
            // otherwise the method returns before any labels are dropped.
            if (lp == null || lp.getExtentAfter() <= height * 0.5 && lp.getExtentBefore() <= height * 0.5) {
                placeLabelAt(n, e, reversed ? left : right, reversed, true);
                return;
            } else if (extent > height) {
                return;
            }
        }
        if (extent > height) {
            PathList positions = new PathList();
            DataMap ranks = Maps.createDoubleMap();
            DataMap costs = Maps.createDoubleMap();
            for (EdgeCursor cursor = leftSide.edges(); cursor.ok(); cursor.next()) {
                Edge e = cursor.edge();
                boolean reversed = e.source() == n;
                LabelBox lp = LabelHelper.labelOf(e, context, reversed ? left : right);
                if (lp != null) {
                    positions.add(lp);
                    ranks.setDouble(lp, lp.getPriority() / lp.getWidth());
                    // Edges stack vertically here, so the cost is the label height less the edge
                    // width.
                    costs.setDouble(lp, lp.getHeight() - LabelHelper.edgeWidth(lp.getEdge(), context));
                }
            }
            // Same space rule as for the top group, measured along the node height.
            double space = height - (leftSide.size() - 1) * 3.0 - LabelHelper.separation(leftSide, context);
            HashSet selection = selectFitting(positions, ranks, costs, space);
            for (ItemCursor ic = positions.cursor(); ic.ok(); ic.next()) {
                LabelBox lp = (LabelBox) ic.current();
                if (!selection.contains(lp)) {
                    lp.disable();
                    lp.collapse();
                }
            }
            // Measured again after collapsing; a group that still does not fit is left unplaced.
            extent = LabelHelper.groupExtent(owner, n, leftSide, left, right, context, true);
            if (extent > height) {
                return;
            }
        }
        double gap = LabelHelper.gapFor(owner, context, n, 3);
        // extent now becomes the spacing unit: spare height split over the gaps between edges plus
        // gap units at each end. Example: height 100, group 40, three edges, gap 1 gives 60 / 4 =
        // 15, so the first slot starts 15 below the top.
        extent = (height - extent) / (leftSide.size() - 1 + 2.0 * gap);
        double nodeLeft = layout.getX(n);
        double nextY = layout.getY(n) + extent * gap;
        for (EdgeCursor cursor = leftSide.edges(); cursor.ok(); cursor.next()) {
            Edge e = cursor.edge();
            boolean reversed = e.source() == n;
            LabelBox lp = LabelHelper.labelOf(e, context, reversed ? left : right);
            boolean labeled = lp != null;
            // Attachment y: extentBefore below the label's top for labelled edges, half the edge
            // width below the slot start for unlabelled ones.
            double packedY = nextY;
            if (labeled) {
                lp.setInset(LabelHelper.labelInsetAt(owner, e, context, reversed, true));
                lp.setSide((byte) 3);
                lp.setLocation(nodeLeft - lp.getWidth() - labelGap(lp), nextY);
                nextY += lp.getHeight();
                packedY += lp.getExtentBefore();
                lp.setStyle(LabelHelper.getLabelStyle(owner));
            }
            double halfEdge = LabelHelper.edgeWidth(e, context) * 0.5;
            if (!labeled) {
                packedY += halfEdge;
            }

            PointD attachPoint = new PointD(nodeLeft, packedY);
            if (reversed) {
                layout.setSourcePoint(e, attachPoint);
            } else {
                layout.setTargetPoint(e, attachPoint);
            }
            // Moves past the current slot: label height was added above, otherwise half the edge
            // width, plus the 3.0 spacing, then the spacing unit below.
            nextY += 3.0 + (labeled ? 0.0 : halfEdge);
            placements.assignPort(e, reversed, PortConstraint.create(LEFT, true));
            if (labeled) {
                lp.setReferencePoint(attachPoint);
            }
            nextY += extent;
        }
    }

    /**
     * Mirror of stackLeftSide for the right border: same fit checks and spacing, with the RIGHT
     * port, label side 1 and labels starting labelGap past the border.
     */
    private void stackRightSide(Node n, EdgeMap left, EdgeMap right) {
        if (rightSide.isEmpty()) {
            return;
        }
        double height = layout.getHeight(n);
        double extent = LabelHelper.groupExtent(owner, n, rightSide, left, right, context, false);
        if (rightSide.size() == 1) {
            Edge e = rightSide.firstEdge();
            boolean reversed = e.source() == n;
            LabelBox lp = LabelHelper.labelOf(e, context, reversed ? left : right);
            if (lp == null || lp.getExtentAfter() <= height * 0.5 && lp.getExtentBefore() <= height * 0.5) {
                placeLabelAt(n, e, reversed ? left : right, reversed, false);
                return;
            } else if (extent > height) {
                return;
            }
        }

        if (extent > height) {
            PathList positions = new PathList();
            DataMap ranks = Maps.createDoubleMap();
            DataMap costs = Maps.createDoubleMap();
            for (EdgeCursor cursor = rightSide.edges(); cursor.ok(); cursor.next()) {
                Edge e = cursor.edge();
                boolean reversed = e.source() == n;
                LabelBox lp = LabelHelper.labelOf(e, context, reversed ? left : right);
                if (lp != null) {
                    positions.add(lp);
                    ranks.setDouble(lp, lp.getPriority() / lp.getWidth());
                    costs.setDouble(lp, lp.getHeight() - LabelHelper.edgeWidth(lp.getEdge(), context));
                }
            }
            double space = height - (rightSide.size() - 1) * 3.0 - LabelHelper.separation(rightSide, context);
            HashSet selection = selectFitting(positions, ranks, costs, space);
            for (ItemCursor ic = positions.cursor(); ic.ok(); ic.next()) {
                LabelBox lp = (LabelBox) ic.current();
                if (!selection.contains(lp)) {
                    lp.disable();
                    lp.collapse();
                }
            }
            extent = LabelHelper.groupExtent(owner, n, rightSide, left, right, context, false);
            if (extent > height) {
                return;
            }
        }

        double gap = LabelHelper.gapFor(owner, context, n, 1);
        extent = (height - extent) / (rightSide.size() - 1 + 2.0 * gap);
        // The right border is where attachment points and labels line up.
        double nodeRight = layout.getX(n) + layout.getWidth(n);
        double nextY = layout.getY(n) + extent * gap;
        for (EdgeCursor cursor = rightSide.edges(); cursor.ok(); cursor.next()) {
            Edge e = cursor.edge();
            boolean reversed = e.source() == n;
            LabelBox lp = LabelHelper.labelOf(e, context, reversed ? left : right);
            boolean labeled = lp != null;
            double packedY = nextY;
            if (labeled) {
                lp.setInset(LabelHelper.labelInsetAt(owner, e, context, reversed, false));
                lp.setSide((byte) 1);
                lp.setLocation(nodeRight + labelGap(lp), nextY);
                nextY += lp.getHeight();
                packedY += lp.getExtentBefore();
                lp.setStyle(LabelHelper.getLabelStyle(owner));
            }
            double halfEdge = LabelHelper.edgeWidth(e, context) * 0.5;
            if (!labeled) {
                packedY += halfEdge;
            }
            PointD attachPoint = new PointD(nodeRight, packedY);
            if (reversed) {
                layout.setSourcePoint(e, attachPoint);
            } else {
                layout.setTargetPoint(e, attachPoint);
            }
            nextY += 3.0 + (labeled ? 0.0 : halfEdge);
            placements.assignPort(e, reversed, PortConstraint.create(RIGHT, true));
            if (labeled) {
                lp.setReferencePoint(attachPoint);
            }
            nextY += extent;
        }
    }

    /**
     * Spreads the top group left to right across the node width; a lone edge goes to placeLabel
     * and is centred instead.
     */
    private void stackTop(Node n, DataMap orig) {
        if (topSide.isEmpty()) {
            return;
        }
        if (topSide.size() == 1) {
            placeLabel(n, topSide.firstEdge(), orig, false);
            return;
        }
        double listExtent = LabelHelper.listExtent(owner, topSide, orig, context);
        double width = layout.getWidth(n);
        double gap = LabelHelper.gapFor(owner, context, n, 0);
        // listExtent becomes the spacing unit: spare width over the gaps between edges plus gap
        // units at each end, as in the side stacks.
        listExtent = (width - listExtent) / (topSide.size() - 1 + 2.0 * gap);
        double topY = layout.getY(n);
        double left = layout.getX(n) + listExtent * gap;
        for (EdgeCursor cursor = topSide.edges(); cursor.ok(); cursor.next()) {
            Edge e = cursor.edge();
            double delta = 0.0;
            // Edges that acceptsSide rejects get no point or port and do not move the running x.
            if (LabelHelper.acceptsSide(context.getEdgeInfo(e), false)) {
                LabelBox lp = LabelHelper.labelOf(e, context, orig);
                double edgeLeft;
                if (lp != null) {
                    lp.setInset(LabelHelper.labelInset(owner, e, context));
                    lp.setSide((byte) 0);
                    lp.setStyle(LabelHelper.getLabelStyle(owner));
                    // Only the first label is shifted left so its edge lands exactly on the start
                    // x; later labels start at x and their edge sits extentBefore inside.
                    if (e == topSide.firstEdge()) {
                        lp.setLocation(left - lp.getExtentBefore(), topY - lp.getHeight() - labelGap(lp));
                        edgeLeft = left;
                    } else {
                        lp.setLocation(left, topY - lp.getHeight() - labelGap(lp));
                        edgeLeft = left + lp.getExtentBefore();
                    }
                    delta = lp.getExtentAfter();
                } else {
                    double halfWidth = LabelHelper.edgeWidth(e, context) * 0.5;
                    delta = halfWidth;
                    edgeLeft = left + halfWidth;
                }
                PointD attachPoint = new PointD(edgeLeft, topY);
                layout.setTargetPoint(e, attachPoint);
                placements.assignPort(e, false, PortConstraint.create((byte) 1, true));
                // Next start: past this edge by extentAfter, or half the edge width, plus the
                // spacing unit and the 3.0 spacing.
                left = edgeLeft + delta + listExtent + 3.0;
                if (lp != null) {
                    lp.setReferencePoint(attachPoint);
                }
            }
        }
    }

    /**
     * Mirror of stackTop along the bottom border, setting source points and putting labels
     * labelGap below the node.
     */
    private void stackBottom(Node n, DataMap orig) {
        if (bottomSide.isEmpty()) {
            return;
        }
        if (bottomSide.size() == 1) {
            placeLabel(n, bottomSide.firstEdge(), orig, true);
            return;
        }

        double listExtent = LabelHelper.listExtent(owner, bottomSide, orig, context);
        double width = layout.getWidth(n);
        double gap = LabelHelper.gapFor(owner, context, n, 2);
        listExtent = (width - listExtent) / (bottomSide.size() - 1 + 2.0 * gap);
        double bottomY = layout.getY(n) + layout.getHeight(n);
        double left = layout.getX(n) + listExtent * gap;
        for (EdgeCursor cursor = bottomSide.edges(); cursor.ok(); cursor.next()) {
            Edge e = cursor.edge();
            double delta = 0.0;
            if (LabelHelper.acceptsSide(context.getEdgeInfo(e), true)) {
                LabelBox lp = LabelHelper.labelOf(e, context, orig);
                double edgeLeft;
                if (lp != null) {
                    lp.setInset(LabelHelper.labelInset(owner, e, context));
                    lp.setSide((byte) 2);
                    lp.setStyle(LabelHelper.getLabelStyle(owner));
                    if (e == bottomSide.firstEdge()) {
                        lp.setLocation(left - lp.getExtentBefore(), bottomY + labelGap(lp));
                        edgeLeft = left;
                    } else {
                        lp.setLocation(left, bottomY + labelGap(lp));
                        edgeLeft = left + lp.getExtentBefore();
                    }
                    delta = lp.getExtentAfter();
                } else {
                    double halfWidth = LabelHelper.edgeWidth(e, context) * 0.5;
                    delta = halfWidth;
                    edgeLeft = left + halfWidth;
                }
                PointD attachPoint = new PointD(edgeLeft, bottomY);
                layout.setSourcePoint(e, attachPoint);
                placements.assignPort(e, true, PortConstraint.create((byte) 2, true));
                left = edgeLeft + delta + listExtent + 3.0;
                if (lp != null) {
                    lp.setReferencePoint(attachPoint);
                }
            }
        }
    }

    /**
     * Only edges whose original edge joins two nodes in one layer qualify, and only when this node
     * has the larger position of the two, so the other end lies toward the left. With onlySide it
     * needs an explicit left constraint, or direct neighbours (positions differing by 1) with no
     * constraint or an any-side one. Otherwise any constraint that allows the left side passes.
     */
    private boolean isSideAllowed(Edge e, Node n, boolean onlySide) {
        Edge original = EdgeOrigins.originalOf(e, context);
        NodeInfo ni1 = context.getNodeInfo(original.source());
        NodeInfo ni2 = context.getNodeInfo(original.target());
        if (ni1.getLayer() == ni2.getLayer()) {
            boolean srcSide = original.source() == n;
            EdgeInfo ei = context.getEdgeInfo(e);
            // The constraint comes from the edge given, at the end touching this node, while the
            // layer and position tests use the original edge.
            PortConstraint pc = e.source() == n ? ei.getSourcePortConstraint() : ei.getTargetPortConstraint();
            if ((srcSide && (ni1.getPosition() > ni2.getPosition())) || (!srcSide && (ni2.getPosition() > ni1.getPosition()))) {
                if (onlySide) {
                    return (pc != null && pc.isLeft()) ||
                            (Math.abs(ni1.getPosition() - ni2.getPosition()) == 1 && (pc == null || pc.isAnySide()));
                } else {
                    return pc == null || pc.isAnySide() || pc.isLeft();
                }
            }
        }
        return false;
    }

    /**
     * Mirror of isSideAllowed: this node must have the smaller position, so the other end lies
     * toward the right, and an explicit constraint must allow the right side.
     */
    private boolean isOtherSideAllowed(Edge e, Node n, boolean onlySide) {
        Edge original = EdgeOrigins.originalOf(e, context);
        NodeInfo ni1 = context.getNodeInfo(original.source());
        NodeInfo ni2 = context.getNodeInfo(original.target());
        if (ni1.getLayer() == ni2.getLayer()) {
            boolean srcSide = original.source() == n;
            EdgeInfo ei = context.getEdgeInfo(e);
            PortConstraint pc = e.source() == n ? ei.getSourcePortConstraint() : ei.getTargetPortConstraint();
            if ((srcSide && (ni1.getPosition() < ni2.getPosition())) || (!srcSide && (ni2.getPosition() < ni1.getPosition()))) {
                if (onlySide) {
                    return (pc != null && pc.isRight()) ||
                            (Math.abs(ni1.getPosition() - ni2.getPosition()) == 1 && (pc == null || pc.isAnySide()));
                } else {
                    return pc == null || pc.isAnySide() || pc.isRight();
                }
            }
        }
        return false;
    }

    SideLabelPlacer(LabelHelper owner, LayoutGraph layout, LayoutInfo context, EdgePortAssigner placements, LabelOrder order) {
        this(owner, layout, context, placements);
    }

    /**
     * Static accessors let other classes in the package run the side stacks and reach the four
     * side lists; the lists returned are the placer's own, so changes to them affect its state.
     */
    static void runLeftStack(SideLabelPlacer placer, Node n, EdgeMap left, EdgeMap right) {
        placer.stackLeftSide(n, left, right);
    }

    static void runRightStack(SideLabelPlacer placer, Node n, EdgeMap left, EdgeMap right) {
        placer.stackRightSide(n, left, right);
    }

    static EdgeList getTopSide(SideLabelPlacer placer) {
        return placer.topSide;
    }

    static EdgeList getBottomSide(SideLabelPlacer placer) {
        return placer.bottomSide;
    }

    static EdgeList getLeftSide(SideLabelPlacer placer) {
        return placer.leftSide;
    }

    static EdgeList getRightSide(SideLabelPlacer placer) {
        return placer.rightSide;
    }
}
