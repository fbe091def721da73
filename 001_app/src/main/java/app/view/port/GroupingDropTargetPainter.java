/*
 * Paints the node that the renderer reports as the grouping drop target for its current drop node
 * and point, looking the target up afresh on each call.
 */
package app.view.port;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import app.graph.Node;

class GroupingDropTargetPainter
  implements BoundedPainter
{
  private final GroupingRenderer renderer;

  GroupingDropTargetPainter(GroupingRenderer renderer)
  {
    this.renderer = renderer;
  }

  public void paint(Graphics2D g) {
    Node node = findNode();
    if (node != null)
      this.renderer.paint(g, this.renderer.getGraph().getRealizer(node));
  }

  public Rectangle getBounds() {
    Node node = findNode();
    // With no target node the bounds are an empty rectangle of width and height -1.
    return node != null ? this.renderer.getShape(this.renderer.getGraph().getRealizer(node)).getBounds() : new Rectangle(0, 0, -1, -1);
  }

  private Node findNode() {
    Object target = this.renderer.getGroupingDropTarget(GroupingRenderer.getDropNode(this.renderer), GroupingRenderer.getDropPoint(this.renderer));
    if ((target instanceof Node)) {
      return (Node)target;
    }
    return null;
  }
}
