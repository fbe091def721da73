package app.view.port;

import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * When a context menu closes, has its handler give the input back to its parent: later, by a
 * PopupDismissTask, so that a release still on its way is seen first.
 */
class PopupMenuHandler implements PopupMenuListener
{
    private final AbstractPopupMouseHandler owner;

    PopupMenuHandler(AbstractPopupMouseHandler owner)
    {
        this.owner = owner;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
    {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
        SwingUtilities.invokeLater(AbstractPopupMouseHandler.setPendingTask(owner, new PopupDismissTask(this)));
    }

    public void popupMenuCanceled(PopupMenuEvent e)
    {
    }

    static AbstractPopupMouseHandler getOwner(PopupMenuHandler handler)
    {
        return handler.owner;
    }
}
