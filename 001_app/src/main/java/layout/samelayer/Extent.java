package layout.samelayer;

/**
 * Lower bounds for the length of edges (minExtent) and the span of nodes.
 */
class Extent
{
    private final double minExtent;
    private double span;

    Extent(double minExtent, double span)
    {
        this.minExtent = minExtent;
        this.span = span;
    }

    double getMinExtent() { return minExtent; }
    double getSpan() { return span; }
    void setSpan(double span) { this.span = span; }
}
