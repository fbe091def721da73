package layout.samelayer;

import app.graph.Edge;
import app.graph.ListCell;
import app.graph.Node;
import app.layout.orthogonal.LayoutGraph;
import app.layout.orthogonal.NodeLayout;
import java.util.HashMap;

/**
 * The node and edge infos of a layered layout of a graph, made on first request (a node's with its
 * box at that time). As the graph's layer hook it keeps layers and positions up to date.
 */
public class LayoutInfo implements LayerHook
{
    private final LayoutGraph graph;
    private final HashMap nodes = new HashMap();
    private final HashMap edges = new HashMap();

    LayoutInfo(LayoutGraph graph)
    {
        this.graph = graph;
    }

    NodeInfo get(Node n) { return getNodeInfo(n); }
    EdgeInfo get(Edge e) { return getEdgeInfo(e); }
    NodeInfo nodeInfo(Node n) { return getNodeInfo(n); }
    EdgeInfo edgeInfo(Edge e) { return getEdgeInfo(e); }

    NodeInfo getNodeInfo(Node n)
    {
        NodeInfoImpl info = (NodeInfoImpl) nodes.get(n);
        if (info == null) {
            info = new NodeInfoImpl();
            NodeLayout l = graph.getNodeLayout(n);
            info.x = l.getX();
            info.y = l.getY();
            info.width = l.getWidth();
            info.height = l.getHeight();
            nodes.put(n, info);
        }
        return info;
    }

    public EdgeInfo getEdgeInfo(Edge e)
    {
        EdgeInfo info = (EdgeInfo) edges.get(e);
        if (info == null) {
            info = new EdgeInfo();
            edges.put(e, info);
        }
        return info;
    }

    /** Gives each node of the layers its layer index and its position in the layer. */
    public void updateLayers(LayerList layers)
    {
        for (int i = 0; i < layers.size(); i++) {
            int position = 0;
            for (ListCell c = layers.getLayer(i).nodes().first(); c != null; c = c.next()) {
                NodeInfoImpl info = (NodeInfoImpl) getNodeInfo((Node) c.value());
                info.layer = i;
                info.position = position++;
            }
        }
    }

    public void finishLayers(LayerList layers)
    {
        updateLayers(layers);
    }
}
