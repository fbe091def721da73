package r.animation;

/**
 * One animation: start, then interpolate with positions from 0 to 1 over about getDuration()
 * milliseconds, then end.
 */
public interface AnimationTask
{
    void start();

    void interpolate(double position);

    void end();

    long getDuration();
}
