package layout.samelayer;

/**
 * Where a layer starts and how far it reaches.
 */
class Band
{
    private final double start, length;

    Band(double start, double length)
    {
        this.start = start;
        this.length = length;
    }

    double start() { return start; }
    double length() { return length; }
}
