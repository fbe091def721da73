package app.view.port;

import java.awt.geom.Point2D;

/**
 * Hit-tests ports.
 */
public interface PortGeometry
{
    boolean containsPoint(Port port, double x, double y);

    /**
     * Where the segment from (x1, y1) to (x2, y2) crosses the port's border, put into result.
     */
    boolean intersects(Port port, double x1, double y1, double x2, double y2, Point2D result);
}
