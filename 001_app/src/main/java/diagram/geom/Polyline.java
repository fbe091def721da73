package diagram.geom;

import java.util.List;

/**
 * A fixed sequence of points joined by segments.
 */
public final class Polyline
{
    private final PointD[] points;

    public Polyline(List points)
    {
        this.points = (PointD[]) points.toArray(new PointD[0]);
    }

    public int size()
    {
        return points.length;
    }

    public PointD first()
    {
        return points.length == 0 ? null : points[0];
    }

    public PointD last()
    {
        return points.length == 0 ? null : points[points.length - 1];
    }

    public SegmentCursor segments()
    {
        return new SegmentCursor(points);
    }

    public Polyline createReverse()
    {
        List reversed = new java.util.ArrayList(List.of(points));
        java.util.Collections.reverse(reversed);
        return new Polyline(reversed);
    }
}
