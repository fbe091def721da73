package layout.samelayer;

import app.graph.Edge;
import diagram.util.LayoutHelper;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Collects the lines of routes and places them all at once (see LineSweeper).
 */
class RoutingContext
{
    private final LayoutSpacing spacing;
    private final LayoutHelper helper;
    private final ArrayList lines = new ArrayList();
    private final HashMap byEdge = new HashMap();
    private double gap;
    private boolean vertical;
    private double fixedPosition = Double.NaN;

    RoutingContext(LayoutSpacing spacing, LayoutHelper helper)
    {
        this.spacing = spacing;
        this.helper = helper;
    }

    void setGap(double gap) { this.gap = gap; }
    void setVertical(boolean vertical) { this.vertical = vertical; }
    void setFixedPosition(double position) { fixedPosition = position; }

    /**
     * A line for the edge from `from` to `to`, keeping half its thickness, the gap and the offset
     * on each side. The flags of its ends give its type: one flag set gives 2 (running from low to
     * high) or 1, none 0, both 3. A line that needs room for corners reaches `reach` further at both
     * ends.
     */
    LineInfo createLineInfo(Edge e, double thickness, double gapLow, double gapHigh, double offsetLow,
                            double offsetHigh, double from, boolean fromFlag, double to, boolean toFlag,
                            boolean corners, double reach)
    {
        byte type = fromFlag != toFlag ? (byte) (from <= to ? 2 : 1) : (byte) (fromFlag ? 3 : 0);
        double r = corners ? reach : 0;
        LineInfo line = new LineInfo(e, type, Math.min(from, to) - r, Math.max(from, to) + r,
            thickness * 0.5 + gapLow + offsetLow, thickness * 0.5 + gapHigh + offsetHigh);
        lines.add(line);
        byEdge.put(e, line);
        return line;
    }

    LineInfo createLineInfo(Edge e, double thickness, double gapLow, double gapHigh, double from,
                            boolean fromFlag, double to, boolean toFlag, boolean corners, double reach)
    {
        return createLineInfo(e, thickness, gapLow, gapHigh, 0, 0, from, fromFlag, to, toFlag, corners, reach);
    }

    /** Places the lines, on the spacing's grid when it snaps. */
    void finish()
    {
        new LineSweeper(gap, fixedPosition, helper).place(lines);
        for (Object o : lines) {
            LineInfo line = (LineInfo) o;
            if (!Double.isNaN(line.coordinate)) {
                line.coordinate = line.type == 3 ? spacing.roundDown(line.coordinate) : spacing.roundUp(line.coordinate);
            }
        }
    }

    LineInfo getLineInfo(Edge e)
    {
        return (LineInfo) byEdge.get(e);
    }

    /** The coordinate of the edge's line, where its label goes. */
    double getLabelY(Edge e)
    {
        return getLineInfo(e).coordinate;
    }
}
