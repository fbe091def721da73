package layout.samelayer;

import app.graph.Edge;
import app.layout.orthogonal.PortConstraint;

/**
 * Keeps the port constraints chosen for edge ends in their edge infos, and the same-layer edges in
 * the infos of their end nodes.
 */
class EdgePortAssigner
{
    private final LayoutInfo info;

    EdgePortAssigner(LayoutInfo info)
    {
        this.info = info;
    }

    /** Takes the edge into its end nodes' same-layer edges. */
    void assignEdge(Edge e)
    {
        ((NodeInfoImpl) info.getNodeInfo(e.source())).edges.add(e);
        if (e.target() != e.source()) {
            ((NodeInfoImpl) info.getNodeInfo(e.target())).edges.add(e);
        }
    }

    void assign(Edge e, boolean source, PortConstraint pc)
    {
        EdgeInfo ei = info.getEdgeInfo(e);
        if (source) {
            ei.sourceConstraint = pc;
        } else {
            ei.targetConstraint = pc;
        }
    }

    void assignPort(Edge e, boolean source, PortConstraint pc)
    {
        assign(e, source, pc);
    }

    /** Called when a constraint was chosen for an end. */
    void portAssigned(Edge e, boolean source, PortConstraint pc)
    {
        assign(e, source, pc);
    }

    void clearPortAssignment(Edge e)
    {
        assign(e, true, null);
        assign(e, false, null);
    }
}
