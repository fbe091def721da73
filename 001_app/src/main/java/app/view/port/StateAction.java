package app.view.port;

/**
 * A change that can be applied and reset.
 */
interface StateAction
{
    void apply();

    void reset();
}
