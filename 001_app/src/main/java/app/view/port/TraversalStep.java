package app.view.port;

/**
 * One step on a HierarchyWalker's stack. advance goes on where the last call stopped and returns
 * true when the step and all it pushed are done.
 */
interface TraversalStep
{
    boolean advance();
}
