package app.view.port;

/**
 * The base of port adapters; DefaultPortAdapter is its plain concrete kind.
 */
public abstract class BasePortAdapter
{
}
