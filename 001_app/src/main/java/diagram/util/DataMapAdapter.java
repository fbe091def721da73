package diagram.util;

import java.util.HashMap;

import app.graph.EdgeMap;
import app.graph.NodeMap;

/**
 * A data map of its own, for any kind of key; subclasses may change how values are found.
 */
public class DataMapAdapter implements NodeMap, EdgeMap {
	private final HashMap values = new HashMap();

	public Object get(Object key) {
		return values.get(key);
	}

	public void set(Object key, Object value) {
		values.put(key, value);
	}
}
