package diagram.geom;

import java.util.ArrayList;

/**
 * The height profile of a set of edges along x: straight pieces, each over an x range, given by its
 * height at the left end and its slope. Outside every piece the profile has its base height.
 */
public final class EdgePath
{
    private final double base;
    private final ArrayList pieces = new ArrayList();

    public EdgePath(double base)
    {
        this.base = base;
    }

    /**
     * Makes this path the single piece from xl to xu that starts at height yl and rises by m per
     * unit of x.
     */
    public void setSegment(double xl, double xu, double yl, double m)
    {
        pieces.clear();
        pieces.add(new double[] {xl, xu, yl, m});
    }

    /**
     * Makes this path one flat piece at height y from xl to xu.
     */
    public void reset(double xl, double xu, double y)
    {
        setSegment(xl, xu, y, 0);
    }

    /**
     * Adds a flat piece at height y from xl to xu.
     */
    public void addBounds(double xl, double xu, double y)
    {
        pieces.add(new double[] {xl, xu, y, 0});
    }

    /**
     * Adds the pieces of another path.
     */
    public void append(EdgePath path)
    {
        for (Object piece : path.pieces) {
            pieces.add(((double[]) piece).clone());
        }
    }
}
