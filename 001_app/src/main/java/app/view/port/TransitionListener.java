package app.view.port;

import java.awt.geom.Rectangle2D;

/**
 * Hears of a frame's transition, and of the bounds it had when a bounds transition began.
 */
interface TransitionListener
{
    void transitionStarted(NodeFrame frame);

    void transitionEnded(NodeFrame frame);

    void boundsChanged(NodeFrame frame, Rectangle2D before);
}
