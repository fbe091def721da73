package app.view.port;

/**
 * A service that a Provider supplies.
 */
public interface Service
{
}
