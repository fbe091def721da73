package app.cluster;

/**
 * Modularity clustering: runs ClusterState on a weighted graph.
 */
public class Clusterer
{
    private final long limit;
    private app.util.Counter counter;
    private double modularity;

    public Clusterer()
    {
        this(Long.MAX_VALUE);
    }

    /**
     * A run stops moving nodes once it has taken more than timeLimit milliseconds.
     */
    public Clusterer(long timeLimit)
    {
        limit = timeLimit;
    }

    /**
     * Gives each node of graph its cluster number (from 0) in labels and returns the number of
     * clusters. If links is not null, it gets each node's leaf of the cluster tree.
     */
    public int cluster(app.graph.GraphWrapper graph, app.graph.DataMap weights, app.graph.NodeMap labels, app.graph.NodeAction links)
    {
        ClusterState state = new ClusterState(this, graph, weights, null);
        ClusterState.runOptimize(state);
        modularity = ClusterState.getModularity(state);
        if (links != null) {
            ClusterState.applyLabels(state, graph, links);
        }
        return ClusterState.computeLabels(state, labels);
    }

    /**
     * The modularity of the last run's clusters.
     */
    public double getModularity()
    {
        return modularity;
    }

    static void setCounter(Clusterer clusterer, app.util.Counter counter)
    {
        clusterer.counter = counter;
    }

    static app.util.Counter getCounter(Clusterer clusterer)
    {
        return clusterer.counter;
    }

    static long getLimit(Clusterer clusterer)
    {
        return clusterer.limit;
    }
}
