package app.view.port;

import java.util.ArrayList;

import app.view.port.model.GraphModel;

/**
 * Orders the nodes of a graph for painting: each group node before the nodes inside it.
 */
class RenderPass
{
    private final GraphModel graph;

    RenderPass(GraphModel graph)
    {
        this.graph = graph;
    }

    ArrayList renderOrder()
    {
        ArrayList order = new ArrayList();
        new HierarchyWalker(graph, null, new NodeCollector(this, order)).walk();
        return order;
    }
}
