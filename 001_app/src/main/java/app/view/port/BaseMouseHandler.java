package app.view.port;

import java.awt.event.MouseEvent;

/**
 * A child mode with helpers: view-to-world coordinates, hit finding, and giving the input back to
 * the parent.
 */
public class BaseMouseHandler extends InputMode
{
    protected MouseEvent lastEvent;

    public BaseMouseHandler()
    {
    }

    public BaseMouseHandler(InputMode parent)
    {
        setParent(parent);
    }

    public double toWorldX(int x)
    {
        return getView().toWorldX(x);
    }

    public double toWorldY(int y)
    {
        return getView().toWorldY(y);
    }

    public HitInfo findHit(double x, double y)
    {
        return new HitInfo(getGraph(), x, y);
    }

    /**
     * Deactivates this handler and gives the input back to the parent.
     */
    public void reactivateParent()
    {
        activate(false);
        InputMode parent = getParent();
        if (parent != null) {
            parent.setChild(null);
            parent.activate(true);
        }
    }
}
