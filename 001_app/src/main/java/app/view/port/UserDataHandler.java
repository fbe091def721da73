package app.view.port;

/**
 * The node-realizer part that copies and stores a node's user data; NodeRealizerRegistry keys it by this class.
 */
public interface UserDataHandler
{
}
