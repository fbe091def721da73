/*
 * Builds and holds side costs for one node's four sides in a twelve-slot array. Side s uses slots
 * 3*s, 3*s+1 and 3*s+2, and the third is built with its flag set to true. The constructor picks
 * one kind for all slots: SpacedSideCost when spacing mode is enabled and the node's mode is 1,
 * otherwise WeightedSideCost if any edge of the node has positive weight, else SimpleSideCost.
 * Accessors map any side number to 0..3 before indexing. Edges can be attached as extra
 * constraints.
 */
package layout.samelayer;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.ListCell;
import app.graph.Node;
import app.layout.orthogonal.LayoutGraph;
import app.layout.orthogonal.NodeLayout;

///表示侧面代价概述
class PortSideCosts implements SideCostProvider
{
    /// 侧面代价的列表
    private SideCost[] sideCosts;
    /// 附加约束的列表
    private EdgeList constraints;
    private NodeLayout nodeLayout;

    PortSideCosts(Node node, LayoutGraph nodeGraph, LayoutSpacing spacing, LayoutInfo layoutInfo)
    {
        boolean earlyExit = LayoutConstants.EARLY_EXIT;
        nodeLayout = nodeGraph.getLayout(node);
        sideCosts = new SideCost[12];
        // Spacing mode is off or this node's mode is not 1, so weighted or simple costs are used.
        if (!spacing.isModeEnabled() || spacing.getMode(node, nodeGraph) != 1)
        {
            //节点是否有权重为正的边
            if (hasPositiveCost(node, layoutInfo))
            {
                // Weighted costs receive layoutInfo as well as the node layout; the simple costs
                // receive only the node layout.
                sideCosts[0] = new WeightedSideCost(nodeLayout, 0, false, layoutInfo);
                sideCosts[1] = new WeightedSideCost(nodeLayout, 0, false, layoutInfo);
                sideCosts[2] = new WeightedSideCost(nodeLayout, 0, true, layoutInfo);
                sideCosts[3] = new WeightedSideCost(nodeLayout, 1, false, layoutInfo);
                sideCosts[4] = new WeightedSideCost(nodeLayout, 1, false, layoutInfo);
                sideCosts[5] = new WeightedSideCost(nodeLayout, 1, true, layoutInfo);
                sideCosts[6] = new WeightedSideCost(nodeLayout, 2, false, layoutInfo);
                sideCosts[7] = new WeightedSideCost(nodeLayout, 2, false, layoutInfo);
                sideCosts[8] = new WeightedSideCost(nodeLayout, 2, true, layoutInfo);
                sideCosts[9] = new WeightedSideCost(nodeLayout, 3, false, layoutInfo);
                sideCosts[10] = new WeightedSideCost(nodeLayout, 3, false, layoutInfo);
                sideCosts[11] = new WeightedSideCost(nodeLayout, 3, true, layoutInfo);
                if (!earlyExit)
                {
                    return;
                }
            }
            sideCosts[0] = new SimpleSideCost(nodeLayout, 0, false);
            sideCosts[1] = new SimpleSideCost(nodeLayout, 0, false);
            sideCosts[2] = new SimpleSideCost(nodeLayout, 0, true);
            sideCosts[3] = new SimpleSideCost(nodeLayout, 1, false);
            sideCosts[4] = new SimpleSideCost(nodeLayout, 1, false);
            sideCosts[5] = new SimpleSideCost(nodeLayout, 1, true);
            sideCosts[6] = new SimpleSideCost(nodeLayout, 2, false);
            sideCosts[7] = new SimpleSideCost(nodeLayout, 2, false);
            sideCosts[8] = new SimpleSideCost(nodeLayout, 2, true);
            sideCosts[9] = new SimpleSideCost(nodeLayout, 3, false);
            sideCosts[10] = new SimpleSideCost(nodeLayout, 3, false);
            sideCosts[11] = new SimpleSideCost(nodeLayout, 3, true);
            if (!earlyExit)
            {
                return;
            }
        }
        // Spaced costs are reached only when spacing mode is enabled and the node's mode is 1, and
        // all twelve slots share one spacing value.
        double spacingValue = spacing.getSpacing();

        sideCosts[0] = new SpacedSideCost(nodeLayout, 0, spacingValue, false);
        sideCosts[1] = new SpacedSideCost(nodeLayout, 0, spacingValue, false);
        sideCosts[2] = new SpacedSideCost(nodeLayout, 0, spacingValue, true);
        sideCosts[3] = new SpacedSideCost(nodeLayout, 1, spacingValue, false);
        sideCosts[4] = new SpacedSideCost(nodeLayout, 1, spacingValue, false);
        sideCosts[5] = new SpacedSideCost(nodeLayout, 1, spacingValue, true);
        sideCosts[6] = new SpacedSideCost(nodeLayout, 2, spacingValue, false);
        sideCosts[7] = new SpacedSideCost(nodeLayout, 2, spacingValue, false);
        sideCosts[8] = new SpacedSideCost(nodeLayout, 2, spacingValue, true);
        sideCosts[9] = new SpacedSideCost(nodeLayout, 3, spacingValue, false);
        sideCosts[10] = new SpacedSideCost(nodeLayout, 3, spacingValue, false);
        sideCosts[11] = new SpacedSideCost(nodeLayout, 3, spacingValue, true);
    }

