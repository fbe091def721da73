package app.view.port;

import java.awt.Cursor;
import java.awt.geom.Point2D;

import javax.swing.JPopupMenu;

/**
 * Static access to the current view, for the input modes.
 */
final class RoutingContext
{
    private static ViewComponent view;

    private RoutingContext()
    {
    }

    static void setView(ViewComponent current)
    {
        view = current;
    }

    static ViewComponent getView()
    {
        return view;
    }

    /**
     * Shows menu at a world point of the view.
     */
    static void showPopupMenu(JPopupMenu menu, double x, double y)
    {
        menu.show(view, view.toViewX(x), view.toViewY(y));
    }

    static Cursor getCursor()
    {
        return view.getCursor();
    }

    static void setCursor(Cursor cursor)
    {
        view.setCursor(cursor);
    }

    static double getZoom()
    {
        return view.getZoom();
    }

    static void setZoom(double zoom)
    {
        view.setZoom(zoom);
    }

    static Point2D getViewPoint()
    {
        return view.getViewPoint();
    }

    static void setViewPoint(double x, double y)
    {
        view.setViewPoint(x, y);
    }

    static void setViewRect(double x, double y, double width, double height)
    {
        view.setViewRect(x, y, width, height);
    }

    static void setZoomAt(double zoom, Point2D viewPoint, boolean notify)
    {
        view.setZoomAt(zoom, viewPoint, notify);
    }

    static void updateView()
    {
        view.updateView();
    }
}
