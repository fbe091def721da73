package app.cluster;

/**
 * Some nodes of a graph, which the applicability rules judge.
 */
public class Component
{
    private final app.graph.GraphWrapper graph;
    private final app.graph.NodeList nodes;

    /**
     * All nodes of graph.
     */
    public Component(app.graph.GraphWrapper graph)
    {
        this(graph, new app.graph.NodeList(graph.nodes()));
    }

    public Component(app.graph.GraphWrapper graph, app.graph.NodeList nodes)
    {
        this.graph = graph;
        this.nodes = nodes;
    }

    public app.graph.GraphWrapper graph()
    {
        return graph;
    }

    public app.graph.NodeList nodes()
    {
        return nodes;
    }

    public int nodeCount()
    {
        return nodes.size();
    }

    public boolean isEmpty()
    {
        return nodes.isEmpty();
    }
}
