package app.graph;

import java.util.HashMap;

/**
 * The maps a graph hands out. Node and edge maps are separate classes so that a graph copy can tell
 * them apart by class.
 */
class ElementMap implements DataMap
{
    private final HashMap values = new HashMap();

    public Object get(Object key)
    {
        return values.get(key);
    }

    public void set(Object key, Object value)
    {
        values.put(key, value);
    }

    void remove(Object key)
    {
        values.remove(key);
    }

    void clear()
    {
        values.clear();
    }

    static final class Nodes extends ElementMap implements NodeMap, IntNodeMap
    {
    }

    static final class Edges extends ElementMap implements EdgeMap, WeightMap
    {
    }
}
