package chart.layout;

import app.graph.DataMap;
import diagram.util.DataMapAdapter;

/**
 * Implements two tables chained.
 * The map entries are first looked up in the local map,
 * and then in the global one.
 */
class ChainedMap extends DataMapAdapter
{
	private final DataMap primary;
	private final DataMap fallback;
	
	ChainedMap(DataMap local, DataMap global)
	{
		this.primary = local;
		this.fallback = global;
	}
	
	public Object get(Object key)
	{
		// A null local map is skipped. A null local value also falls through, so the global map
		// must not be null.
		Object result = (this.primary != null)
				? this.primary.get(key) : null;
		return (result != null) 
				? result : this.fallback.get(key);
	}
}
