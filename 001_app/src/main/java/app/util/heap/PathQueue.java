package app.util.heap;

import java.util.TreeSet;

/**
 * Priority queue of a graph's nodes by a double key; the smallest key comes out first, ties by node
 * index.
 */
public class PathQueue
{
    private final double[] keys;
    private final TreeSet queue;

    public PathQueue(app.graph.GraphWrapper graph)
    {
        keys = new double[graph.nodeCount()];
        queue = new TreeSet((a, b) -> {
            app.graph.Node n = (app.graph.Node) a, m = (app.graph.Node) b;
            int c = Double.compare(keys[n.index()], keys[m.index()]);
            return c != 0 ? c : Integer.compare(n.index(), m.index());
        });
    }

    public void offer(app.graph.Node node, double key)
    {
        queue.remove(node);
        keys[node.index()] = key;
        queue.add(node);
    }

    /**
     * Lowers the key of a queued node.
     */
    public void decrease(app.graph.Node node, double key)
    {
        if (queue.remove(node)) {
            keys[node.index()] = key;
            queue.add(node);
        }
    }

    public app.graph.Node poll()
    {
        return (app.graph.Node) queue.pollFirst();
    }

    public boolean isEmpty()
    {
        return queue.isEmpty();
    }
}
