package diagram.geom;

/**
 * The straight piece between two points.
 */
public final class Segment
{
    private static final double EPS = 1e-9;
    private final PointD first, second;

    public Segment(PointD first, PointD second)
    {
        this.first = first;
        this.second = second;
    }

    public PointD getFirstEnd()
    {
        return first;
    }

    public PointD getSecondEnd()
    {
        return second;
    }

    public boolean contains(PointD p)
    {
        double cross = (second.x - first.x) * (p.y - first.y) - (second.y - first.y) * (p.x - first.x);
        return Math.abs(cross) <= EPS * Math.max(1, first.distance(second))
            && p.x >= Math.min(first.x, second.x) - EPS && p.x <= Math.max(first.x, second.x) + EPS
            && p.y >= Math.min(first.y, second.y) - EPS && p.y <= Math.max(first.y, second.y) + EPS;
    }

    /**
     * True if the segment has a point inside the rectangle or on its border.
     */
    public boolean intersects(Rect r)
    {
        if (r.contains(first) || r.contains(second)) {
            return true;
        }
        PointD a = new PointD(r.getX(), r.getY()), b = new PointD(r.getX() + r.getWidth(), r.getY());
        PointD c = new PointD(b.x, r.getY() + r.getHeight()), d = new PointD(r.getX(), c.y);
        return intersection(this, new Segment(a, b)) != null || intersection(this, new Segment(b, c)) != null
            || intersection(this, new Segment(c, d)) != null || intersection(this, new Segment(d, a)) != null;
    }

    /**
     * The common point of two segments, or null if they do not meet; for overlapping parallel
     * segments, an end of one that lies on the other.
     */
    public static PointD intersection(Segment s, Segment t)
    {
        double rx = s.second.x - s.first.x, ry = s.second.y - s.first.y;
        double qx = t.second.x - t.first.x, qy = t.second.y - t.first.y;
        double denom = rx * qy - ry * qx;
        if (Math.abs(denom) < EPS) {
            for (PointD p : new PointD[] {t.first, t.second}) {
                if (s.contains(p)) {
                    return p;
                }
            }
            return s.first.equals(s.second) || !t.contains(s.first) ? null : s.first;
        }
        double u = ((t.first.x - s.first.x) * qy - (t.first.y - s.first.y) * qx) / denom;
        double v = ((t.first.x - s.first.x) * ry - (t.first.y - s.first.y) * rx) / denom;
        if (u < -EPS || u > 1 + EPS || v < -EPS || v > 1 + EPS) {
            return null;
        }
        return new PointD(s.first.x + u * rx, s.first.y + u * ry);
    }
}
