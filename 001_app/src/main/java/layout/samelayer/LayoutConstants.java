package layout.samelayer;

import app.graph.Node;

/**
 * Data keys and shared values of the same-layer support. FLAG, EARLY_EXIT and TRACE steer branches
 * that are off on the normal path, so they are false.
 */
final class LayoutConstants
{
    static final boolean FLAG = false;
    static final boolean EARLY_EXIT = false;
    static final boolean TRACE = false;

    /** Graph-wide EdgeFilter (map value for the graph). */
    static final Object EDGE_FILTER_KEY = "SameLayer.EDGE_FILTER_KEY";
    /** Per node: whether it may join a chain (when chaining is filtered). */
    static final Object NODE_FLAG_KEY = "SameLayer.NODE_FLAG_KEY";
    /** Graph-wide LayerHook. */
    static final Object LAYER_HOOK_KEY = "SameLayer.LAYER_HOOK_KEY";
    /** Graph-wide StructureInfo. */
    static final Object SEGMENT_KEY = "SameLayer.SEGMENT_KEY";
    /** Present when the graph's bounds are to be computed from its elements. */
    static final Object BOUNDS_KEY = "SameLayer.BOUNDS_KEY";
    /** Graph-wide Spacing. */
    static final Object SPACING_DATA_KEY = "SameLayer.SPACING_DATA_KEY";

    private LayoutConstants()
    {
    }

    static double getThickness(EdgeInfo info)
    {
        return info.getThickness();
    }

    /** A node's cost in a pairing: its priority. */
    static double cost(Node n, NodeInfo info, LayoutInfo context)
    {
        return info.getPriority();
    }
}
