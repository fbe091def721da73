package app.view.port;

import java.util.ArrayList;

import app.graph.Node;
import app.graph.NodeCursor;

/**
 * Runs a depth-first walk as a list of steps, the last one running. From each node entered, the
 * walk reaches the nodes the source gives for it. While pending holds anything, the walk stops;
 * run goes on from there.
 */
abstract class WalkContext
{
    /**
     * Gives the nodes a walk goes on to from a node.
     */
    interface Source
    {
        NodeCursor cursorFor(Node node);
    }

    final Source source;
    final ArrayList pending = new ArrayList();
    final ArrayList steps = new ArrayList();

    WalkContext(Source source)
    {
        this.source = source;
    }

    /**
     * Runs until done (true) or stopped by pending (false).
     */
    boolean run()
    {
        while (!steps.isEmpty() && pending.isEmpty()) {
            if (((Step) steps.get(steps.size() - 1)).advance()) {
                steps.remove(steps.size() - 1);
            }
        }
        return steps.isEmpty();
    }

    /**
     * The walk reached node from the node from, or as a start node when from is null.
     */
    abstract void reach(Node from, Node node);

    /**
     * Whether the walk goes on from node now; false when it did before.
     */
    abstract boolean enter(Node node);
}
