package app.view.port;

import r.base.ScaleFactors;

/**
 * An animation of a frame's size from the size it has at start; the listener, if any, hears of
 * the start and end.
 */
abstract class ResizeAnimation extends Animation
{
    final NodeFrame target;
    final ScaleFactors scale;
    private final TransitionListener listener;
    double startWidth, startHeight;

    ResizeAnimation(NodeFrame target, ScaleFactors scale, AnimationHook inner, long duration, TransitionListener listener)
    {
        super(inner, duration);
        this.target = target;
        this.scale = scale;
        this.listener = listener;
    }

    public void start()
    {
        startWidth = target.getWidth();
        startHeight = target.getHeight();
        if (listener != null) {
            listener.transitionStarted(target);
        }
        super.start();
    }

    public void end()
    {
        if (listener != null) {
            listener.transitionEnded(target);
        }
        super.end();
    }
}
