package app.view.port;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

import app.graph.Node;

/**
 * A component showing a graph editor at a zoom factor, the view point being the world point at its
 * top-left corner. Mouse input goes to its input mode (or that mode's active child). The most
 * recently created or pressed view is the one RoutingContext works on.
 */
public class ViewComponent extends JComponent implements ActionContext, EditorView
{
    private final GraphEditor graph;
    private final ViewRenderer renderer;
    private double zoom = 1, viewX, viewY;
    private Profile profile;
    private PageFormat pageFormat;
    private InputMode inputMode;

    public ViewComponent(GraphEditor graph)
    {
        this.graph = graph;
        renderer = new ViewRenderer(graph);
        graph.register(this);
        MouseInputAdapter input = new MouseInputAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                RoutingContext.setView(ViewComponent.this);
                if (inputMode != null) {
                    inputMode.current().mousePressed(e);
                }
            }

            public void mouseReleased(MouseEvent e)
            {
                if (inputMode != null) {
                    inputMode.current().mouseReleased(e);
                }
            }

            public void mouseDragged(MouseEvent e)
            {
                if (inputMode != null) {
                    inputMode.current().mouseDragged(e);
                }
            }
        };
        addMouseListener(input);
        addMouseMotionListener(input);
        RoutingContext.setView(this);
    }

    public GraphEditor getGraph()
    {
        return graph;
    }

    public void setInputMode(InputMode mode)
    {
        inputMode = mode;
        mode.setView(this);
        mode.activate(true);
    }

    public double getZoom()
    {
        return zoom;
    }

    /**
     * Zooms about the centre of the view and tells the "Zoom" listeners.
     */
    public void setZoom(double zoom)
    {
        double old = this.zoom;
        viewX += getWidth() / (2 * old) - getWidth() / (2 * zoom);
        viewY += getHeight() / (2 * old) - getHeight() / (2 * zoom);
        this.zoom = zoom;
        firePropertyChange("Zoom", old, zoom);
    }

    /**
     * Sets the zoom and the view point; the "Zoom" listeners hear of it when notify is set.
     */
    public void setZoomAt(double zoom, Point2D viewPoint, boolean notify)
    {
        double old = this.zoom;
        this.zoom = zoom;
        setViewPoint(viewPoint.getX(), viewPoint.getY());
        if (notify) {
            firePropertyChange("Zoom", old, zoom);
        }
    }

    public Point2D getViewPoint()
    {
        return new Point2D.Double(viewX, viewY);
    }

    public void setViewPoint(double x, double y)
    {
        viewX = x;
        viewY = y;
    }

    /**
     * Zooms so that the world rectangle just fits, centred.
     */
    public void setViewRect(double x, double y, double width, double height)
    {
        setZoom(Math.min(getWidth() / width, getHeight() / height));
        setViewPoint(x + width / 2 - getWidth() / (2 * zoom), y + height / 2 - getHeight() / (2 * zoom));
    }

    public int toViewX(double x)
    {
        return (int) Math.round((x - viewX) * zoom);
    }

    public int toViewY(double y)
    {
        return (int) Math.round((y - viewY) * zoom);
    }

    public double toWorldX(int x)
    {
        return viewX + x / zoom;
    }

    public double toWorldY(int y)
    {
        return viewY + y / zoom;
    }

    public void updateView()
    {
        repaint();
    }

    /**
     * Tells the "Selection" listeners that an action changed the selection.
     */
    public void afterSelect()
    {
        firePropertyChange("Selection", false, true);
    }

    /**
     * Lays the view out again and repaints it, after a profile change.
     */
    public void refresh()
    {
        revalidate();
        repaint();
    }

    /**
     * Makes node the focus node and centres the view on location.
     */
    public void navigateTo(Node node, Point2D location)
    {
        graph.setFocusNode(node);
        setViewPoint(location.getX() - getWidth() / (2 * zoom), location.getY() - getHeight() / (2 * zoom));
        updateView();
    }

    public PageFormat getPageFormat()
    {
        return pageFormat == null ? new PageFormat() : pageFormat;
    }

    public void setPageFormat(PageFormat pageFormat)
    {
        this.pageFormat = pageFormat;
    }

    protected void paintComponent(Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.scale(zoom, zoom);
        g2.translate(-viewX, -viewY);
        renderer.paint(g2);
        g2.dispose();
    }

    static Profile profileOf(ViewComponent component)
    {
        return component.profile;
    }

    static void assignProfile(ViewComponent component, Profile profile)
    {
        component.profile = profile;
    }
}
