package app.view.port;

/**
 * Run when an animation begins and when it finishes, in place of the animation's own callbacks.
 */
interface AnimationHook
{
    void begin();

    void finish();
}
