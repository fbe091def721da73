package app.view.port;

import java.awt.Graphics2D;

public abstract interface PaintHandler
{
  public abstract void paint(EditorView paramEditorView, Graphics2D paramGraphics2D);
}
