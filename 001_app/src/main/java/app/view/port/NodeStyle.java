package app.view.port;

/**
 * A node's style, passed through by realizers and port adapters.
 */
public interface NodeStyle
{
}
