package layout.samelayer;

import diagram.geom.PointD;

/**
 * A port at a node that edge ends may lie on: its point, the side it is on (0 top, 1 right, 2
 * bottom, 3 left), the index of its reference point in the graph, and its offset, extent, span and
 * width.
 */
class PortLink
{
    private final PointD point;
    private final int side, pathIndex;
    private final double offset, extent, span, width;

    PortLink(PointD point, int side, int pathIndex, double offset, double extent, double span, double width)
    {
        this.point = point;
        this.side = side;
        this.pathIndex = pathIndex;
        this.offset = offset;
        this.extent = extent;
        this.span = span;
        this.width = width;
    }

    PointD point() { return point; }
    int side() { return side; }
    int pathIndex() { return pathIndex; }
    double offset() { return offset; }
    double extent() { return extent; }
    double span() { return span; }
    double width() { return width; }
}