    private boolean hasPositiveCost(Node node, LayoutInfo layoutInfo)
    {
        boolean earlyExit = LayoutConstants.EARLY_EXIT;

        //获取节点node的边游标
        EdgeCursor ec = node.edges();
        while (ec.ok())
        {
            //获取该边的边权重
            double weight = layoutInfo.getEdgeInfo(ec.edge()).getWeight();
            // Only the sign matters: a weight of 0.5 counts as positive, while zero or negative
            // weights do not.
            int sign = weight > 0.0 ? 1 : weight == 0.0 ? 0 : -1;
            if (earlyExit)
            {
                return (sign & 1) != 0;
            }
            //只要存在一条正权重边,就返回true
            if (sign > 0)
            {
                return true;
            }
            ec.next();
            if (earlyExit)
            {
                break;
            }
        }
        // A node with no edges, or with only zero or negative weights, gives false.
        return false;
    }

    public SideCost getFirstCost(int i)
    {
        // Adding 4 and masking with 3 yields i mod 4 for any int; for example, -1 becomes 3 and 6
        // becomes 2, so side 3 reads slot 9.
        i += 4;
        i &= 3;
        return sideCosts[i * 3];
    }

    public SideCost getThirdCost(int i)
    {
        i += 4;
        i &= 3;
        // Reads the third slot of the side; for example, side -1 maps to 3 and reads slot 11.
        return sideCosts[2 + i * 3];
    }

    public SideCost getSecondCost(int i)
    {
        i += 4;
        i &= 3;
        // Reads the middle slot of the side; for example, side 1 reads slot 4.
        return sideCosts[1 + i * 3];
    }

    /**
     * Odd sides give the node height and even sides its width.
     */
    public double getSize(int i)
    {
        i += 4;
        i &= 3;
        // Example: side -1 normalizes to 3 and returns the height, while side 2 returns the width.
        if ((i & 1) == 1)
        {
            return nodeLayout.getHeight();
        }
        else
        {
            return nodeLayout.getWidth();
        }
    }

    public int getTotalCost(int i)
    {
        i += 4;
        i &= 3;
        // Sums the values of the side's three consecutive slots; for example, side 2 adds slots 6,
        // 7 and 8.
        i *= 3;
        int cost = 0;
        cost += sideCosts[i++].getValue();
        cost += sideCosts[i++].getValue();
        cost += sideCosts[i++].getValue();
        return cost;
    }

    public EdgeList getConstraints()
    {
        return constraints;
    }

    public ListCell getPortConstraint()
    {
        // The constraint list is created by the first addConstraint call, so this and
        // getConstraints return null until then.
        return constraints == null ? null : constraints.firstCell();
    }

    public void addConstraint(Edge e)
    {
        if (constraints == null)
        {
            constraints = new EdgeList();
        }
        constraints.add(e);
    }
}
