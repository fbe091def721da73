package app.view.port;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import app.graph.Node;

class GroupingDropTargetPainter
  implements BoundedPainter
{
  private final GroupingRenderer renderer;

  GroupingDropTargetPainter(GroupingRenderer paramGroupingRenderer)
  {
    this.renderer = paramGroupingRenderer;
  }

  public void paint(Graphics2D paramGraphics2D) {
    Node localNode = findNode();
    if (localNode != null)
      this.renderer.paint(paramGraphics2D, this.renderer.getGraph().getRealizer(localNode));
  }

  public Rectangle getBounds() {
    Node localNode = findNode();
    // With no target node, the bounds have width and height -1, which Rectangle reports as empty.
    return localNode != null ? this.renderer.getShape(this.renderer.getGraph().getRealizer(localNode)).getBounds() : new Rectangle(0, 0, -1, -1);
  }

  /**
   * Looks up the drop target again on every call. A target that is not a Node counts as none.
   */
  private Node findNode() {
    Object localObject = this.renderer.getGroupingDropTarget(GroupingRenderer.getDropNode(this.renderer), GroupingRenderer.getDropPoint(this.renderer));
    if ((localObject instanceof Node)) {
      return (Node)localObject;
    }
    return null;
  }
}
