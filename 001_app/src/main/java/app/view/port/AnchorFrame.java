package app.view.port;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;

/**
 * Frame that paints nothing and reports its position as the hit point when
 * the first point lies inside it.
 */
final class AnchorFrame extends NodeFrame {
    /**
     * Default constructor for instance creation.
     */
    AnchorFrame() {
        super();
    }

    /**
     * Create from another frame.
     * @param frame             Frame to base the new instance on.
     */
    AnchorFrame(NodeFrame frame) {
        super(frame);
    }

    public NodeFrame createCopy(NodeFrame copyFrom) {
        // Copies keep the AnchorFrame type, so they also paint nothing and hit-test the same way.
        return new AnchorFrame(copyFrom);
    }

    public boolean hitTest(double width, double height, double left, double top, Point2D p) {
        // On a hit, p is set to this frame's own position rather than to a point computed by the
        // base class.
        if (contains(width, height)) {
            p.setLocation(this.getX(), this.getY());
            return true;
        } else {
            return super.hitTest(width, height, left, top, p);
        }
    }

    protected void paintNode(Graphics2D g) {
        /* Nothing to paint. */
    }
}
