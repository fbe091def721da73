/*
 * Chooses the port constraint for one end of an edge. It builds a NodeSelector for the node at
 * that end and lets NodeSelector.select do the work, calling back into createResult and hasEntries
 * through the static delegate methods. resolveBoth checks each end with needsResolve and resolves
 * only ends whose node is not of type 15. createResult turns an EdgeRecord's side into a rotation
 * count using pickBits and maps that count to a constraint byte. For strong records, it also sets
 * the anchor point for that end on the graph. The boolean which means the source end here and the
 * opposite in NodeSelector, so each crossing negates it.
 */
package layout.samelayer;

import app.layout.EdgeEntry;
import app.layout.orthogonal.EdgeRecord;
import app.layout.orthogonal.LayoutGraph;
import app.layout.orthogonal.PortConstraint;
import java.util.Collection;
import diagram.geom.PointD;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;

/**
 * Instances are immutable; all four fields are set once in the constructor.
 */
class SlotResolver implements LayerOrdering {
    /**
     * Passed to EdgeRecord.getSide, getX and getY to pick which recorded side and coordinates to
     * use.
     */
    private final byte kind;
    private final int index;
    /**
     * Source of the node and edge info used by every check here.
     */
    private final LayoutInfo context;
    /**
     * Optional node-to-EdgeEntry map; a mapped node makes needsResolve true and gives its selector
     * a fixed port set.
     */
    private final DataMap lookup;

    public SlotResolver(byte kind, int index, LayoutInfo context, DataMap lookup) {
        this.kind = kind;
        this.index = index;
        this.context = context;
        this.lookup = lookup;
    }

    /**
     * which true resolves the source end, false the target end; a null result is returned without
     * notifying the listener.
     */
    public PortConstraint resolve(Edge e, LayoutGraph g, EdgePortAssigner listener,
                                  boolean which) {
        NodeSelector sel;
        if (which) {
            sel = buildTarget(e.source());
        } else {
            sel = buildTarget(e.target());
        }

        // resolveWith negates which, because NodeSelector takes true for the target end.
        PortConstraint result = resolveWith(e, g, sel, which);
        // notify the assigner of the chosen constraint
        if (result != null && listener != null) {
            listener.portAssigned(e, which, result);
        }
        return result;
    }

    public PortConstraint resolveWithoutListener(Edge e, LayoutGraph g,
                                                 boolean which) {
        return resolve(e, g, (EdgePortAssigner) null, which);
    }

    /**
     * Reads the candidate collection for the requested end; null and empty both count as no
     * entries.
     */
    private boolean hasEntries(Edge e, boolean which) {
        EdgeInfo eInfo = context.getEdgeInfo(e);
        Collection c;

        if (which) {
            c = eInfo.getSourceCandidates();
        } else {
            c = eInfo.getTargetCandidates();
        }
        if (c != null && !c.isEmpty()) return true;
        return false;
    }

    private boolean isMapped(Node n) {
        if (lookup != null && lookup.get(n) != null) { return true; }
        return false;
    }

    /**
     * An end needs resolving when it has candidates or its own node has a lookup entry. Type-15
     * nodes are not replaced by their owner here, unlike in buildTarget.
     */
    public boolean needsResolve(Edge e, boolean which) {
        if (hasEntries(e, which) || isMapped(which ? e.source() : e.target())) { return true; }
        return false;
    }

    /** Resolves each end of the edge whose node is not of type 15 and needs resolving. */
    public void resolveBoth(Edge e, LayoutGraph g, EdgePortAssigner assigner) {
        // The source end is handled before the target end, so an assigner sees the source
        // assignment first.
        if (context.getNodeInfo(e.source()).getType() != 15) {
            if (needsResolve(e, true)) {
                resolve(e, g, assigner, true);
            }
        }
        if (context.getNodeInfo(e.target()).getType() != 15) {
            if (needsResolve(e, false)) {
                resolve(e, g, assigner, false);
            }
        }
    }

