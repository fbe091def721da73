package layout.samelayer;

import app.graph.ListCell;
import app.graph.PathList;
import diagram.geom.PointD;

/**
 * The weight of a route: its length, where every segment counts at least the minimum segment
 * length, plus its first segment's length times the source weight and its last segment's length
 * times the target weight.
 */
final class RouteCost
{
    private RouteCost()
    {
    }

    static double pathWeight(PathList points, double minSegmentLength, double sourceWeight, double targetWeight)
    {
        double sum = 0, first = -1, last = 0;
        for (ListCell c = points.firstCell(); c != null && c.next() != null; c = c.next()) {
            last = ((PointD) c.value()).distance((PointD) c.next().value());
            if (first < 0) {
                first = last;
            }
            sum += Math.max(last, minSegmentLength);
        }
        return first < 0 ? 0 : sum + first * sourceWeight + last * targetWeight;
    }

    static double segmentWeight(PointD source, PointD target, double targetWeight)
    {
        return source.distance(target) * (1 + targetWeight);
    }
}
