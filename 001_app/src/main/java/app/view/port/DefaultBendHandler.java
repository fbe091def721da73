package app.view.port;

/**
 * The bend handler of the default profile and of ProfileRegistry.createFactories.
 */
public class DefaultBendHandler implements _l
{
}
