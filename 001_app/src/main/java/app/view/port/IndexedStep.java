package app.view.port;

import java.util.ArrayList;

/**
 * Step that goes through a list of nodes by index and adds a pair of steps
 * for each of them.
 */
final class IndexedStep implements Step {
    /**
     * Nodes to go through.
     */
    private final ArrayList items;

    /**
     * Index of the next node.
     */
    private int index;

    /**
     * Context owning this instance.
     */
    private final ListContext owner;

    /**
     * Create based on a list of nodes.
     * @param context           The context which owns this instance.
     * @param elements          The nodes to go through.
     */
    IndexedStep(ListContext context, ArrayList elements) {
        this.owner = context;
        this.items = elements;
    }

    /**
     * Adds steps for the remaining nodes while nothing is pending.
     * @return                  <code>true</code> if all nodes are done and the
     *                          last pair of steps finished at once.
     */
    public boolean advance() {
        boolean success = false;
        // The size is read once per call, so nodes added to the list during the loop are only
        // handled on a later call.
        int length = items.size();

        while (index < length && owner.pending.isEmpty()) {
            app.graph.Node node = (app.graph.Node)items.get(index);

            success = true;

            ItemEntryStep newEdge = new ItemEntryStep(owner, node);

            owner.steps.add(newEdge);

            ItemVisitStep newNode = new ItemVisitStep(owner, node);
            // Taken after the entry step is added, so this is the index of the visit step.
            int baseLength = owner.steps.size();

            owner.steps.add(newNode);

            /* Drop the step again if it finished at once. */
            if (newNode.advance()) {
                owner.steps.remove(baseLength);

                /* Also drop the first step if nothing is pending and it finishes too. */
                if (owner.pending.isEmpty() && newEdge.advance()) {
                    owner.steps.remove(owner.steps.size() - 1);

                    success = false;
                }
            }

            // index survives between calls, so a call after pending steps clear resumes at the
            // next unhandled node.
            ++index;
        }

        // This means index >= length. For example, with 3 nodes the list is done at index 3, and
        // an empty list returns true at once.
        return index > length - 1 && !success;
    }
}
