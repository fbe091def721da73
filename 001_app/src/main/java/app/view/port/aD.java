package app.view.port;

/**
 * A factory of a view Profile that hooks itself into the component the profile is attached to.
 */
public interface aD
{
    void attachTo(ViewComponent component);
}
