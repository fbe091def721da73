package layout.samelayer;

import app.graph.Chain;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.orthogonal.LayoutGraph;
import java.util.ArrayList;

/**
 * Lets a chain of same-layer nodes be routed as one: applying it takes all but the chain's first
 * node out of their layer, restoring puts them back right after the first node, in chain order.
 */
class ChainStep
{
    private final Chain chain;
    private final LayoutInfo info;
    private Layer layer;
    private final ArrayList removed = new ArrayList();

    ChainStep(Chain chain, LayoutInfo info)
    {
        this.chain = chain;
        this.info = info;
    }

    void apply(LayoutGraph graph, LayerList layers)
    {
        NodeCursor nc = chain.nodes();
        layer = layers.getLayer(info.getNodeInfo(nc.node()).getLayer());
        for (nc.next(); nc.ok(); nc.next()) {
            for (ListCell c = layer.nodes().first(); c != null; c = c.next()) {
                if (c.value() == nc.node()) {
                    layer.nodes().removeCell(c);
                    removed.add(nc.node());
                    break;
                }
            }
        }
    }

    void restore(LayerList layers)
    {
        Node first = chain.nodes().node();
        int at = 0;
        for (ListCell c = layer.nodes().first(); c.value() != first; c = c.next()) {
            at++;
        }
        for (Object n : removed) {
            layer.nodes().add(++at, n);
        }
        removed.clear();
    }
}
