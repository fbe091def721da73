package app.util;

import app.graph.Node;
import app.graph.Weights;

public final class WeightMaps {
	private WeightMaps() {
	}

	/** Node weights kept in the array, at each node's index. */
	public static Weights fromArray(final double[] values) {
		return new Weights() {
			public Object get(Object node) {
				return values[((Node) node).index()];
			}

			public void set(Object node, Object value) {
				values[((Node) node).index()] = ((Number) value).doubleValue();
			}
		};
	}
}
