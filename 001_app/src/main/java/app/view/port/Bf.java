package app.view.port;

/**
 * The path calculator of a view Profile; every profile has one.
 */
public interface Bf
{
}
