package app.view.port;

import java.awt.geom.Rectangle2D;
import java.util.WeakHashMap;

/**
 * Keeps a frame's bounds from the start of a bounds transition, and tells the listener of them at
 * its end.
 */
final class TransitionSupport
{
    private static final WeakHashMap before = new WeakHashMap();

    private TransitionSupport()
    {
    }

    static void beginBounds(NodeFrame frame, TransitionListener listener)
    {
        before.put(frame, frame.getBounds());
    }

    static void endBounds(NodeFrame frame, TransitionListener listener)
    {
        Rectangle2D bounds = (Rectangle2D) before.remove(frame);
        if (bounds != null) {
            listener.boundsChanged(frame, bounds);
        }
    }
}
