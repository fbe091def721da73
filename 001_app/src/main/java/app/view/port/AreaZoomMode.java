package app.view.port;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class AreaZoomMode extends AbstractSelectionMode
{
  private Cursor savedCursor;
  private Cursor areaCursor = Cursor.getDefaultCursor();
  private boolean zoomEnabled = false;

  public AreaZoomMode()
  {
    setModeName("NAVIGATION_AREAZOOM");
  }

  /**
   * Intentionally empty, so a finished selection box does nothing unless a subclass overrides it.
   */
  protected void selectionBoxAction(Rectangle paramRectangle, boolean paramBoolean)
  {
  }

  /**
   * Activation saves the current cursor and shows the area cursor; deactivation restores the saved
   * one.
   */
  public void activate(boolean paramBoolean)
  {
    super.activate(paramBoolean);
    if (paramBoolean) {
      this.savedCursor = RoutingContext.getCursor();
      RoutingContext.setCursor(this.areaCursor);
      if (!NodeRealizer.enabled)
        return;
    }
    RoutingContext.setCursor(this.savedCursor);
  }

  protected void zoomToArea(Rectangle2D.Double paramDouble, boolean paramBoolean) {
    double d1 = RoutingContext.getZoom();
    // minimum box size of 20 view pixels, in world units
    double d2 = 20.0D / d1;

    // Growth is centered. At zoom 2 the minimum is 10, so a box 8 wide moves x left by 1 and
    // becomes 10 wide.
    if (paramDouble.width < d2) {
      paramDouble.x -= (d2 - paramDouble.width) / 2.0D;
      paramDouble.width = d2;
    }

    if (paramDouble.height < d2) {
      paramDouble.y -= (d2 - paramDouble.height) / 2.0D;
      paramDouble.height = d2;
    }

    // compute the target zoom and view point, then restore the current view before zooming there
    Point2D localPoint2D1 = RoutingContext.getViewPoint();
    RoutingContext.setViewRect(paramDouble.x, paramDouble.y, paramDouble.width, paramDouble.height);
    double d3 = RoutingContext.getZoom();
    Point2D localPoint2D2 = RoutingContext.getViewPoint();

    // setViewRect only served to compute the target. Restoring the old view first lets zoomTo
    // start from where the user was.
    RoutingContext.setZoom(d1);
    RoutingContext.setViewPoint(localPoint2D1.getX(), localPoint2D1.getY());
    zoomTo(d3, localPoint2D2);
  }

  /**
   * The third argument to setZoomAt comes from isZoomEnabled.
   */
  protected void zoomTo(double paramDouble, Point2D paramPoint2D) {
    zoomTo(paramDouble, paramPoint2D, isZoomEnabled());
  }

  protected void zoomTo(double paramDouble, Point2D paramPoint2D, boolean paramBoolean) {
    RoutingContext.setZoomAt(paramDouble, paramPoint2D, paramBoolean);
    RoutingContext.updateView();
  }

  public Cursor getAreaCursor()
  {
    return this.areaCursor;
  }

  public void setAreaCursor(Cursor paramCursor) {
    this.areaCursor = paramCursor;
  }

  public void setZoomEnabled(boolean paramBoolean) {
    this.zoomEnabled = paramBoolean;
  }

  public boolean isZoomEnabled() {
    return this.zoomEnabled;
  }
}
