package app.view.port;

import java.awt.geom.Point2D;

/**
 * The node-realizer part that finds where the segment from (x1, y1) to (x2, y2) crosses a node's
 * border; it puts the crossing into result.
 */
public interface IntersectionTest extends r.F.BX
{
    boolean intersects(NodeView context, double x1, double y1, double x2, double y2, Point2D result);
}
