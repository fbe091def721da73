package app.view.port;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;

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

  /**
   * A realizer whose path starts empty; addPoint adds its corners.
   */
  public GeneralPathNodeRealizer() {
    this(new GeneralPath());
  }

  /**
   * A copy of realizer, with a copy of its path when it has one.
   */
  public GeneralPathNodeRealizer(NodeRealizer realizer) {
    super(realizer);
    path = realizer instanceof GeneralPathNodeRealizer ? (GeneralPath) ((GeneralPathNodeRealizer) realizer).path.clone() : new GeneralPath();
  }

  /**
   * Adds a corner in unit coordinates, joined to the previous one by a line.
   */
  public void addPoint(double x, double y) {
    synchronized (path) {
      if (path.getCurrentPoint() == null) {
        path.moveTo(x, y);
      } else {
        path.lineTo(x, y);
      }
    }
  }

  public int getPointCount() {
    return points().size();
  }

  public Point2D getPoint(int index) {
    return (Point2D) points().get(index);
  }

  /**
   * Rebuilds the path from the other corners, joined by lines.
   */
  public void removePoint(Point2D point) {
    ArrayList points = points();
    points.remove(point);
    synchronized (path) {
      path.reset();
    }
    for (Object p : points) {
      addPoint(((Point2D) p).getX(), ((Point2D) p).getY());
    }
  }

  /**
   * The end points of the path's segments.
   */
  private ArrayList points() {
    ArrayList points = new ArrayList();
    double[] coords = new double[6];
    synchronized (path) {
      for (PathIterator i = path.getPathIterator(null); !i.isDone(); i.next()) {
        int type = i.currentSegment(coords);
        int last = type == PathIterator.SEG_CUBICTO ? 4 : type == PathIterator.SEG_QUADTO ? 2 : 0;
        if (type != PathIterator.SEG_CLOSE) {
          points.add(new Point2D.Double(coords[last], coords[last + 1]));
        }
      }
    }
    return points;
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
