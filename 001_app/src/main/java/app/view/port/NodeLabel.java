package app.view.port;

/**
 * A label of a node.
 */
public class NodeLabel extends Label
{
}
