package app.view.port;

/**
 * Where an action works: a graph editor and the view that shows it.
 */
public interface ActionContext
{
    GraphEditor getGraph();

    /**
     * Called after an action changed the selection.
     */
    void afterSelect();

    void updateView();
}
