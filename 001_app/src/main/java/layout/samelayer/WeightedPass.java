/*
 * Gives each node in a layer a cost relative to its right neighbor, which edgeCost later returns
 * for the left node. initialize builds the cost map and runs relax; release drops the map, so
 * edgeCost only works between those two calls. relax first maps edges along runs of type-1 nodes
 * to the edge at the run's real end node, one array per direction. It then walks each layer left
 * to right and compares compatible neighbors whose single in- or out-edge leads to the same real
 * end node. The cost is the horizontal distance between the two port points, plus both nodes'
 * layout costs when that distance is nonzero.
 */
package layout.samelayer;

import app.layout.orthogonal.LayoutGraph;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.Weights;
import app.util.WeightMaps;

/**
 * Assigns a cost to each node for its right neighbor in the same layer,
 * based on the distance between the ports of a shared end node.
 */
class WeightedPass implements PassStep {
    /**
     * Per-node cost, indexed by node; it is null outside the initialize–release window.
     */
    private Weights costs;
    /**
     * Set through setWeight; none of the costs here read it.
     */
    double weight;

    public WeightedPass() { }

    /**
     * Sets the weight of this stage.
     */
    public void setWeight(double w) { weight = w; }

    /**
     * Creates the cost map and computes the costs for all layers.
     */
    public void initialize(LayoutGraph graph, LayerList layers, LayoutInfo info) {
        // The array is sized by node count, so each node index of the graph has a slot.
        costs = WeightMaps.fromArray(new double[graph.nodeCount()]);
        relax(graph, layers, info, costs);
    }

    /**
     * Drops the cost map.
     */
    public void release(LayoutGraph graph, LayerList layers, LayoutInfo info) {
        // After this, edgeCost fails until initialize runs again.
        costs = null;
    }

