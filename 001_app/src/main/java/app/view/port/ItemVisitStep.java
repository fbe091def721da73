package app.view.port;

import app.graph.Node;

/**
 * Tells the walk that it reached a start node.
 */
final class ItemVisitStep extends NodeVisitStep
{
    ItemVisitStep(ListContext owner, Node node)
    {
        super(owner, null, node);
    }
}
