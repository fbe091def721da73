package app.geom;

/**
 * An immutable point with double coordinates.
 */
public class PointD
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

    public String toString()
    {
        return "(" + x + "," + y + ")";
    }
}
