package app.view.port;

import java.awt.Color;

/**
 * Animates a frame from its current state to the state of another frame,
 * interpolating colours and, optionally, position and size.
 */
final class TransitionAnimation extends Animation {
    /**
     * Copy of the start state, the end state and the frame being animated.
     */
    private final NodeFrame startState, endState, target;

    /**
     * Interpolate bounds.
     */
    private final boolean animateBounds;
    
    /**
     * Colour interpolators, set up on start and cleared on end.
     */
    private ColorInterpolator[] interpolators;

    /**
     * Listener told when the transition starts and ends, may be null.
     */
    private final TransitionListener listener;

    /**
     * Create a new instance; the start state is copied from the frame now.
     * 
     * @param workbook          Frame to animate.
     * @param target            Frame holding the end state.
     * @param animateStyle      Whether position and size are interpolated too.
     * @param inner             Hook run at start and end, may be null.
     * @param duration          Duration of this animation.
     * @param traversal         Listener told when the transition starts and
     *                          ends, may be null.
     */
    public TransitionAnimation(NodeFrame workbook, NodeFrame target, boolean animateStyle, AnimationHook inner, long duration,
                               TransitionListener traversal) {
        super(inner, duration);

        this.listener = traversal;

        // Only the start state is a snapshot taken now. The end state is held by reference and
        // read again on every interpolate call.
        this.startState = workbook.copy();
        this.endState = target;
        this.target = workbook;
        this.animateBounds = animateStyle;

        this.interpolators = null;
    }

    /**
     * Set up the colour interpolators and tell the listener.
     * @see                             #end()
     * @see                             #interpolate(double position)
     */
    public void start() {
        Color startFrameFill = this.startState.getFillColor(),
                startFrameLine = this.startState.getFillColor2(),
                endFrameFill   = this.endState.getFillColor(),
                endFrameLine   = this.endState.getFillColor2();
        // A second colour only counts when its fill colour is set. A null fill blanks it.
        Color startFrameBlend = (startFrameFill == null) ? null : startFrameLine,
                endFrameBlend   = (endFrameFill == null) ? null : endFrameLine;

        /* If either second colour is set, fall back to the fill colour for the other. */
        if (startFrameBlend != null || endFrameBlend != null) {
            if (startFrameBlend == null) {
                startFrameBlend = startFrameFill;
            }
            if (endFrameBlend == null) {
                endFrameBlend = endFrameFill;
            }
        }

        // The slots are fill, second fill and line. interpolate skips a null slot.
        this.interpolators = new ColorInterpolator[] {
            ColorInterpolator.create(startFrameFill, endFrameFill),
            ColorInterpolator.create(startFrameBlend, endFrameBlend),
            ColorInterpolator.create(this.startState.getLineColor(), this.endState.getLineColor())
        };

        /* Prepare the target frame for transition. */
        if (this.listener != null) {
            this.listener.transitionStarted(this.target);
            if (this.animateBounds) {
                TransitionSupport.beginBounds(this.target, this.listener);
            }
        }

        // The hook or onStart runs last, after the interpolators exist.
        super.start();
    }

    /**
     * Set the target frame to the state at the given position.
     * @param position          Degree of elapsing in the interval [0,1].
     * @see                     #end()
     * @see                     #start()
     */
    public void interpolate(double position) {
        // For example, at position 0.25 with start x 0 and end x 100, x becomes 25.
        if (this.animateBounds) {
            this.target.setX((1.f - position) * this.startState.getX() + position * this.endState.getX());
            this.target.setY((1.f - position) * this.startState.getY() + position * this.endState.getY());

            this.target.setWidth((1.f - position) * this.startState.getWidth() + position * this.endState.getWidth());
            this.target.setHeight((1.f - position) * this.startState.getHeight() + position * this.endState.getHeight());
        }
        // interpolate must be called between start and end. Outside that, interpolators is null
        // and this throws NullPointerException.
        if (null != this.interpolators[0]) {
            this.target.setFillColor(this.interpolators[0].colorAt(position));
        }
        if (null != this.interpolators[1]) {
            this.target.setFillColor2(this.interpolators[1].colorAt(position));
        }
        if (null != this.interpolators[2]) {
            this.target.setLineColor(this.interpolators[2].colorAt(position));
        }
    }

    /**
     * Tell the listener, drop the interpolators and set the end colours.
     * @see                     #interpolate(double position)
     * @see                     #start()
     */
    public void end() {
        /* Conclude transition for target frame. */
        if (this.listener != null) {
            // endBounds runs before transitionEnded, the reverse of the order in start.
            if (this.animateBounds) {
                TransitionSupport.endBounds(this.target, this.listener);
            }
            this.listener.transitionEnded(this.target);
        }
        this.interpolators = null;

        // The end colours are set exactly, whatever position interpolate last saw. Bounds are left
        // as they are.
        this.target.setFillColor(this.endState.getFillColor());
        this.target.setFillColor2(this.endState.getFillColor2());
        this.target.setLineColor(this.endState.getLineColor());

        // Without a hook this calls onReset, which puts the start state back over the end colours
        // just set.
        super.end();
    }

    /**
     * Reset all properties of the target frame to the values they initially
     * had.
     * @see                     #end()
     * @see                     #start()
     */
    void onReset() {
        // Restores from the snapshot taken in the constructor, not from the end state.
        if (this.animateBounds) {
            this.target.setX(this.startState.getX());
            this.target.setY(this.startState.getY());

            this.target.setWidth(this.startState.getWidth());
            this.target.setHeight(this.startState.getHeight());
        }
        this.target.setFillColor(this.startState.getFillColor());
        this.target.setFillColor2(this.startState.getFillColor2());
        this.target.setLineColor(this.startState.getLineColor());
    }
}
