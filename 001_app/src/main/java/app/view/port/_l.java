package app.view.port;

/**
 * The bend handler of a view Profile; every profile has one.
 */
public interface _l
{
}
