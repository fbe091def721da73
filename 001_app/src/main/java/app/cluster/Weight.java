package app.cluster;

/**
 * Accepts a component whose graph has a non-zero edge weight.
 */
class Weight implements Rule
{
    Weight(RulesAccess access)
    {
    }

    public boolean accepts(Component component)
    {
        app.graph.GraphWrapper graph = component.graph();
        return !ValidationRules.checkGraph(graph, graph.getDataMap(Attr.WEIGHT));
    }
}
