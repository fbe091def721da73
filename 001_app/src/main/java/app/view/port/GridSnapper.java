/*
 * Offsets coordinates by an origin point, or pins an axis to the origin when that axis is fixed.
 * It also measures how far the resulting value lies from the nearest multiple of a factor.
 * snapDelta sends both axes through snapX/snapY and then snapError, and maxSnapError and
 * minSnapError reduce that pair to its larger or smaller absolute error.
 */
package app.view.port;

import diagram.geom.PairD;
import diagram.geom.PointD;

class GridSnapper
{
  private PointD origin;
  private boolean fixedX;
  private boolean fixedY;
  private double width;
  private double height;

  public GridSnapper(PointD orig, boolean fx, boolean fy, double w, double h) {
    this.origin = orig;
    this.fixedX = fx; this.fixedY = fy;
    this.width = w; this.height = h;
  }

  public GridSnapper(PointD orig, double w, double h) {
    this(orig, false, false, w, h);
  }

  public boolean isFixedY() { return fixedY; }
  public boolean isFixedX() { return fixedX; }
  public double getWidth() { return width; }
  public double getHeight() { return height; }

  public PointD snapPoint(double x, double y) {
    return new PointD(snapX(x), snapY(y));
  }

  public PairD snapDelta(double toFactor, double x, double y) {
    double deltaX, deltaY;

    deltaX = snapError(snapX(x), toFactor);
    // On a fixed axis any nonzero error becomes Double.MAX_VALUE, so maxSnapError reports that
    // axis as the worst and minSnapError picks the other one.
    if(isFixedX() && Math.abs(deltaX) > 0.0) deltaX = Double.MAX_VALUE;

    deltaY = snapError(snapY(y), toFactor);
    if(isFixedY() && Math.abs(deltaY) > 0.0) deltaY = Double.MAX_VALUE;

    return new PairD(deltaX, deltaY);
  }

  public double maxSnapError(double factor, double x, double y) {
    PairD delta = snapDelta(factor, x, y);
    return Math.max(Math.abs(delta.first()), Math.abs(delta.second()));
  }

  public double minSnapError(double factor, double x, double y) {
    PairD delta = snapDelta(factor, x, y);
    return Math.min(Math.abs(delta.first()), Math.abs(delta.second()));
  }

  public final double snapX(double x)
  {
    if(isFixedX()) return origin.x;
    return origin.x+x;
  }

  public final double snapY(double y)
  {
    if(isFixedY()) return origin.y;
    return origin.y+y;
  }

  private static double snapError(double toSnap, double toFactor) {
    // Signed distance to the nearest multiple, rounding halves up: toSnap 7 and factor 5 give
    // floor(1.9)*5-7 = -2; a zero factor yields NaN.
    return (Math.floor(toSnap/toFactor+0.5)*toFactor-toSnap);
  }
}
