/*
 * Contract for routing edges over a layout graph, given its layers, the layout info and a port
 * assigner.
 */
package layout.samelayer;

import app.layout.orthogonal.LayoutGraph;

public interface EdgeRouter
{
    public void route(LayoutGraph graph, LayerList layers,
                      LayoutInfo layoutInfo, EdgePortAssigner assigner);
}
