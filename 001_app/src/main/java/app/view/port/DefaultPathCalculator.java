package app.view.port;

/**
 * The path calculator of the default profile and of ProfileRegistry.createFactories.
 */
public class DefaultPathCalculator implements Bf
{
}