    private NodeSelector buildTarget(Node n) {
        NodeInfo nInfo = context.getNodeInfo(n);
        // A type-15 node is replaced by its owner, and the owner's lookup entry decides the port
        // set.
        if (nInfo.getType() == 15) {
            n = nInfo.getOwner();
        }

        // Uses the entry's ports when the node is mapped; otherwise falls back to a selector with
        // no fixed ports.
        if (lookup != null) {
            EdgeEntry ei = (EdgeEntry) lookup.get(n);
            if (ei != null) {
                return new NodeSelector(this, ei.getPorts(), null);
            }
        }

        return new NodeSelector(this);
    }

    /**
     * Maps the record's side and the requested side to rotation steps and
     * returns their difference modulo 4.
     */
    final int pickBits(int which0, int which90, int which180, int which270,
                          int whichLeft, int whichRight, EdgeRecord record) {
        boolean flag = LayoutConstants.FLAG;
        int sideSteps = 0;
        // Maps the record's side code: 16 becomes which90, 32 becomes which180, 64 becomes
        // whichLeft, 128 becomes which270 and 255 becomes whichRight. Any other code is kept as it
        // is.
        int side = record.getSide(kind);

        sideMapped:
        {
            side64:
            {
                side128:
                {
                    side16:
                    {
                        switch (side) {
                        case 16:
                            break side16;
                        case 32:
                            break;
                        case 64:
                            break side64;
                        case 128:
                            break side128;
                        case 255:
                            side = whichRight;
                            if (flag) {
                                break;
                            }
                            break sideMapped;
                        default:
                            break sideMapped;
                        }
                        side = which180;
                        if (!flag) {
                            break sideMapped;
                        }
                    }
                    side = which90;
                    if (!flag) {
                        break sideMapped;
                    }
                }
                side = which270;
                if (!flag) {
                    break sideMapped;
                }
            }
            side = whichLeft;
        }

        sideRotated:
        {
            sideThree:
            {
                sideTwo:
                {
                    // Turns the mapped code into steps: 1 gives 0, 4 gives 1, 2 gives 2 and 8
                    // gives 3. Every other code also gives 0.
                    switch (side) {
                    case 1:
                        sideSteps = 0;
                        if (flag) {
                            break;
                        }
                        break sideRotated;
                    case 2:
                        break sideTwo;
                    case 4:
                        break;
                    case 8:
                        break sideThree;
                    default:
                        break sideRotated;
                    }
                    sideSteps = 1;
                    if (!flag) {
                        break sideRotated;
                    }
                }
                sideSteps = 2;
                if (!flag) {
                    break sideRotated;
                }
            }
            sideSteps = 3;
        }

        int requestSteps = 0;
        // The request is which0, remapped through the same code table as the side and then turned
        // into steps the same way.
        int request = which0;

        requestMapped:
        {
            request64:
            {
                request128:
                {
                    request16:
                    {
                        switch (request) {
                        case 16:
                            break request16;
                        case 32:
                            break;
                        case 64:
                            break request64;
                        case 128:
                            break request128;
                        case 255:
                            request = whichRight;
                            if (flag) {
                                break;
                            }
                            break requestMapped;
                        default:
                            break requestMapped;
                        }
                        request = which180;
                        if (!flag) {
                            break requestMapped;
                        }
                    }
                    request = which90;
                    if (!flag) {
                        break requestMapped;
                    }
                }
                request = which270;
                if (!flag) {
                    break requestMapped;
                }
            }
            request = whichLeft;
        }

        requestRotated:
        {
            requestThree:
            {
                requestTwo:
                {
                    switch (request) {
                    case 1:
                        requestSteps = 0;
                        if (flag) {
                            break;
                        }
                        break requestRotated;
                    case 2:
                        break requestTwo;
                    case 4:
                        break;
                    case 8:
                        break requestThree;
                    default:
                        break requestRotated;
                    }
                    requestSteps = 1;
                    if (!flag) {
                        break requestRotated;
                    }
                }
                requestSteps = 2;
                if (!flag) {
                    break requestRotated;
                }
            }
            requestSteps = 3;
        }

        // Gives the difference modulo 4 in the range 0 to 3. For example, side steps 1 and request
        // steps 3 give 1 + 4 - 3 = 2.
        if (sideSteps < requestSteps) sideSteps += 4;
        return sideSteps - requestSteps;
    }

