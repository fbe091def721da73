package app.view.port.model;

/**
 * The node-realizer part that supplies data for a node.
 */
public interface DataProvider
{
}
