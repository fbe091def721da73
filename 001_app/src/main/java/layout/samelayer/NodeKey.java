package layout.samelayer;

import app.layout.orthogonal.EdgeRecord;

/// 对记录进一步包装，按引用判断相等
class NodeKey
{
    final EdgeRecord node;

    private NodeKey(EdgeRecord node)
    {
        this.node = node;
    }

    /**
     * Equality is by record identity, so two wrappers of one record are equal.
     */
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        //根据两个包装的是否是同一个记录, 判断相等
        NodeKey nodeKey = (NodeKey) obj;
        return node == nodeKey.node;
    }

    public int hashCode()
    {
        // The record must not be null, or hashing throws.
        return node.hashCode();
    }

    static NodeKey of(EdgeRecord node)
    {
        return new NodeKey(node);
    }
}
