package app.view.port;

/**
 * A factory of a view Profile, registered under this class.
 */
public interface we
{
}
