package app.view.port;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * A mode in which a drag spans a box; on release the box, in world coordinates, goes to
 * selectionBoxAction, with whether shift was held.
 */
public abstract class AbstractSelectionMode extends InputMode
{
    private double startX, startY;
    private boolean dragging;

    public void mousePressed(MouseEvent e)
    {
        startX = getView().toWorldX(e.getX());
        startY = getView().toWorldY(e.getY());
        dragging = true;
    }

    public void mouseReleased(MouseEvent e)
    {
        if (!dragging) {
            return;
        }
        dragging = false;
        double x = getView().toWorldX(e.getX()), y = getView().toWorldY(e.getY());
        Rectangle box = new Rectangle();
        box.setFrameFromDiagonal(startX, startY, x, y);
        selectionBoxAction(box, e.isShiftDown());
    }

    protected abstract void selectionBoxAction(Rectangle box, boolean shift);
}
