package layout.orthogonal.router;

import app.graph.DataMap;
import app.graph.NodeMap;
import app.graph.Path;
import app.layout.orthogonal.LayoutGraph;

/**
 * Places the nodes of a graph whose nodes are given in layers: one path of nodes per layer, from
 * the top, and each node's layer in layerID.
 */
public interface Layouter {
	void doLayout(LayoutGraph g, Path[] layers, DataMap layerID);

	void setLayer(NodeMap layerID);

	void setMinimumNodeDistance(double distance);

	void setMinimumEdgeDistance(double distance);

	void setMinimumLabelDistance(double distance);

	void setMinimumBendDistance(double distance);
}
