package diagram.geom;

/**
 * A point that can be moved, such as the location of a port.
 */
public class Point
{
    public double x, y;

    public Point(double x, double y)
    {
        this.x = x;
        this.y = y;
    }

    public Point(Point p)
    {
        this(p.x, p.y);
    }

    public void set(Point p)
    {
        x = p.x;
        y = p.y;
    }
}
