/*
 * Callback that paints onto a given editor view's graphics context.
 */
package app.view.port;

import java.awt.Graphics2D;

public abstract interface PaintHandler
{
  public abstract void paint(EditorView view, Graphics2D g);
}
