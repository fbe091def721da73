package app.cluster;

/**
 * Accepts a component each of whose nodes has an edge.
 */
class Cover implements Rule
{
    Cover(RulesAccess access)
    {
    }

    public boolean accepts(Component component)
    {
        for (app.graph.NodeCursor c = component.nodes().cursor(); c.ok(); c.next()) {
            if (c.node().degree() == 0) {
                return false;
            }
        }
        return true;
    }
}
