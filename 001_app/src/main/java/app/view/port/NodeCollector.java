package app.view.port;

import java.util.ArrayList;

/**
 * Visitor that appends each visited node to a render order list.
 */
class NodeCollector implements r.F.traversal.NodeVisitor {
    /**
     * Nodes in the order they were visited.
     */
    private final ArrayList renderOrder;

    /**
     * Owner of the constructing instance.
     */
    private final RenderPass owner;

    /**
     * Create with target list.
     */
    NodeCollector(RenderPass owner, ArrayList renderOrder) {
        this.owner = owner;
        this.renderOrder = renderOrder;
    }

    /**
     * Append the visited node.
     */
    public void visitNode(app.graph.Node n) {
        // Nothing is filtered, so a node visited twice appears twice. The list is the one passed
        // in, so the caller sees the additions.
        this.renderOrder.add(n);
    }
}
