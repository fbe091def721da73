package app.graph;

/**
 * A data map that a graph copy follows with its own kind of listener.
 */
public interface SpecialMap extends DataMap
{
}
