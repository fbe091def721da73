/*
 * Wraps an EdgeRecord so that two wrappers are equal exactly when they hold the same record
 * instance, which lets NodeKey serve as a hash key by identity.
 */
package layout.samelayer;

import app.layout.orthogonal.EdgeRecord;

/// 对记录进一步包装，按引用判断相等
class NodeKey
{
    final EdgeRecord record;

    private NodeKey(EdgeRecord record)
    {
        this.record = record;
    }

    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        //根据两个包装的是否是同一个记录, 判断相等
        NodeKey nodeKey = (NodeKey) obj;
        return record == nodeKey.record;
    }

    public int hashCode()
    {
        // Equal keys hold the same record and therefore share its hash; a null record would throw
        // here.
        return record.hashCode();
    }

    static NodeKey of(EdgeRecord record)
    {
        return new NodeKey(record);
    }
}
