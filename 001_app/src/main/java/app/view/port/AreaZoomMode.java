/*
 * Zooms the view so that a given world rectangle fills it, first widening rectangles that would be
 * too small, and swaps in an area cursor while the mode is active. The target zoom and view point
 * are found by briefly applying the rectangle to the view. The old view is then put back, and
 * zoomTo moves from it to the target.
 */
package app.view.port;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class AreaZoomMode extends AbstractSelectionMode
{
  /**
   * Cursor in use when the mode was activated; it is put back on deactivation.
   */
  private Cursor savedCursor;
  private Cursor areaCursor = Cursor.getDefaultCursor();
  /**
   * Passed as the notify flag to setZoomAt by the two-argument zoomTo; off by default.
   */
  private boolean zoomEnabled = false;

  public AreaZoomMode()
  {
    setModeName("NAVIGATION_AREAZOOM");
  }

  /**
   * Box selection does nothing in this mode.
   */
  protected void selectionBoxAction(Rectangle box, boolean shift)
  {
  }

  public void activate(boolean active)
  {
    super.activate(active);
    if (active) {
      this.savedCursor = RoutingContext.getCursor();
      RoutingContext.setCursor(this.areaCursor);
      if (!NodeRealizer.enabled)
        return;
    }
    RoutingContext.setCursor(this.savedCursor);
  }

  protected void zoomToArea(Rectangle2D.Double area, boolean paramBoolean) {
    double zoom = RoutingContext.getZoom();
    // minimum box size of 20 view pixels, in world units
    double minSize = 20.0D / zoom;

    if (area.width < minSize) {
      // Grows the box about its centre: with zoom 2, minSize is 10, so a width of 4 moves x left
      // by 3 and becomes 10.
      area.x -= (minSize - area.width) / 2.0D;
      area.width = minSize;
    }

    if (area.height < minSize) {
      area.y -= (minSize - area.height) / 2.0D;
      area.height = minSize;
    }

    // compute the target zoom and view point, then restore the current view before zooming there
    Point2D viewPoint = RoutingContext.getViewPoint();
    RoutingContext.setViewRect(area.x, area.y, area.width, area.height);
    double targetZoom = RoutingContext.getZoom();
    Point2D targetViewPoint = RoutingContext.getViewPoint();

    RoutingContext.setZoom(zoom);
    RoutingContext.setViewPoint(viewPoint.getX(), viewPoint.getY());
    zoomTo(targetZoom, targetViewPoint);
  }

  protected void zoomTo(double zoom, Point2D viewPoint) {
    zoomTo(zoom, viewPoint, isZoomEnabled());
  }

  protected void zoomTo(double zoom, Point2D viewPoint, boolean notify) {
    RoutingContext.setZoomAt(zoom, viewPoint, notify);
    RoutingContext.updateView();
  }

  public Cursor getAreaCursor()
  {
    return this.areaCursor;
  }

  public void setAreaCursor(Cursor cursor) {
    this.areaCursor = cursor;
  }

  public void setZoomEnabled(boolean enabled) {
    this.zoomEnabled = enabled;
  }

  public boolean isZoomEnabled() {
    return this.zoomEnabled;
  }
}
