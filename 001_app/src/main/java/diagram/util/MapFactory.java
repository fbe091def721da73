package diagram.util;

import app.graph.DataMap;

public final class MapFactory {
	private MapFactory() {
	}

	public static DataMap createHashMap() {
		return new DataMapAdapter();
	}
}
