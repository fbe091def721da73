package app.view.port;

/**
 * A label of a edge.
 */
public class EdgeLabel extends Label
{
}
