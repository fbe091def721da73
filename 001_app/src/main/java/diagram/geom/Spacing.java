package diagram.geom;

/**
 * A horizontal (first) and a vertical (second) distance.
 */
public final class Spacing
{
    public final double first, second;

    public Spacing(double first, double second)
    {
        this.first = first;
        this.second = second;
    }

    public double getHorizontal()
    {
        return first;
    }

    public double getVertical()
    {
        return second;
    }
}