    /**
     * Exposes pickBits unchanged.
     */
    public int rank(int which0, int which90, int which180, int which270, int whichLeft, int whichRight,
                    EdgeRecord record) {
        return pickBits(which0, which90, which180, which270, whichLeft, whichRight, record);
    }

    /**
     * Bridges the source-means-true convention used here to NodeSelector's target-means-true
     * convention.
     */
    private PortConstraint resolveWith(Edge e, LayoutGraph g,
            NodeSelector chooser, boolean which) {
        // NodeSelector takes true for the target end
        return NodeSelector.select(chooser, e, !which, g);
    }

    private PortConstraint createResult(LayoutGraph g, Edge e,
                                  EdgeRecord conn, boolean which) {
        int maxRotate;

        if (which) {
            // The request here is 1, so its steps are 0 and the result is just the side's steps.
            // Side 16 maps to 2 and gives 2 steps, 32 maps to 1 and gives 0, 64 gives 1, 128 gives
            // 3, and 255 maps to 2 and gives 2.
            maxRotate = pickBits(1, 2, 1, 8, 4, 2, conn);
        } else {
            // For the target end, side 16 maps to 1 and gives 0 steps, 32 maps to 2 and gives 2,
            // 64 gives 1, 128 gives 3, and 255 maps to 1 and gives 0.
            maxRotate = pickBits(1, 1, 2, 8, 4, 1, conn);
        }

        // Only strong records set an anchor; the point comes from the record's coordinates for
        // this kind and index.
        if (conn.isStrong()) {
            PointD pt = new PointD(conn.getX(kind, this.index),
                    conn.getY(kind, this.index));

            if (which) {
                g.setSourceAnchor(e, pt);
                if (LayoutConstants.FLAG) {
                    g.setTargetAnchor(e, pt);
                }
            } else {
                g.setTargetAnchor(e, pt);
            }
        }

        PortConstraint result;
        // Steps become a constraint byte: 0 gives 1, 1 gives 4, 2 gives 2 and 3 gives 8. For
        // example, a source-end record with side 32 gives 0 steps and byte 1, strong if the record
        // is strong.
        switch (maxRotate) {
        case 1: result = PortConstraint.create((byte) 4, conn.isStrong()); break;
        case 2: result = PortConstraint.create((byte) 2, conn.isStrong()); break;
        case 3: result = PortConstraint.create((byte) 8, conn.isStrong()); break;
        default:
            result = PortConstraint.create((byte) 1, conn.isStrong());
        }
        return result;
    }

    /** For NodeSelector: atTarget true means the target end. */
    static PortConstraint delegateCreate(SlotResolver resolver, LayoutGraph graph, Edge edge,
                                         EdgeRecord record, boolean atTarget) {
        // Negates atTarget so createResult gets true for the source end.
        return resolver.createResult(graph, edge, record, !atTarget);
    }

    /**
     * Same negation as delegateCreate: asking for the target end reads the target candidates.
     */
    static boolean delegateHas(SlotResolver resolver, Edge edge, boolean atTarget) {
        return resolver.hasEntries(edge, !atTarget);
    }

    /**
     * Field accessors for NodeSelector, which receives the resolver as an argument.
     */
    static LayoutInfo getContext(SlotResolver resolver) { return resolver.context; }

    static byte getKind(SlotResolver resolver) { return resolver.kind; }

    static int getIndex(SlotResolver resolver) { return resolver.index; }

    static DataMap getLookup(SlotResolver resolver) { return resolver.lookup; }
}
