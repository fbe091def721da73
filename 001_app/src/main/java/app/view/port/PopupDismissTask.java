/*
 * Returns to the parent input mode after a context menu, but only if this task is still the
 * owner's pending task and no mouse button is held. Otherwise it does nothing, and mouseReleased
 * does the reactivation.
 */
package app.view.port;

class PopupDismissTask
  implements Runnable
{
  private final PopupMenuHandler handler;

  PopupDismissTask(PopupMenuHandler handler)
  {
    this.handler = handler;
  }

  public void run() {
    if (AbstractPopupMouseHandler.getPendingTask(PopupMenuHandler.getOwner(this.handler)) == this)
    {
      if (!AbstractPopupMouseHandler.isPressed(PopupMenuHandler.getOwner(this.handler))) {
        AbstractPopupMouseHandler.setPendingTask(PopupMenuHandler.getOwner(this.handler), null);
        PopupMenuHandler.getOwner(this.handler).reactivateParent();
      }
    }
  }
}
