package diagram.geom;

/**
 * An immutable point; two points with the same coordinates are equal.
 */
public final class PointD
{
    public final double x, y;

    public PointD(double x, double y)
    {
        this.x = x;
        this.y = y;
    }

    public double getX()
    {
        return x;
    }

    public double getY()
    {
        return y;
    }

    public double x()
    {
        return x;
    }

    public double y()
    {
        return y;
    }

    public double distance(PointD p)
    {
        return Math.hypot(x - p.x, y - p.y);
    }

    public boolean equals(Object o)
    {
        return o instanceof PointD && ((PointD) o).x == x && ((PointD) o).y == y;
    }

    public int hashCode()
    {
        return Double.hashCode(x) * 31 + Double.hashCode(y);
    }

    public String toString()
    {
        return "(" + x + "," + y + ")";
    }
}
