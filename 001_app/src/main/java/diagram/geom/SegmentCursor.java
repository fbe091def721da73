package diagram.geom;

/**
 * Walks the segments of a polyline.
 */
public final class SegmentCursor
{
    private final PointD[] points;
    private int index;

    SegmentCursor(PointD[] points)
    {
        this.points = points;
    }

    public boolean ok()
    {
        return index + 1 < points.length;
    }

    public void next()
    {
        index++;
    }

    public Segment segment()
    {
        return new Segment(points[index], points[index + 1]);
    }
}
