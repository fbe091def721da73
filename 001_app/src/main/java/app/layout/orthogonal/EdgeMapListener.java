package app.layout.orthogonal;

import app.graph.Edge;
import app.graph.EdgeMap;

/**
 * Answers for an edge map of the original graph: only edges are looked up by their keys.
 */
class EdgeMapListener extends Cluster implements EdgeMap {
	EdgeMapListener(GraphBinding binding, EdgeMap map) {
		super(binding, map);
	}

	Object keyOf(Object element) {
		return element instanceof Edge ? super.keyOf(element) : element;
	}
}
