package app.view.port;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * Specializes AbstractNodePainter to define a node with a GeneralPath shape.
 */
public class GeneralPathNodeRealizer extends AbstractNodePainter implements HitTest {
  private final GeneralPath path;

  /**
   * Create a new GeneralPathNode realizer to display the given shape.
   * The shape must use coordinates from (0,0) to (1,1).
   * @param path the shape to use for the node realizer.
   */
  public GeneralPathNodeRealizer(GeneralPath path) {
    this.path = path;
  }

  protected void paintNode(NodeView context, Graphics2D gfx, boolean renderImmediately) {
    // Maps the unit-square path onto the node bounds. A node at (10,20) sized 40x30 sends
    // (0.5,0.5) to (30,35).
    final AffineTransform tx = new AffineTransform();
    tx.translate(context.getX(), context.getY());
    tx.scale(context.getWidth(), context.getHeight());
    final Shape shape;
    // Holds the path's lock while the transformed copy is made, so other code locking it can't
    // change it mid-copy.
    synchronized (path) {
      shape = path.createTransformedShape(tx);
    }
    if (initializeFill(context, gfx)) {
      gfx.fill(shape);
    }
    if (initializeLine(context, gfx)) {
      gfx.draw(shape);
    }
  }

  protected Color getNodeColor(NodeView context, boolean intelligentColor) {
    // Always passes false, whatever intelligentColor the caller gives.
    return super.getNodeColor(context, false);
  }

  /**
   * Inverse of the paint mapping into unit coordinates. A zero width or height gives infinite or
   * NaN values rather than an exception.
   */
  public boolean containsPoint(NodeView context, double x, double y) {
    return path.contains(
          (x - context.getX()) / context.getWidth(),
          (y - context.getY()) / context.getHeight());
  }
}
