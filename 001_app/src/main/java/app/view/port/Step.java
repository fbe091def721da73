package app.view.port;

/**
 * One step of a WalkContext. advance goes on where the last call stopped and returns true when
 * the step and all it added are done.
 */
interface Step
{
    boolean advance();
}
