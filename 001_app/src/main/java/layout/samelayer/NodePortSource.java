package layout.samelayer;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;
import app.layout.orthogonal.EdgeRoute;
import app.layout.orthogonal.LayoutGraph;
import diagram.geom.Spacing;
import java.util.ArrayList;

/**
 * The ports at nodes: per node its port links and route items (ArrayLists in the given maps), per
 * edge its route boxes (from the graph's data), and the offsets an edge's line keeps from its ends.
 */
class NodePortSource
{
    private final DataMap links;
    private final DataMap items;

    NodePortSource(DataMap links, DataMap items)
    {
        this.links = links;
        this.items = items;
    }

    /** The port links of the node, or null if it has none. */
    Object getPorts(Node n)
    {
        return linksOf(n);
    }

    ArrayList linksOf(Node n)
    {
        return links != null ? (ArrayList) links.get(n) : null;
    }

    ArrayList itemsOf(Node n)
    {
        return items != null ? (ArrayList) items.get(n) : null;
    }

    EdgeRoute[] getEdgeRoutes(LayoutGraph graph, Edge e)
    {
        DataMap routes = graph.getDataMap(EdgeRoute.DATA_KEY);
        return routes != null ? (EdgeRoute[]) routes.get(e) : null;
    }

    /**
     * Puts the offsets the edge's line keeps below (0) and above (1) into offsets: the inner and
     * outer distance of its port distances, none without.
     */
    void computeOffsets(LayoutGraph graph, Edge e, byte kind, double[] offsets, boolean outer,
                        boolean leftToRight, LayoutInfo info)
    {
        PortDistances d = info.getEdgeInfo(e).getPortDistances();
        offsets[0] = d != null ? d.getInner() : 0;
        offsets[1] = d != null ? d.getOuter() : 0;
    }

    /** The same for one side of the edge; also returns the two offsets. */
    Spacing computeOffsets(LayoutGraph graph, Edge e, byte kind, double[] offsets, boolean outer,
                           boolean leftToRight, byte side, LayoutInfo info)
    {
        computeOffsets(graph, e, kind, offsets, outer, leftToRight, info);
        return new Spacing(offsets[0], offsets[1]);
    }

    /** The data is read on each request, so there is nothing to renew. */
    void refresh(LayoutGraph graph)
    {
    }
}
