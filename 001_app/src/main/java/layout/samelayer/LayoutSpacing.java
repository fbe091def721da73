package layout.samelayer;

import app.graph.DataMap;
import app.graph.Node;
import app.layout.orthogonal.LayoutGraph;

/**
 * The spacing of a layered layout and its grid: with a unit above 0, coordinates snap to multiples
 * of it. A node's spacing mode comes from the graph's data under MODE_KEY when modes are enabled.
 */
class LayoutSpacing
{
    static final Object MODE_KEY = "LayoutSpacing.MODE_KEY";

    private final double spacing;
    private final double unit;
    private final boolean modeEnabled;

    LayoutSpacing(double spacing, double unit, boolean modeEnabled)
    {
        this.spacing = spacing;
        this.unit = unit;
        this.modeEnabled = modeEnabled;
    }

    double getSpacing() { return spacing; }
    double getUnit() { return unit; }
    boolean isSnapping() { return unit > 0; }
    boolean isModeEnabled() { return modeEnabled; }

    int getMode(Node n, LayoutGraph graph)
    {
        DataMap modes = graph.getDataMap(MODE_KEY);
        return modes == null ? 0 : modes.getInt(n);
    }

    double roundUp(double v)
    {
        return isSnapping() ? Math.ceil(v / unit) * unit : v;
    }

    double roundDown(double v)
    {
        return isSnapping() ? Math.floor(v / unit) * unit : v;
    }
}
