package app.cluster;

/**
 * Disjoint sets of a graph's nodes, each node alone at first.
 */
class UnionFind
{
    private final int[] parent;

    UnionFind(app.graph.GraphWrapper graph)
    {
        parent = new int[graph.nodeCount()];
        for (int i = 0; i < parent.length; i++) {
            parent[i] = i;
        }
    }

    private int find(int i)
    {
        while (parent[i] != i) {
            parent[i] = parent[parent[i]];
            i = parent[i];
        }
        return i;
    }

    boolean connected(app.graph.Node a, app.graph.Node b)
    {
        return find(a.index()) == find(b.index());
    }

    void union(app.graph.Node a, app.graph.Node b)
    {
        parent[find(a.index())] = find(b.index());
    }
}
