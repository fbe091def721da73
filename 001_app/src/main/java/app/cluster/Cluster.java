package app.cluster;

/**
 * A cluster of one level of ClusterState: the level graph's nodes in it, the original nodes it
 * covers, and its running sums.
 */
class Cluster
{
    private final app.graph.NodeList nodes = new app.graph.NodeList();
    private final app.graph.NodeList members = new app.graph.NodeList();
    private double degree;
    private double internalWeight;
    private double externalWeight;
    private boolean marked;

    Cluster(ClustererAccess access)
    {
    }

    void setNode(app.graph.Node node)
    {
        nodes.add(node);
    }

    void clearNode(app.graph.Node node)
    {
        nodes.remove(node);
    }

    static app.graph.NodeList nodes(Cluster cluster)
    {
        return cluster.nodes;
    }

    static app.graph.NodeList members(Cluster cluster)
    {
        return cluster.members;
    }

    static double degree(Cluster cluster)
    {
        return cluster.degree;
    }

    static void setDegree(Cluster cluster, double degree)
    {
        cluster.degree = degree;
    }

    static void addDegree(Cluster cluster, double degree)
    {
        cluster.degree += degree;
    }

    static double internalWeight(Cluster cluster)
    {
        return cluster.internalWeight;
    }

    static void setInternalWeight(Cluster cluster, double weight)
    {
        cluster.internalWeight = weight;
    }

    static void addInternalWeight(Cluster cluster, double weight)
    {
        cluster.internalWeight += weight;
    }

    static double externalWeight(Cluster cluster)
    {
        return cluster.externalWeight;
    }

    static void setExternalWeight(Cluster cluster, double weight)
    {
        cluster.externalWeight = weight;
    }

    static void addExternalWeight(Cluster cluster, double weight)
    {
        cluster.externalWeight += weight;
    }

    static boolean isMarked(Cluster cluster)
    {
        return cluster.marked;
    }

    static void setMarked(Cluster cluster, boolean marked)
    {
        cluster.marked = marked;
    }
}
