package layout.samelayer;

import app.layout.orthogonal.LayoutGraph;

/**
 * Follows a layout run: whether one is going on, and whether the last one was cut short.
 */
class LayoutRunner
{
    private boolean running, aborted;

    void begin(LayoutGraph graph)
    {
        running = true;
    }

    void finish(LayoutGraph graph, boolean aborted)
    {
        running = false;
        this.aborted = aborted;
    }
}
