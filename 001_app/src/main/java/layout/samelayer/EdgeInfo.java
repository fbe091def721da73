package layout.samelayer;

import app.graph.Edge;
import app.layout.orthogonal.PortConstraint;
import java.util.Collection;

/**
 * What the layered layout knows about an edge: the constraints and candidate records of its ends,
 * its type (4 for bus edges), the edge it stands for (its reference), its port distances and
 * thickness, and whether it is routed and runs left to right.
 */
public class EdgeInfo
{
    PortConstraint sourceConstraint, targetConstraint;
    Collection sourceCandidates, targetCandidates;
    byte type;
    Edge reference;
    PortDistances distances;
    boolean routed, leftToRight = true;
    double thickness, weight;
    Object sourceValue, targetValue, sourceCache, targetCache;

    PortConstraint getSourceConstraint() { return sourceConstraint; }
    PortConstraint getTargetConstraint() { return targetConstraint; }
    PortConstraint getSourcePortConstraint() { return sourceConstraint; }
    PortConstraint getTargetPortConstraint() { return targetConstraint; }
    Collection getSourceCandidates() { return sourceCandidates; }
    Collection getTargetCandidates() { return targetCandidates; }
    byte getType() { return type; }
    public Edge getReference() { return reference; }
    PortDistances getPortDistances() { return distances; }
    PortDistances distances() { return distances; }
    boolean isRouted() { return routed; }
    boolean isLeftToRight() { return leftToRight; }
    void setLeftToRight(boolean leftToRight) { this.leftToRight = leftToRight; }
    double getThickness() { return thickness; }
    double width() { return thickness; }
    double getWeight() { return weight; }
    Object sourceValue() { return sourceValue; }
    Object targetValue() { return targetValue; }
    Object sourceCache() { return sourceCache; }
    Object targetCache() { return targetCache; }
}
