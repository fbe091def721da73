package app.graph;

/**
 * A directed edge of a GraphWrapper. Its index is its position in the graph, from 0 on without gaps.
 */
public class Edge
{
    final Node source, target;
    int index;
    Edge prevOut, nextOut, prevIn, nextIn;

    Edge(Node source, Node target, int index)
    {
        this.source = source;
        this.target = target;
        this.index = index;
    }

    public int index()
    {
        return index;
    }

    public GraphWrapper graph()
    {
        return source.graph;
    }

    public GraphWrapper getGraph()
    {
        return source.graph;
    }

    public Node source()
    {
        return source;
    }

    public Node target()
    {
        return target;
    }

    public Node getSource()
    {
        return source;
    }

    public Node getTarget()
    {
        return target;
    }

    public Node getSourceNode()
    {
        return source;
    }

    public Node getTargetNode()
    {
        return target;
    }

    /**
     * The other end seen from node; for a self-loop, node itself.
     */
    public Node opposite(Node node)
    {
        return node == source ? target : source;
    }

    public Node other(Node node)
    {
        return opposite(node);
    }

    /**
     * A self-loop: both of its halves lie at one node, so each end holds half of it.
     */
    public boolean isHalf()
    {
        return source == target;
    }

    /**
     * Whether the edge runs against the direction of its graph's layout.
     */
    public boolean isReversed()
    {
        return graph().isReversed(this);
    }

    /**
     * A self-loop can be routed around its one node.
     */
    public boolean isRoutable()
    {
        return source == target;
    }

    public Object getSourcePort()
    {
        return graph().getSourcePort(this);
    }

    public Edge nextOutEdge()
    {
        return nextOut;
    }

    public Edge nextInEdge()
    {
        return nextIn;
    }

    public Edge nextAdjacent()
    {
        return nextOut;
    }

    public Edge nextIncoming()
    {
        return nextIn;
    }

    public String toString()
    {
        return "e" + index + "(" + source + "," + target + ")";
    }
}
