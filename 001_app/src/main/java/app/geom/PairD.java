package app.geom;

/**
 * An immutable pair of doubles.
 */
public class PairD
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
