/*
 * Orders the nodes of a layer by their records. Each node is looked up in nodeMap and a
 * CandidateEntry is unwrapped to its record. Records are then compared by the rank the
 * LayerOrdering gives them, with ties passed to the base class's compareTie.
 */
package layout.samelayer;

import app.graph.DataMap;
import app.graph.Node;
import app.layout.CandidateEntry;
import app.layout.orthogonal.EdgeRecord;
import app.util.Comparisons;

/// 对层内的节点进行比较排序的比较器
class LayerNodeComparator extends NodeComparatorBase
{
    private final LayerOrdering ordering;
    private final DataMap nodeMap;


    LayerNodeComparator(LayerOrdering ordering, DataMap nodeMap)
    {
        super(ordering, 0);
        this.ordering = ordering;
        this.nodeMap = nodeMap;
    }

    /// 在nodeMap中获取node对应的记录(条目则取其记录)
    private EdgeRecord resolveNode(Node node)
    {
        // A node with no mapping yields null, so two unmapped nodes compare as equal. Any value
        // that is neither an EdgeRecord nor a CandidateEntry fails the cast.
        Object value = nodeMap.get(node);
        if (value instanceof CandidateEntry)
        {
            return ((CandidateEntry) value).getRecord();
        }
        return (EdgeRecord) value;
    }

    public int compare(Object o, Object o1)
    {
        Node n1 = (Node) o;
        Node n2 = (Node) o1;

        EdgeRecord r1 = resolveNode(n1);
        EdgeRecord r2 = resolveNode(n2);
        // 两个记录相同时, 返回为0
        if (r1 == r2)
        {
            return 0;
        }
        // Both calls use the same fixed argument list, so only the record differs between the two
        // ranks.
        int k1 = ordering.rank(1, 2, 1, 4, 8, 2, r1);
        int k2 = ordering.rank(1, 2, 1, 4, 8, 2, r2);

        // 等级不同时, 直接按等级比较
        if (k1 != k2)
        {
            return Comparisons.compare(k1, k2);
        }
        return super.compareTie(r1, r2, k1);
    }
}
