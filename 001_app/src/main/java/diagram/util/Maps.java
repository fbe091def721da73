package diagram.util;

import app.graph.DataMap;

public final class Maps {
	private Maps() {
	}

	/** A map for double values, reading 0 for keys without one. */
	public static DataMap createDoubleMap() {
		return new DataMapAdapter();
	}
}
