package app.layout.orthogonal;

import app.graph.DataMap;

/**
 * Names the copied nodes: by the original graph's node names when it has them, else by their keys.
 */
class NodeKeyListener extends Cluster {
	NodeKeyListener(GraphBinding binding, DataMap names) {
		super(binding, names);
	}

	public Object get(Object node) {
		return map != null ? super.get(node) : keyOf(node);
	}

	public void set(Object node, Object name) {
		if (map != null)
			super.set(node, name);
	}
}
