package layout.samelayer;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.GraphWrapper;
import app.graph.Node;

/**
 * Edges whose direction must be kept (flag true in the edge map) and nodes that must stay out of
 * chains (flag true in the node map); a missing map holds none.
 */
class EdgeFilter
{
    private final DataMap edges;
    private final DataMap nodes;

    EdgeFilter(DataMap edges, DataMap nodes)
    {
        this.edges = edges;
        this.nodes = nodes;
    }

    boolean matches(Edge e)
    {
        return edges != null && edges.getBool(e);
    }

    boolean rejects(GraphWrapper graph, Node n)
    {
        return nodes != null && nodes.getBool(n);
    }
}
