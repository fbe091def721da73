package app.layout.orthogonal;

import app.graph.Node;
import app.graph.NodeMap;

/**
 * Answers for a node map of the original graph: only nodes are looked up by their keys.
 */
class NodeMapListener extends Cluster implements NodeMap {
	NodeMapListener(GraphBinding binding, NodeMap map) {
		super(binding, map);
	}

	Object keyOf(Object element) {
		return element instanceof Node ? super.keyOf(element) : element;
	}
}