    /**
     * Computes the costs of neighboring nodes in each layer.
     *
     * <p>Edges along chains of type-1 nodes are first mapped to the edge
     * at the chain's real end node. Then, for each pair of compatible
     * neighbors sharing the same source (or target) at the chain's end,
     * the distance between the port points is stored for the left node.</p>
     */
    private void relax(LayoutGraph graph, LayerList layers, LayoutInfo info, Weights weights) {
        boolean flag = LayoutConstants.FLAG;
        // forward maps an edge to the out-edge at the real node where its run of type-1 nodes
        // starts; backward maps it to the in-edge at the real node where the run ends. Both are
        // indexed by edge index.
        Edge[] forward = new Edge[graph.edgeCount()];
        Edge[] backward = new Edge[graph.edgeCount()];

        // Each edge first maps to itself, so edges not on a type-1 run keep their own entry.
        EdgeCursor ec = graph.edges();
        while (ec.ok()) {
            forward[ec.edge().index()] = ec.edge();
            backward[ec.edge().index()] = ec.edge();
            ec.next();
            if (flag) {
                break;
            }
        }

        // First pass over all layers: reset costs and fill the two edge maps.
        int offset = 0;
        layers:
        while (true) {
            int current = offset;
            int limit = layers.size();
            ListCell first = null;
            ListCell cell = null;
            Node node = null;
            int state;
            scan:
            while (true) {
                if (current < limit) {
                    first = layers.getLayer(offset).getNodes().firstCell();
                    if (flag) {
                        state = 1;
                        break;
                    }
                    cell = first;
                    while (cell != null) {
                        Node dst = (Node) cell.value();
                        // Every layered node starts at -1; nodes that never get a compatible right
                        // neighbor sharing an end, including the last node of each layer, keep -1.
                        weights.setDouble(dst, -1.0);
                        current = info.getNodeInfo(dst).getType();
                        limit = 1;
                        if (flag) {
                            continue scan;
                        }
                        // Only nodes whose type is not 1 act as the real ends of runs; type-1
                        // nodes are reached by walking from them.
                        if (current != limit) {
                            // Map incoming chain edges to the in-edge at this node.
                            Edge ein = dst.firstInEdge();
                            Node src;
                            while (true) {
                                if (ein != null) {
                                    src = ein.source();
                                    if (flag) {
                                        break;
                                    }
                                    Node next = src;
                                    while (true) {
                                        if (info.getNodeInfo(next).getType() == 1) {
                                            Edge chainEdge = next.firstInEdge();
                                            // Walking backward through type-1 nodes, each run edge
                                            // is mapped to ein, the in-edge at the real node dst.
                                            // For example, u→t1→t2→dst maps u→t1 and t1→t2 to
                                            // t2→dst.
                                            backward[chainEdge.index()] = ein;
                                            next = chainEdge.source();
                                            if (flag) {
                                                break;
                                            }
                                            if (!flag) {
                                                continue;
                                            }
                                        }
                                        ein = ein.nextInEdge();
                                        break;
                                    }
                                    if (!flag) {
                                        continue;
                                    }
                                }
                                // After the in-edges, the out-edges of the same node dst are
                                // walked.
                                src = dst;
                                break;
                            }

                            // Map outgoing chain edges to the out-edge at this node.
                            Edge eout = src.firstOutEdge();
                            while (eout != null) {
                                node = eout.target();
                                if (flag) {
                                    state = 2;
                                    break scan;
                                }
                                Node next = node;
                                while (true) {
                                    if (info.getNodeInfo(next).getType() == 1) {
                                        Edge chainEdge = next.firstOutEdge();
                                        // Walking forward through type-1 nodes, each run edge is
                                        // mapped to eout, the out-edge at dst where the run
                                        // starts.
                                        forward[chainEdge.index()] = eout;
                                        next = chainEdge.target();
                                        if (flag) {
                                            break;
                                        }
                                        if (!flag) {
                                            continue;
                                        }
                                    }
                                    eout = eout.nextOutEdge();
                                    break;
                                }
                                if (flag) {
                                    break;
                                }
                            }
                        }
                        cell = cell.next();
                        if (flag) {
                            break;
                        }
                    }
                    offset++;
                    if (!flag) {
                        continue layers;
                    }
                }
                // Second pass starts again at layer 0 in state 0, which loads the next layer.
                offset = 0;
                state = 0;
                break;
            }

            // Compare each node with its right neighbor, layer by layer.
            while (true) {
                int marker;
                dispatch:
                {
                    // State 0 checks the layer index, state 1 takes the layer's first node, and
                    // any other state compares neighbors across the layer; afterwards the next
                    // layer is loaded.
                    switch (state) {
                        case 0:
                            marker = offset;
                            break dispatch;
                        case 1:
                            // An empty layer is skipped by moving straight to the next layer
                            // index.
                            cell = first;
                            if (cell != null) {
                                node = (Node) cell.value();
                                state = 2;
                                continue;
                            }
                            break;
                        default:
                            {
                                Node left = node;
                                NodeInfo leftInfo = info.getNodeInfo(left);
                                // Each node is compared only with its immediate right neighbor,
                                // and the pair then slides one step right.
                                ListCell rightCell = cell.next();
                                do {
                                    if (rightCell == null) {
                                        break;
                                    }
                                    Node right = (Node) rightCell.value();
                                    NodeInfo rightInfo = info.getNodeInfo(right);
                                    // Both nodes must have a type in the accepted set; otherwise
                                    // the left node keeps its current cost.
                                    marker = areCompatible(rightInfo, leftInfo) ? 1 : 0;
                                    if (flag) {
                                        break dispatch;
                                    }
                                    if (marker != 0) {
                                        // The two layout costs are added only when the port
                                        // distance is positive, so nodes at the same x get exactly
                                        // 0.
                                        double pair = pairCost(left, leftInfo, info) + pairCost(right, rightInfo, info);
                                        int inSet = 0;
                                        if (right.inDegree() == 1 && left.inDegree() == 1) {
                                            Edge leftEdge = left.firstInEdge();
                                            Edge rightEdge = right.firstInEdge();
                                            // forward turns each in-edge into the out-edge at the
                                            // run's real start node, so two runs leaving the same
                                            // node are recognized even through type-1 nodes.
                                            Edge leftOrigin = forward[leftEdge.index()];
                                            Edge rightOrigin = forward[rightEdge.index()];
                                            // For example, source points at x 10 and 40 with
                                            // layout costs 2 and 3 give 30 + 5 = 35 for the left
                                            // node.
                                            if (leftOrigin.source() == rightOrigin.source()) {
                                                double diff = Math.abs(graph.getSourcePoint(leftOrigin).x
                                                        - graph.getSourcePoint(rightOrigin).x);
                                                if (diff > 0.0) {
                                                    diff += pair;
                                                }
                                                weights.setDouble(left, diff);
                                                inSet = 1;
                                            }
                                        }
                                        if (right.outDegree() == 1 && left.outDegree() == 1) {
                                            Edge leftEdge = left.firstOutEdge();
                                            Edge rightEdge = right.firstOutEdge();
                                            // backward turns each out-edge into the in-edge at the
                                            // run's real end node, and the target points are
                                            // compared the same way.
                                            Edge leftOrigin = backward[leftEdge.index()];
                                            Edge rightOrigin = backward[rightEdge.index()];
                                            if (leftOrigin.target() == rightOrigin.target()) {
                                                double diff = Math.abs(graph.getTargetPoint(leftOrigin).x
                                                        - graph.getTargetPoint(rightOrigin).x);
                                                if (diff > 0.0) {
                                                    diff += pair;
                                                }
                                                // When both the in-side and out-side match, the
                                                // larger of the two costs is kept.
                                                if (inSet != 0) {
                                                    double previous = weights.getDouble(left);
                                                    diff = Math.max(diff, previous);
                                                    if (diff > previous) {
                                                        weights.setDouble(left, diff);
                                                        if (flag) {
                                                            weights.setDouble(left, diff);
                                                        }
                                                    }
                                                } else {
                                                    weights.setDouble(left, diff);
                                                }
                                            }
                                        }
                                    }
                                    // The right node becomes the next left node, so every adjacent
                                    // pair in the layer is visited once.
                                    left = right;
                                    leftInfo = rightInfo;
                                    rightCell = rightCell.next();
                                } while (!flag);
                                break;
                            }
                    }
                    offset++;
                    if (flag) {
                        return;
                    }
                    state = 0;
                    continue;
                }
                // The pass ends once the layer index reaches the number of layers.
                if (marker >= layers.size()) {
                    return;
                }
                first = layers.getLayer(offset).getNodes().firstCell();
                state = 1;
            }
        }
    }

    /**
     * Returns the stored cost of the first node, or 0 if either node
     * is missing.
     */
    public double edgeCost(LayoutGraph graph, Layer layer, LayoutInfo info,
            Node left, Node right)  {
        // The right node does not affect the result; the cost was already stored for the left node
        // of each adjacent pair.
        if (left == null || right == null) return 0;
        return costs.getDouble(left);
    }

    /**
     * Determines whether both nodes are of a type that is taken into
     * account for the costs.
     */
    private boolean areCompatible(NodeInfo p, NodeInfo q) {
        // Types 1, 2, 3, 8 and 9 are accepted; any other type of either node makes the pair
        // incompatible.
        switch (p.getType()) {
        case 1: case 2: case 3: case 8: case 9:
            break;
        default:
            return false;
        }

        switch (q.getType()) {
        case 1: case 2: case 3: case 8: case 9:
            break;
        default:
            return false;
        }

        return true;
    }

    /**
     * Returns the layout cost of a node.
     */
    private static double pairCost(Node t, NodeInfo info,
                                   LayoutInfo ctx) {
        // Delegates to LayoutConstants.cost with the node and its info.
        return LayoutConstants.cost(t, info, ctx);
    }
}
