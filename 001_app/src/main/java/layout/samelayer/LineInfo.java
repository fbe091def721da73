package layout.samelayer;

import app.graph.Edge;

/**
 * A line a route runs along, between low and high, to be placed at a coordinate across it. Its type
 * tells how it is placed: 0, 1 and 2 away from the lower bound (2 runs from low to high, 1 the other
 * way, 0 is a free line), 3 away from the upper bound. It keeps lowerExtent before and upperExtent
 * after its coordinate free. minX, maxX, startY and maxY give the line's ends and the reach of its
 * extents: minX = low - lowerExtent, maxX = low, startY = high, maxY = high + upperExtent.
 */
class LineInfo
{
    final Edge edge;
    final byte type;
    double low, high;
    double lowerExtent, upperExtent;
    double lowerBound = -Double.MAX_VALUE, upperBound = Double.MAX_VALUE, baseOffset;
    double coordinate = Double.NaN;
    double minX, maxX, startY, maxY;

    LineInfo(Edge edge, byte type, double low, double high, double lowerExtent, double upperExtent)
    {
        this.edge = edge;
        this.type = type;
        this.low = low;
        this.high = high;
        this.lowerExtent = lowerExtent;
        this.upperExtent = upperExtent;
        minX = low - lowerExtent;
        maxX = low;
        startY = high;
        maxY = high + upperExtent;
    }

    byte getType() { return type; }
    byte type() { return type; }
}
