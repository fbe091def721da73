package app.view.port;

import app.graph.Node;

/**
 * Visits a node inside group and, for a group node, walks the nodes inside it.
 */
final class ChildTraversal implements TraversalStep
{
    private final HierarchyWalker walker;
    private final Node node;
    private boolean visited;

    ChildTraversal(HierarchyWalker walker, Node group, Node node)
    {
        this.walker = walker;
        this.node = node;
    }

    public boolean advance()
    {
        if (visited) {
            // what this step pushed is done
            return true;
        }
        visited = true;
        walker.visited.set(node.index());
        walker.visit(node);
        if (!walker.graph.isGroupNode(node)) {
            return true;
        }
        GroupChildrenIterator children = new GroupChildrenIterator(walker, node);
        int index = walker.stack.size();
        walker.stack.add(children);
        if (!children.advance()) {
            return false;
        }
        walker.stack.remove(index);
        return true;
    }
}
