package diagram.geom;

/**
 * Two numbers, such as a horizontal and a vertical value.
 */
public final class PairD
{
    private final double first, second;

    public PairD(double first, double second)
    {
        this.first = first;
        this.second = second;
    }

    public double first()
    {
        return first;
    }

    public double second()
    {
        return second;
    }
}
