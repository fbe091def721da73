package app.layout.util;

import app.graph.EdgeMap;
import diagram.util.DataMapAdapter;

public final class MapFactory {
	private MapFactory() {
	}

	/** An edge map of its own, not tied to a graph. */
	public static EdgeMap createEdgeMap() {
		return new DataMapAdapter();
	}
}
