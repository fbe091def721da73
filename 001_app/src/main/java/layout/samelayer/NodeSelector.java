/*
 * Chooses the port constraint for one end of an edge. It reads the existing constraint and the
 * anchor at that end, then gathers candidate records from the edge info or, failing that, from the
 * end node's CandidateSet in the resolver's lookup. Candidates are filtered for compatibility with
 * the constraint, and when no constraint is set they may be ordered by a shared sorted counter
 * list. The cheapest remaining record is turned into a constraint by SlotResolver. Each pick
 * decrements that record's counter, so the state carries across calls and the order in which ends
 * are selected changes the results.
 */
package layout.samelayer;

import diagram.geom.PointD;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;
import app.graph.PathList;
import app.layout.CandidateEntry;
import app.layout.CandidateSet;
import app.layout.orthogonal.EdgeRecord;
import app.layout.orthogonal.LayoutGraph;
import app.layout.orthogonal.PortConstraint;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

///根据一定优先级规则,为边的端点选取端口约束
class NodeSelector
{

    private final SlotResolver resolver;

    // sorted
    private final PathList candidates;

    /**
     * Maps each record to its counter. With duplicate records the later counter wins here, while
     * both counters stay in the list.
     */
    private final HashMap countByRecord;

    /**
     * With no iterator the list and the map stay empty, so filterCandidates returns its input
     * unchanged and pickBest never limits a record.
     */
    public NodeSelector(final SlotResolver resolver)
    {
        this(resolver, null);
    }

    private NodeSelector(final SlotResolver resolver, Iterator candidateIt)
    {
        boolean earlyExit = LayoutConstants.EARLY_EXIT;

        this.resolver = resolver;
        // Holds CandidateCounter objects sorted once by CounterComparator. Counters leave the list
        // when their count drops to zero or below, so the list only shrinks.
        candidates = new PathList();
        countByRecord = new HashMap();

        if (candidateIt != null)
        {
            while (candidateIt.hasNext())
            {
                CandidateEntry entry = (CandidateEntry) candidateIt.next();
                CandidateCounter counter = new CandidateCounter(entry, null);
                candidates.add(counter);
                countByRecord.put(entry.getRecord(), counter);
                if (earlyExit) return;
            }
            candidates.sort(new CounterComparator(null));
        }

    }

    NodeSelector(final SlotResolver resolver, Iterator candidateIt, NodeSelectorMarker marker)
    {
        this(resolver, candidateIt);
    }

    //为边的一端选择端口约束
    private PortConstraint selectPortConstraint(Edge edge, boolean atTarget, LayoutGraph layout)
    {
        PortConstraint constraint = getPortConstraintOf(edge, atTarget);
        PointD p = atTarget ? layout.getTargetAnchor(edge) : layout.getSourceAnchor(edge);
        Collection candidates = getCandidates(edge, atTarget);
        //没有候选时，返回原始的约束
        if (candidates == null || candidates.isEmpty())
        {
            return constraint;
        }
        // 提取与原始约束相容的候选(若未指定约束,则为全部)
        Collection feasible = filterCompatible(candidates, constraint, p);
        // Candidates exist but none matches the constraint, so the original constraint is kept.
        if (feasible.isEmpty())
        {
            if (constraint != null)
            {
                return constraint;
            }

            PortConstraint fromLayer = selectFromLayer(candidates, layout, edge, atTarget);
            if (fromLayer != null)
            {
                return fromLayer;
            }
            //否则:选择最优的元素
            EdgeRecord best = pickBest(feasible);
            return SlotResolver.delegateCreate(resolver, layout, edge, best, atTarget);
        }
        else
        {
            PortConstraint fromLayer = null;
            // Only an end without a constraint consults the sorted counter order. With a
            // constraint, or when that order yields nothing, the cheapest compatible record is
            // picked directly.
            if (constraint == null)
            {
                fromLayer = selectFromLayer(candidates, layout, edge, atTarget);
            }
            if (fromLayer != null)
            {
                return fromLayer;
            }
            //否则:选择最优的元素
            EdgeRecord best = pickBest(feasible);
            return SlotResolver.delegateCreate(resolver, layout, edge, best, atTarget);
        }
    }

    //按已排序的候选顺序选取最佳候选并据此创建端口约束
    private PortConstraint selectFromLayer(Collection candidates, LayoutGraph layout, Edge edge, boolean atTarget)
    {
        // Applies only when the resolver reports it can handle this end; otherwise the null result
        // tells the caller to fall back.
        if (SlotResolver.delegateHas(resolver, edge, atTarget))
        {
            Collection feasible = filterCandidates(candidates);
            EdgeRecord best = pickBest(feasible);
            if (best != null)
            {
                return SlotResolver.delegateCreate(resolver, layout, edge, best, atTarget);
            }
        }
        return null;
    }

    //过滤掉与给定约束不相容的候选
    private Collection filterCompatible(Collection candidates, PortConstraint constraint, PointD p)
    {
        boolean earlyExit = LayoutConstants.EARLY_EXIT;
        Collection feasible = new ArrayList();
        Iterator cIt = candidates.iterator();
        while (cIt.hasNext())
        {
            EdgeRecord current = (EdgeRecord) cIt.next();
            //约束为null或候选与约束相容时保留
            boolean compatible = (constraint == null) || isCompatible(current, constraint, p);
            if (compatible)
            {
                feasible.add(current);
                if (earlyExit)
                {
                    return feasible;
                }
            }
        }
        return feasible;
    }

