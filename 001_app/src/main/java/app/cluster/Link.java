package app.cluster;

/**
 * A node of a cluster tree, pointing to its parent.
 */
public class Link
{
    private Link parent;
    /** True for a link that stands for a group of nodes rather than for one node. */
    private final boolean group;

    public Link(Link parent)
    {
        this(parent, false);
    }

    public Link(Link parent, boolean group)
    {
        this.parent = parent;
        this.group = group;
    }

    public Link parent()
    {
        return parent;
    }

    public void setParent(Link parent)
    {
        this.parent = parent;
    }
}
