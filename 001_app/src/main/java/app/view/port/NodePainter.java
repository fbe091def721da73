/*
 * Forwards edge and node paint calls to a ViewRenderer and ignores the id argument; callers can
 * build one only through the token constructor.
 */
package app.view.port;

import java.awt.Graphics2D;

final class NodePainter implements ItemPainter
{
  private final ViewRenderer renderer;

  private NodePainter(ViewRenderer renderer)
  {
    this.renderer = renderer;
  }

  public void paint(Graphics2D context, int id, EdgeView edge)
  {
    renderer.paintEdge(context, edge);
  }

  public void paint(Graphics2D context, int id, NodeView node)
  {
    renderer.paintNode(context, node);
  }

  NodePainter(ViewRenderer renderer, PainterToken token)
  {
    this(renderer);
  }

}