    //按已排序的候选顺序返回给定集合中的候选(没有已排序候选时返回原集合)
    private Collection filterCandidates(Collection feasible)
    {
        boolean earlyExit = LayoutConstants.EARLY_EXIT;
        ArrayList result = new ArrayList();
        if (candidates.isEmpty())
        {
            return feasible;
        }
        // The result follows the sorted counter order and drops records that have no counter; for
        // example, counters [B, A] with the input {A, B, C} give [B, A].
        HashSet wanted = new HashSet(feasible);
        Iterator iter = candidates.iterator();
        while (iter.hasNext())
        {
            CandidateCounter counter = (CandidateCounter) iter.next();
            EdgeRecord r = CandidateCounter.recordOf(counter);
            if (!wanted.contains(r))
            {
                continue;
            }
            result.add(r);

            if (earlyExit) break;
        }
        return result;
    }

    private boolean isCompatible(EdgeRecord current, PortConstraint constraint, PointD p)
    {
        int side = current.getDirection(SlotResolver.getKind(resolver));
        double x = current.isFixed() ? current.getXOffset(SlotResolver.getKind(resolver), SlotResolver.getIndex(resolver)) : 0.0;
        double y = current.isFixed() ? current.getYOffset(SlotResolver.getKind(resolver), SlotResolver.getIndex(resolver)) : 0.0;
        // A record is compatible when two tests pass. First, the constraint is weak, or the record
        // is fixed and its offsets equal the anchor exactly. Second, the constraint allows any
        // side, or its side equals the record's direction. For example, a strong constraint on
        // side 1 accepts a fixed record with direction 1 and offset (3,0) only if the anchor is
        // (3,0).
        return (!constraint.isStrong() || current.isFixed() && x == p.x && y == p.y) && (constraint.isAtAnySide() || side == constraint.getSide());
    }

    private EdgeRecord pickBest(Collection candidates)
    {
        boolean earlyExit = LayoutConstants.EARLY_EXIT;
        // Costs are negated, so the largest value means the smallest cost. A record whose cost is
        // Double.MAX_VALUE never beats this starting value, and with no eligible record the result
        // is null.
        double bestCost = - Double.MAX_VALUE;
        EdgeRecord currBest = null;

        Iterator cIt = candidates.iterator();

        CandidateCounter value = null;
        boolean stoppedEarly = false;
        //选择cost最小的可用候选
        while (cIt.hasNext())
        {
            EdgeRecord current = (EdgeRecord) cIt.next();
            value = (CandidateCounter) countByRecord.get(current);
            if (earlyExit)
            {
                stoppedEarly = true;
                break;
            }
            // Records whose counter is used up are skipped; records without a counter are always
            // eligible.
            if (value != null && value.count <= 0)
            {
                continue;
            }
            double cost = - current.getCost();
            // The strict comparison keeps the first of equal costs: costs 5, 2, 2 select the first
            // record with cost 2.
            if (cost > bestCost)
            {
                bestCost = cost;
                currBest = current;
            }
        }

        if (!stoppedEarly)
        {
            value = (CandidateCounter) countByRecord.get(currBest);
        }
        if (value != null)
        {
            // Consumes one use of the chosen record; once the count reaches zero its counter
            // leaves the sorted list and later picks skip it. When currBest is null, no counter is
            // found unless a null record was registered.
            value.count--;
            if (value.count <= 0)
            {
                this.candidates.remove(value);
            }
        }
        return currBest;
    }

    //获取边一端的候选集合
    private Collection getCandidates(Edge edge, boolean atTarget)
    {
        boolean earlyExit = LayoutConstants.EARLY_EXIT;
        //根据边获取对应的信息
        EdgeInfo edgeInfo = SlotResolver.getContext(resolver).getEdgeInfo(edge);
        Collection candidates = atTarget ? edgeInfo.getTargetCandidates() : edgeInfo.getSourceCandidates();

        //没有候选时, 从对应节点的候选集合中获取
        if (candidates == null || candidates.isEmpty())
        {
            CandidateSet candidateSet = lookupNodeInfo(atTarget ? edge.target() : edge.source(), SlotResolver.getLookup(resolver));
            if (candidateSet != null)
            {
                // Node-level entries are copied into a new list as their records, so callers get
                // EdgeRecords in both cases. If neither level has candidates, null or the empty
                // edge-level collection is returned.
                candidates = new ArrayList();

                Iterator iter = candidateSet.entries();
                while (iter.hasNext())
                {
                    CandidateEntry entry = (CandidateEntry) iter.next();
                    if (earlyExit)
                        return candidates;
                    candidates.add(entry.getRecord());
                }
            }
        }
        return candidates;
    }

    //在映射表中查找节点对应的候选集合
    private CandidateSet lookupNodeInfo(Node node, DataMap cTable)
    {
        // Without a lookup map there are no node-level candidates.
        if (cTable != null)
        {
            return (CandidateSet) cTable.get(node);
        }
        return null;
    }

    //获取边对应一端上的端口约束
    private PortConstraint getPortConstraintOf(Edge edge, boolean atTarget)
    {
        return atTarget ? SlotResolver.getContext(resolver).getEdgeInfo(edge).getTargetConstraint() : SlotResolver.getContext(resolver).getEdgeInfo(edge).getSourceConstraint();
    }

    /**
     * atTarget true selects the target end, false the source end.
     */
    static PortConstraint select(NodeSelector nodeSelector, Edge edge, boolean atTarget, LayoutGraph graph)
    {
        return nodeSelector.selectPortConstraint(edge, atTarget, graph);
    }
}
