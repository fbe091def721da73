package app.util;

import app.graph.EdgeMap;
import diagram.util.DataMapAdapter;

public final class Maps {
	private Maps() {
	}

	/** An edge map of its own, not tied to a graph. */
	public static EdgeMap createEdgeMap() {
		return new DataMapAdapter();
	}
}
