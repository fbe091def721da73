package layout.samelayer;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.EdgeMap;
import app.graph.Node;
import app.layout.orthogonal.PortConstraint;
import java.util.Collection;
import java.util.HashSet;

/**
 * Measures edge ends and their labels for placing them on node sides. Along a side, an edge takes
 * the room of its label (its width on top and bottom, its height on the left and right) or, without
 * a label, its own width; neighbouring edges keep 3.0 apart, and edges with port distances add their
 * spacing as separation. Labels come from maps edge to LabelBox.
 */
class LabelHelper
{
    private final byte orientation;
    private final Object labelStyle;
    private final double inset;
    private final double gap;
    private final HashSet blocked = new HashSet();

    /**
     * gap is the free room at each end of a side, in units of the room between two edges.
     */
    LabelHelper(byte orientation, Object labelStyle, double inset, double gap)
    {
        this.orientation = orientation;
        this.labelStyle = labelStyle;
        this.inset = inset;
        this.gap = gap;
    }

    static LabelBox labelOf(Edge e, LayoutInfo context, DataMap labels)
    {
        return labels != null ? (LabelBox) labels.get(e) : null;
    }

    static double edgeWidth(Edge e, LayoutInfo context)
    {
        return context.getEdgeInfo(e).getThickness();
    }

    static double separation(EdgeList edges, LayoutInfo context)
    {
        double s = 0.0;
        for (EdgeCursor ec = edges.edges(); ec.ok(); ec.next()) {
            PortDistances d = context.getEdgeInfo(ec.edge()).getPortDistances();
            s += d != null ? d.getSpacing() : 0.0;
        }
        return s;
    }

    /** The room the edges take along the top or bottom side. */
    static double listExtent(LabelHelper owner, EdgeList edges, DataMap labels, LayoutInfo context)
    {
        double sum = 0.0;
        for (EdgeCursor ec = edges.edges(); ec.ok(); ec.next()) {
            LabelBox lp = labelOf(ec.edge(), context, labels);
            sum += Math.max(lp != null ? lp.getWidth() : 0.0, edgeWidth(ec.edge(), context));
        }
        return sum + gaps(edges) + separation(edges, context);
    }

    /** The room one edge takes along the left or right side. */
    static double extentOf(LabelHelper owner, Edge e, DataMap labels, LayoutInfo context, boolean reversed,
                           boolean left)
    {
        LabelBox lp = labelOf(e, context, labels);
        return Math.max(lp != null ? lp.getHeight() : 0.0, edgeWidth(e, context));
    }

    /** The room the edges on a left or right side take, as a negative amount. */
    static double sideExtent(LabelHelper owner, EdgeList edges, DataMap labels, LayoutInfo context,
                             boolean reversed, boolean left)
    {
        double sum = 0.0;
        for (EdgeCursor ec = edges.edges(); ec.ok(); ec.next()) {
            sum += extentOf(owner, ec.edge(), labels, context, reversed, left);
        }
        return -(sum + gaps(edges));
    }

    /**
     * The room the edges on a left or right side of n take, each edge's label taken from the left
     * map where n is its source and from the right map otherwise.
     */
    static double groupExtent(LabelHelper owner, Node n, EdgeList edges, EdgeMap left, EdgeMap right,
                              LayoutInfo context, boolean leftSide)
    {
        double sum = 0.0;
        for (EdgeCursor ec = edges.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            sum += extentOf(owner, e, e.source() == n ? left : right, context, e.source() == n, leftSide);
        }
        return sum + gaps(edges) + separation(edges, context);
    }

    private static double gaps(EdgeList edges)
    {
        return edges.isEmpty() ? 0.0 : (edges.size() - 1) * 3.0;
    }

    /**
     * Whether the end can go to its natural side: the bottom for a source (reversed) end, the top
     * for a target end. It can unless its constraint names another side.
     */
    static boolean acceptsSide(EdgeInfo info, boolean reversed)
    {
        PortConstraint pc = reversed ? info.getSourceConstraint() : info.getTargetConstraint();
        return pc == null || pc.isAnySide() || pc.getSide() == (reversed ? 2 : 1);
    }

    static Collection blockedEdges(LabelHelper owner) { return owner.blocked; }
    static byte getOrientation(LabelHelper owner) { return owner.orientation; }
    static Object getLabelStyle(LabelHelper owner) { return owner.labelStyle; }
    static double labelInset(LabelHelper owner, Edge e, LayoutInfo context) { return owner.inset; }

    static double labelInsetAt(LabelHelper owner, Edge e, LayoutInfo context, boolean reversed, boolean left)
    {
        return owner.inset;
    }

    static double gapFor(LabelHelper owner, LayoutInfo context, Node n, int side)
    {
        return owner.gap;
    }
}
