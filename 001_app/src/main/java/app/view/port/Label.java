package app.view.port;

/**
 * A label of a node or an edge; the graph editor keeps its selection state.
 */
public class Label
{
}
