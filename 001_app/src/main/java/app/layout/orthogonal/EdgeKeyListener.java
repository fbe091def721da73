package app.layout.orthogonal;

import app.graph.DataMap;

/**
 * Names the copied edges: by the original graph's edge names when it has them, else by their keys.
 */
class EdgeKeyListener extends Cluster {
	EdgeKeyListener(GraphBinding binding, DataMap names) {
		super(binding, names);
	}

	public Object get(Object edge) {
		return map != null ? super.get(edge) : keyOf(edge);
	}

	public void set(Object edge, Object name) {
		if (map != null)
			super.set(edge, name);
	}
}
