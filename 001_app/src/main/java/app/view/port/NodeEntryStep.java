package app.view.port;

import app.graph.Node;

/**
 * Goes on from a node the walk reached, if the walk enters it.
 */
class NodeEntryStep implements Step
{
    private final WalkContext owner;
    private final Node node;
    private boolean entered;

    NodeEntryStep(WalkContext owner, Node node)
    {
        this.owner = owner;
        this.node = node;
    }

    public boolean advance()
    {
        if (entered) {
            // the search this step added is done
            return true;
        }
        entered = true;
        if (!owner.enter(node)) {
            return true;
        }
        SearchStep search = new SearchStep(owner, node);
        int index = owner.steps.size();
        owner.steps.add(search);
        if (!search.advance()) {
            return false;
        }
        owner.steps.remove(index);
        return true;
    }
}
