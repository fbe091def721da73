package app.layout.orthogonal;

import app.graph.DataMap;
import app.graph.SpecialMap;

/**
 * Answers for a special map of the original graph, which may be keyed by nodes, edges or the graph.
 */
class SpecialMapListener extends Cluster implements SpecialMap {
	SpecialMapListener(GraphBinding binding, DataMap map) {
		super(binding, map);
	}
}
