/*
 * Groups edges whose ends are meant to meet at one shared point. For each edge it records whether
 * its target end or its source end belongs to the bundle. The constructor takes the first edge's
 * end point as the offset and the side of that end's port constraint as the layer; addEdge only
 * extends the list. applyTo later moves the recorded end of every edge to a common center, and it
 * does nothing unless the bundle was built with shouldReroute set. Static accessors expose the
 * stored fields.
 */
package layout.samelayer;

import diagram.geom.PointD;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.EdgeMap;
import app.layout.orthogonal.LayoutGraph;
import app.util.Maps;

///定义了一个边束
class EdgeBundle
{
    /// 每条边所在的端(是否为目标端)
    private final EdgeMap flags = Maps.createEdgeMap();
    /// 第一条边对应端的点
    private PointD offset;
    /// 是否对边束更新端点
    private final boolean shouldReroute;
    /// 边束中的边
    private final EdgeList edges;
    /// 由端口约束得到的侧面
    private final int layer;

    ///创建一个新的边束
    EdgeBundle(Edge edge, boolean atTarget, LayoutGraph graph, LayoutInfo info, boolean shouldReroute)
    {
        this.edges = new EdgeList();
        edges.add(edge);
        // Every edge gets a flag when it enters the bundle: true marks its target end and false
        // its source end.
        flags.setBool(edge, atTarget);
        EdgeInfo einfo = info.getEdgeInfo(edge);
        // The side and the offset both describe the first edge's end only; edges added later never
        // change them.
        layer = PortSides.sideOf(atTarget ? einfo.getTargetConstraint() : einfo.getSourceConstraint());
        offset = atTarget ? graph.getTargetPoint(edge) : graph.getSourcePoint(edge);
        this.shouldReroute = shouldReroute;
    }

    ///添加一条边到边束,并标定其所在的端
    void addEdge(Edge edge, boolean atTarget)
    {
        edges.add(edge);
        flags.setBool(edge, atTarget);
    }

    ///将边束中每条边对应端的点设为center
    void applyTo(PointD center, LayoutGraph graph)
    {
        boolean earlyExit = LayoutConstants.EARLY_EXIT;
        if (shouldReroute)
        {
            EdgeCursor ec = edges.edges();
            while (ec.ok())
            {
                Edge edge = ec.edge();
                // The stored flag picks which end moves, so an edge added with atTarget false
                // keeps its target point unchanged.
                if (flags.getBool(edge))
                {
                    graph.setTargetPoint(edge, center);
                    if (earlyExit) graph.setSourcePoint(edge, center);
                }
                else
                {
                    graph.setSourcePoint(edge, center);
                }
                ec.next();
                if (earlyExit) break;
            }
        }
    }

    /// 判断是否需要对边束更新端点
    static boolean shouldReroute(EdgeBundle bundle)
    {
        return bundle.shouldReroute;
    }

    /// 获取边束的起点
    static PointD getOffset(EdgeBundle bundle)
    {
        return bundle.offset;
    }

    /// 获取边束的侧面
    static int getLayer(EdgeBundle bundle)
    {
        return bundle.layer;
    }

    /// 获取边束的边集合
    static EdgeList getEdges(EdgeBundle bundle)
    {
        return bundle.edges;
    }
}
