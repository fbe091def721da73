package app.view.port;

/**
 * Base class for an animation that has a duration and an optional hook run
 * when it starts and ends.
 */
abstract class Animation implements r.animation.AnimationTask {
    /**
     * Hook run at start and end, may be null.
     */
    AnimationHook inner;

    /**
     * Duration (approximate)
     */
    long duration;
    
    /**
     * Create with hook and duration.
     * @param inner             Hook run at start and end, may be null.
     * @param duration          Duration of this animation.
     */
    Animation(AnimationHook inner, long duration) {
        // inner may be null, and start and end then fall back to onStart and onReset.
        this.inner = inner;
        this.duration = duration;
    }

    /**
     * Get the approximate duration of this animation.
     * @return                          The duration.
     * @see                             #start()
     * @see                             #end()
     */
    public long getDuration() {
        return this.duration;
    }
    
    /**
     * Tasks to perform before animation begins. Runs the hook if present,
     * otherwise {@link #onStart()}.
     * @see                             #end()
     * @see                             #getDuration()
     */
    public void start() {
        // A hook replaces the subclass callbacks rather than adding to them. With a hook set,
        // onStart is never called from here.
        if (this.inner != null) {
            this.inner.begin();
        } else {
            this.onStart();
        }
    }
    
    /**
     * Tasks to perform after animation ends. Runs the hook if present,
     * otherwise {@link #onReset()}.
     * @see                             #start()
     * @see                             #getDuration()
     */
    public void end() {
        // With a hook set, onReset is never called, so a subclass reset such as the one in
        // TransitionAnimation only runs without a hook.
        if (this.inner != null) {
            this.inner.finish();
        } else {
            this.onReset();
        }
    }
        
    /**
     * Called on start when there is no hook. Does nothing by default.
     * @see                             #start()
     */
    void onStart() {}

    /**
     * Called on end when there is no hook. Does nothing by default.
     * @see                             #end()
     */
    void onReset() {}
}
