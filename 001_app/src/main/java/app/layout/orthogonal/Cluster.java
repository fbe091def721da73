package app.layout.orthogonal;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;

/**
 * Lets a graph binding answer for a data map of its original graph: a copied node or edge is looked
 * up by its key, the binding itself as the original graph, anything else as it is. Writes go to the
 * original map the same way.
 */
class Cluster implements DataMap {
	final GraphBinding binding;
	final DataMap map;

	Cluster(GraphBinding binding, DataMap map) {
		this.binding = binding;
		this.map = map;
	}

	public Object get(Object key) {
		return map.get(keyOf(key));
	}

	public void set(Object key, Object value) {
		map.set(keyOf(key), value);
	}

	Object keyOf(Object element) {
		if (element == binding)
			return binding.getGraph();
		Object key = null;
		if (element instanceof Node)
			key = binding.getNodeKey((Node) element);
		else if (element instanceof Edge)
			key = binding.getEdgeKey((Edge) element);
		return key != null ? key : element;
	}
}
