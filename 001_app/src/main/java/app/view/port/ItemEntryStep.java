package app.view.port;

import app.graph.Node;

/**
 * Goes on from a start node, if the walk enters it.
 */
final class ItemEntryStep extends NodeEntryStep
{
    ItemEntryStep(ListContext owner, Node node)
    {
        super(owner, node);
    }
}
