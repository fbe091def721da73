/*
 * Holds the data of a group node connector as a NodeData: source, label, target and key objects,
 * the edge, its PortDistances group, lower and upper bounds and an index, all fixed at
 * construction. Queries for node, owner, edge set, children and port constraints answer null, and
 * getKind answers 3. It is never hidden, special or a bridge. setMirrored and createConnector
 * throw UnsupportedOperationException and setVisible has no effect, so callers must not mirror it
 * or attach port constraints to it.
 */
package layout.samelayer;

import app.graph.Edge;
import app.graph.Node;
import app.layout.orthogonal.PortConstraint;
import java.util.Collection;

///组节点连接器的数据
class GroupNodeData implements NodeData
{
    /// 组合
    private PortDistances group;
    /// 边
    private Edge edge;
    /// 上边距
    private double upperBound;
    /// 下边距
    private double lowerBound;
    /// 索引值
    private int index;

    private Object source;
    private Object target;
    private Object label;
    private Object key;

    /**
     * Arguments come in the order source, label, target, key; lb is stored as the lower bound and
     * ub as the upper bound.
     */
    GroupNodeData(Object source, Object label, Object target, Object key, Edge edge, PortDistances group, double lb, double ub, int index)
    {
        this.group = group;
        this.source = source;
        this.label = label;
        this.target = target;
        this.key = key;
        this.edge = edge;
        this.lowerBound = lb;
        this.upperBound = ub;
        this.index = index;
    }

    /// 返回下边距
    public double getLowerBound()
    {
        return lowerBound;
    }
    /// 返回索引值
    public int getIndex()
    {
        return index;
    }
    /// 返回上边距
    public double getUpperBound()
    {
        return upperBound;
    }
    ///返回组合
    public PortDistances getGroup()
    {
        return group;
    }
    ///返回边
    public Edge getEdge()
    {
        return edge;
    }
    ///总是返回null
    public Node getNode()
    {
        return null;
    }

    public Object getOwner()
    {
        return null;
    }

    public PortConstraint getInPortConstraint()
    {
        return null;
    }

    public Collection getEdgeSet()
    {
        return null;
    }

    public Object getSource()
    {
        return source;
    }

    public Object getTarget()
    {
        return target;
    }

    public Object getKey()
    {
        return key;
    }

    public PortConstraint getPortConstraints()
    {
        return null;
    }

    public Collection getChildren()
    {
        return null;
    }

    public Object getLabel()
    {
        return label;
    }

    public byte getKind()
    {
        return 3;
    }

    public boolean isBridge()
    {
        return false;
    }

    public void setMirrored(boolean m)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns whatever isHidden returns, which is false here.
     */
    public boolean isSpecial()
    {
        return isHidden();
    }

    public EdgeInfo createConnector(boolean incoming, PortConstraint pc)
    {
        throw new UnsupportedOperationException("group node connector may not have portconstraints");
    }

    public boolean isHidden()
    {
        return false;
    }

    /**
     * The flag is ignored; this data does not track visibility.
     */
    public void setVisible(boolean visible)
    {
    }
}
