package layout.samelayer;

import app.graph.Node;
import app.layout.orthogonal.LayoutGraph;

/**
 * A step that prices placing two nodes next to each other in a layer.
 */
interface PassStep
{
    void initialize(LayoutGraph graph, LayerList layers, LayoutInfo info);

    void release(LayoutGraph graph, LayerList layers, LayoutInfo info);

    double edgeCost(LayoutGraph graph, Layer layer, LayoutInfo info, Node left, Node right);
}
