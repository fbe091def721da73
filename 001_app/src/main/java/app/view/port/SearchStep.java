package app.view.port;

/**
 * Step that walks the nodes given by a cursor from a start node and adds a
 * pair of steps for each of them.
 */
final class SearchStep implements Step {
    /**
     * The starting point of this walk.
     */
    private final app.graph.Node root;

    /**
     * The cursor walked by this step.
     */
    private final app.graph.NodeCursor walker;

    /**
     * Context owning this instance.
     */
    private final WalkContext owner;

    /**
     * Create and move the cursor for the start node to its first element.
     * @param graph             Context owning this step.
     * @param startNode         Where to start walking.
     */
    SearchStep(WalkContext graph, app.graph.Node startNode) {
        this.owner = graph;
        this.root = startNode;
        // The cursor is positioned once, here, so each step walks it a single time.
        this.walker = graph.source.cursorFor(startNode);
        this.walker.toFirst();
    }

    public boolean advance() {
        boolean success = false;

        /* Go on while the cursor has elements and nothing is pending. */
        while (walker.ok() && owner.pending.isEmpty()) {
            app.graph.Node node = walker.node();

            success = true;

            NodeEntryStep newEdge = new NodeEntryStep(owner, node);

            owner.steps.add(newEdge);

            NodeVisitStep newNode = new NodeVisitStep(owner, root, node);

            // This is the index the visit step is about to take.
            int baseLength = owner.steps.size();

            owner.steps.add(newNode);

            /* Drop the step again if it finished at once. */
            if (newNode.advance()) {
                owner.steps.remove(baseLength);

                /* Also drop the first step if nothing is pending and it finishes too. */
                if (owner.pending.isEmpty() && newEdge.advance()) {
                    // This removes the last entry, which is the entry step only when nothing was
                    // added after it.
                    owner.steps.remove(owner.steps.size() - 1);

                    success = false;
                }
            }

            walker.next();
        }

        // An empty cursor returns true at once. Stopping because steps are pending returns false,
        // and so does ending on a node whose steps stayed in the list.
        return !walker.ok() && !success;
    }
}
