package app.view.port;

/**
 * Animation that scales the size of a frame linearly from its start size by
 * the given scale factors.
 */
final class ScaleAnimation extends ResizeAnimation {
    /**
     * Create the animation.
     * @param target            Frame to scale.
     * @param duplicatedEvent   Scale factors.
     * @param inner             Hook run at start and end, may be null.
     * @param duration          Duration of this animation.
     * @param listener          Listener told when the transition starts and
     *                          ends, may be null.
     */
    public ScaleAnimation(NodeFrame target, r.base.ScaleFactors duplicatedEvent,
                          AnimationHook inner, long duration,
                          TransitionListener listener) {
        super(target, duplicatedEvent, inner, duration, listener);
    }

    /**
     * Interpolate the new size (the interpolation is linear).
     * @param position          Progress as interval mapped to [0,1].
     */
    public void interpolate(double position) {
        // For example, with startWidth 100, scaleX 2 and position 0.5, the width is 0.5*100 +
        // 0.5*200 = 150.
        double startScale = (1.0 - position),
                endScale   = position;
        
        // The factors apply to the start size, not the current size, so repeated calls do not
        // compound. Only the size changes; the position is left alone.
        this.target.setSize(startScale * this.startWidth + endScale
                * (this.scale.getScaleX() * this.startWidth),
                startScale * this.startHeight + endScale
                * (this.scale.getScaleY() * this.startHeight));
    }
}
