package app.graph;

/**
 * Values keyed by graph elements (or by the graph itself, for graph-wide values). A missing number
 * reads as 0 and a missing flag as false.
 */
public interface DataMap
{
    Object get(Object key);

    void set(Object key, Object value);

    default void put(Object key, Object value)
    {
        set(key, value);
    }

    default int getInt(Object key)
    {
        Object value = get(key);
        return value == null ? 0 : ((Number) value).intValue();
    }

    default void setInt(Object key, int value)
    {
        set(key, value);
    }

    default double getDouble(Object key)
    {
        Object value = get(key);
        return value == null ? 0 : ((Number) value).doubleValue();
    }

    default void setDouble(Object key, double value)
    {
        set(key, value);
    }

    default boolean getBool(Object key)
    {
        Object value = get(key);
        return value != null && (Boolean) value;
    }

    default void setBool(Object key, boolean value)
    {
        set(key, value);
    }
}
