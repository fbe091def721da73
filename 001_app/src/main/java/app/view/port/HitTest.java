package app.view.port;

/**
 * The node-realizer part that tells whether a point lies on a node.
 */
public interface HitTest extends r.F.r6
{
    boolean containsPoint(NodeView context, double x, double y);
}
