package app.cluster;

/**
 * Lets a long run on a graph see that it was asked to stop: by interrupting its thread.
 */
class GraphLayoutHelper
{
    private final Thread thread = Thread.currentThread();

    private GraphLayoutHelper()
    {
    }

    static GraphLayoutHelper create(app.graph.GraphWrapper graph)
    {
        return new GraphLayoutHelper();
    }

    boolean isStopped()
    {
        return thread.isInterrupted();
    }
}
