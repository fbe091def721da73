package app.view.port;

/**
 * The node-realizer part that sets a node up when it gets its configuration.
 */
public interface Initializer
{
    void initialize(ConfigurableNodeRealizer node);
}
