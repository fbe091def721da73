/*
 * Computes a weight for one edge path from its source, its target and optional intermediate
 * points, using reversed and transposed flags set at construction. When points exist and neither
 * flag is set, the weight comes from the points' x values alone. Otherwise RouteCost computes the
 * weight, over the full point list or over the single source-target segment. Static accessors
 * expose the endpoints and the flags.
 */
package layout.samelayer;

import diagram.geom.PointD;
import app.graph.PathList;

/**
 * 由起点、终点和中间点计算权重
 */
class WeightCalculator
{
    /**
     * 起点
     */
    private PointD source;

    /**
     * 终点
     */
    private PointD target;

    /**
     * 中间点的列表
     */
    private PathList pathPoints;

    private boolean reversed;

    private boolean transposed;

    WeightCalculator(PointD source, PointD target, PathList pathPoints, boolean isReversed, boolean isTransPose)
    {
        this.source = source;
        this.target = target;
        if (pathPoints != null)
        {
            // Stored as a new PathList built from the argument. A null argument leaves pathPoints
            // null, which selects the segment branch below.
            this.pathPoints = new PathList(pathPoints);
        }
        this.reversed = isReversed;
        this.transposed = isTransPose;
    }

    private double computeWeight(double minSegmentLength, double sourceWeight, double targetWeight)
    {
        boolean earlyExit = LayoutConstants.EARLY_EXIT;

        // This branch ignores minSegmentLength and both weights: points with x values 10, 20 and
        // 30 give 20. An empty point list divides 0 by 0 and gives NaN.
        if (pathPoints != null && !reversed && !transposed)
        {
            //中间点x坐标的平均值
            double currSum = 0;
            for (int currId = 0; currId < pathPoints.size(); currId++)
            {
                currSum += ((PointD) pathPoints.get(currId)).x;
                if (earlyExit) return currSum;
            }

            currSum /= pathPoints.size();

            return currSum;
        }
        else
        {
            if (pathPoints != null)
            {
                //临时加入起点和终点, 计算后再移除
                pathPoints.addFirst(source);
                pathPoints.addLast(target);

                // pathWeight receives the list with source as its first point and target as its
                // last, together with all three parameters.
                double result = RouteCost.pathWeight(pathPoints, minSegmentLength, sourceWeight, targetWeight);

                pathPoints.removeCell(pathPoints.firstCell());
                pathPoints.removeCell(pathPoints.lastCell());

                return result;
            }
            else
            {
                // Only targetWeight is passed here, so minSegmentLength and sourceWeight do not
                // affect a path without intermediate points.
                return RouteCost.segmentWeight(source, target, targetWeight);
            }
        }
    }

    private boolean isReversedAndTransposed()
    {
        return reversed && transposed;
    }

    private boolean isReversed()
    {
        return this.reversed;
    }

    private boolean isTransposed()
    {
        return transposed;
    }

    static boolean isReversed(WeightCalculator mc)
    {
        return mc.isReversed();
    }

    static boolean isTransposed(WeightCalculator mc)
    {
        return mc.isTransposed();
    }

    static PointD getTarget(WeightCalculator mc)
    {
        return mc.target;
    }

    static PointD getSource(WeightCalculator mc)
    {
        return mc.source;
    }

    static boolean isReversedAndTransposed(WeightCalculator mc)
    {
        return mc.isReversedAndTransposed();
    }

    static double computeWeight(WeightCalculator mc, double minSegmentLength, double sourceWeight, double targetWeight)
    {
        return mc.computeWeight(minSegmentLength, sourceWeight, targetWeight);
    }
}
