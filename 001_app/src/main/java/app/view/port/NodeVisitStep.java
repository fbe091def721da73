package app.view.port;

import app.graph.Node;

/**
 * Tells the walk that it reached a node from another.
 */
class NodeVisitStep implements Step
{
    private final WalkContext owner;
    private final Node from, node;

    NodeVisitStep(WalkContext owner, Node from, Node node)
    {
        this.owner = owner;
        this.from = from;
        this.node = node;
    }

    public boolean advance()
    {
        owner.reach(from, node);
        return true;
    }
}
