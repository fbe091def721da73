package diagram.geom;

/**
 * An axis-parallel rectangle given by its upper left corner and its size. Its border belongs to it.
 */
public final class Rect
{
    private final double x, y, width, height;

    public Rect(double x, double y, double width, double height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double getX()
    {
        return x;
    }

    public double getY()
    {
        return y;
    }

    public double getWidth()
    {
        return width;
    }

    public double getHeight()
    {
        return height;
    }

    public boolean contains(double px, double py)
    {
        return px >= x && px <= x + width && py >= y && py <= y + height;
    }

    public boolean contains(PointD p)
    {
        return contains(p.x, p.y);
    }

    /**
     * True if the two rectangles share more than a border.
     */
    public static boolean overlaps(Rect a, Rect b)
    {
        return a.x < b.x + b.width && b.x < a.x + a.width && a.y < b.y + b.height && b.y < a.y + a.height;
    }
}
