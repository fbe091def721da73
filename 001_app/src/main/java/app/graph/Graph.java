package app.graph;

import java.util.Iterator;

/**
 * A graph seen through its element keys and its data maps, as a copy (such as GraphBinding) reads it.
 */
public interface Graph
{
    Object[] getDataKeys();

    DataMap getDataMap(Object key);

    Iterator nodeIterator();

    Iterator edgeIterator();

    Object getEdgeSource(Object edge);

    Object getEdgeTarget(Object edge);
}
