package app.cluster;

/**
 * Keys of the graph data maps that the cluster algorithms read.
 */
public final class Attr
{
    /** Edge weights. */
    public static final Object WEIGHT = "Attr.WEIGHT";
    /** Present when nodes must stay together. */
    public static final Object REQUIRED = "Attr.REQUIRED";

    private Attr()
    {
    }
}
