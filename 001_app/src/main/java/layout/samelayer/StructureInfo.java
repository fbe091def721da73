package layout.samelayer;

import app.graph.NodeList;

/**
 * The structure nodes of a layout (such as group borders), whose slots may be adjusted when it is
 * enabled.
 */
class StructureInfo
{
    private final boolean enabled;
    private final NodeList nodes;

    StructureInfo(boolean enabled, NodeList nodes)
    {
        this.enabled = enabled;
        this.nodes = nodes;
    }

    boolean isEnabled() { return enabled; }
    NodeList structureNodes() { return nodes; }
}
