/*
 * Turns right-clicks on the graph view into context menus. A press that is a popup trigger or uses
 * the right button classifies what lies under the pointer, asks the matching getter for a menu,
 * may change the selection to match, and shows the menu. Subclasses supply content by overriding
 * the per-element popup getters. These return empty menus by default, so without an override no
 * menu appears and the parent mode is reactivated at once. The pressed flag and pending task are
 * shared with PopupDismissTask through the static accessors, so returning to the parent mode waits
 * for the mouse button to be released.
 */
package app.view.port;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import app.graph.Edge;
import app.graph.Node;

public abstract class AbstractPopupMouseHandler extends BaseMouseHandler
{
  /**
   * Gates only the selection change in showContextMenu; the menu is shown whether or not it is
   * set.
   */
  private boolean popupEnabled = true;
  /**
   * True between mousePressed and mouseReleased; PopupDismissTask reads it to hold off
   * reactivating the parent while the button is still down.
   */
  private boolean pressed;
  /**
   * Set from outside through setPendingTask; while it is non-null a mouse release reactivates the
   * parent mode, and PopupDismissTask acts only if it is still the stored task.
   */
  private Runnable pendingTask;
  /**
   * Lets a right-click on a node count as a node hit when one node is already selected, not only
   * when none is.
   */
  private boolean freeSelection = true;
  /**
   * hitTestCategory returns these and the switches below match on them, so the values must stay
   * distinct.
   */
  public static final int HIT_NODE = 0;
  public static final int HIT_BEND = 1;
  public static final int HIT_EDGE_LABEL = 2;
  public static final int HIT_EDGE = 3;
  public static final int HIT_NODE_LABEL = 4;
  public static final int HIT_PAPER = 5;
  public static final int HIT_SELECTION = 6;
  public static final int HIT_NONE = 7;
  public static final int HIT_NODE_PORT = 8;

  public AbstractPopupMouseHandler()
  {
  }

  public AbstractPopupMouseHandler(InputMode parent)
  {
    super(parent);
  }

  public void mousePressed(MouseEvent event) {
    this.pressed = true;
    // isPopupTrigger depends on the platform, so a right-button press opens the menu even where
    // the press is not reported as the trigger.
    if ((event.isPopupTrigger()) || (SwingUtilities.isRightMouseButton(event))) {
      // Stored in the inherited field before the menu is built; event coordinates are view pixels
      // and are converted to world coordinates for hit testing.
      this.lastEvent = event;
      showContextMenu(toWorldX(event.getX()), toWorldY(event.getY()));
    }
  }

  public void reactivateParent()
  {
    super.reactivateParent();
  }

  public void mouseReleased(MouseEvent event) {
    this.pressed = false;
    // The pending task is not cleared here; if PopupDismissTask ran earlier while the button was
    // still down it returned without acting, so this release does the reactivation instead.
    if (this.pendingTask != null) {
      reactivateParent();
    }
  }

  /**
   * The order sets priority, and a port is tested before node labels despite its larger number.
   * Paper and selection tests are complements, so HIT_NONE is never returned here.
   */
  protected int hitTestCategory(HitInfo hitInfo, double x, double y)
  {
    if (isSingleNodeHit(hitInfo, x, y))
      return HIT_NODE;
    if (isBendHit(hitInfo, x, y))
      return HIT_BEND;
    if (isEdgeLabelHit(hitInfo, x, y))
      return HIT_EDGE_LABEL;
    if (isSingleEdgeHit(hitInfo, x, y))
      return HIT_EDGE;
    if (isNodePortHit(hitInfo, x, y))
      return HIT_NODE_PORT;
    if (isNodeLabelHit(hitInfo, x, y))
      return HIT_NODE_LABEL;
    if (isPaperHit(hitInfo, x, y))
      return HIT_PAPER;
    if (isSelectionHit(hitInfo, x, y)) {
      return HIT_SELECTION;
    }
    return HIT_NONE;
  }

  /**
   * Makes the clicked element the sole selection before its menu opens; HIT_PAPER only clears,
   * while HIT_SELECTION and HIT_NONE match no case and leave the selection unchanged, so a
   * selection menu acts on everything selected.
   */
  protected void applyHitAction(HitInfo hitInfo, double x, double y, int category)
  {
    GraphEditor graph = getGraph();
    switch (category)
    {
    case HIT_NODE_PORT:
      clearSelection(graph);
      selectPort(graph, hitInfo.getNodePort(), true);
      break;
    case HIT_NODE:
      clearSelection(graph);
      selectNode(graph, hitInfo.getNode(), true);
      break;
    case HIT_NODE_LABEL:
      clearSelection(graph);
      selectLabel(graph, hitInfo.getNodeLabel(), true);
      break;
    case HIT_EDGE_LABEL:
      clearSelection(graph);
      selectLabel(graph, hitInfo.getEdgeLabel(), true);
      break;
    case HIT_EDGE:
      clearSelection(graph);
      selectEdge(graph, hitInfo.getEdge(), true);
      break;
    case HIT_BEND:
      clearSelection(graph);
      selectBend(graph, hitInfo.getBend(), true);
      break;
    case HIT_PAPER:
      clearSelection(graph);
    }
  }

  /**
   * Paper counts as selected exactly when nothing in the graph is selected.
   */
  protected boolean isPaperSelected(GraphEditor graph)
  {
    return !graph.hasSelection();
  }

  protected void clearSelection(GraphEditor graph) {
    graph.clearSelection();
  }
  /**
   * Ports and bends carry their own selected flag, so selectPort and selectBend ignore the graph
   * argument.
   */
  protected void selectPort(GraphEditor graph, Port port, boolean selected) {
    port.setSelected(selected);
  }
  protected void selectNode(GraphEditor graph, Node node, boolean selected) {
    graph.setSelected(node, selected);
  }
  protected void selectLabel(GraphEditor graph, Label label, boolean selected) {
    graph.setSelected(label, selected);
  }
  protected void selectEdge(GraphEditor graph, Edge edge, boolean selected) {
    graph.setSelected(edge, selected);
  }
  protected void selectBend(GraphEditor graph, Bend bend, boolean selected) {
    bend.setSelected(selected);
  }

  protected void showContextMenu(double x, double y) {
    GraphEditor graph = getGraph();
    PopupMenuHandler popupHandler = new PopupMenuHandler(this);
    HitInfo hitInfo = findHit(x, y);
    // Example: with two nodes selected and free selection on, a right-click on one fails
    // isSingleNodeHit, and unless a bend, label, edge or port lies there the non-empty selection
    // gives HIT_SELECTION.
    int category = hitTestCategory(hitInfo, x, y);
    JPopupMenu popup = getPopup(hitInfo, x, y, category);

    // A missing or empty menu reactivates the parent and returns before any selection change, so a
    // click with nothing to offer leaves the graph untouched.
    if ((popup == null) || (popup.getComponentCount() == 0)) {
      reactivateParent();
      return;
    }

    popup.addPopupMenuListener(popupHandler);

    if (this.popupEnabled) {
      applyHitAction(hitInfo, x, y, category);
    }

    // Pushes pending graph changes, such as the new selection, before the menu appears.
    graph.flush();
    showPopup(popup, x, y);
  }
  /**
   * HIT_NONE falls to the default and yields null, which showContextMenu treats like an empty
   * menu.
   */
  protected JPopupMenu getPopup(HitInfo hitInfo, double x, double y, int category) {
    switch (category) {
    case HIT_NODE:
      return getNodePopup(hitInfo.getNode());
    case HIT_BEND:
      return getBendPopup(hitInfo.getBend());
    case HIT_EDGE_LABEL:
      return getEdgeLabelPopup(hitInfo.getEdgeLabel());
    case HIT_EDGE:
      return getEdgePopup(hitInfo.getEdge());
    case HIT_NODE_LABEL:
      return getNodeLabelPopup(hitInfo.getNodeLabel());
    case HIT_PAPER:
      return getPaperPopup(x, y);
    case HIT_SELECTION:
      return getSelectionPopup(x, y);
    case HIT_NODE_PORT:
      return getNodePortPopup(hitInfo.getNodePort());
    default:
      return null;
    }
  }

  protected void showPopup(JPopupMenu popup, double x, double y) {
    RoutingContext.showPopupMenu(popup, x, y);
  }
  /**
   * Each default returns a new empty menu; overriding one is how a subclass offers entries for
   * that kind of element.
   */
  public JPopupMenu getNodePopup(Node node) {
    return new JPopupMenu();
  }
  public JPopupMenu getBendPopup(Bend bend) {
    return new JPopupMenu();
  }
  public JPopupMenu getEdgePopup(Edge edge) {
    return new JPopupMenu();
  }
  public JPopupMenu getPaperPopup(double x, double y) {
    return new JPopupMenu();
  }
  public JPopupMenu getSelectionPopup(double x, double y) {
    return new JPopupMenu();
  }
  public JPopupMenu getEdgeLabelPopup(EdgeLabel label) {
    return new JPopupMenu();
  }
  public JPopupMenu getNodePortPopup(Port port) {
    return new JPopupMenu();
  }
  public JPopupMenu getNodeLabelPopup(NodeLabel label) {
    return new JPopupMenu();
  }
  public void setPopupEnabled(boolean enabled) {
    this.popupEnabled = enabled;
  }
  public boolean isPopupEnabled() {
    return this.popupEnabled;
  }

  /**
   * With free selection a node hit is accepted while at most one node is selected, otherwise only
   * while none is; with three nodes selected the click is left to the later tests.
   */
  private boolean isSingleNodeHit(HitInfo hitInfo, double x, double y) {
    app.graph.NodeCursor selectedNodes = getGraph().getSelectedNodes();
    Node node = hitInfo.getNode();

    if (isFreeSelection())
      return (node != null) && (selectedNodes.size() <= 1);
    return (node != null) && (selectedNodes.size() == 0);
  }

  /**
   * Free selection does not matter here: an edge counts as the hit while at most one edge is
   * selected.
   */
  private boolean isSingleEdgeHit(HitInfo hitInfo, double x, double y) {
    app.graph.EdgeCursor selectedEdges = getGraph().getSelectedEdges();
    return (hitInfo.getEdge() != null) && (selectedEdges.size() <= 1);
  }

  private boolean isBendHit(HitInfo hitInfo, double x, double y) {
    return hitInfo.getBend() != null;
  }

  private boolean isNodePortHit(HitInfo hitInfo, double x, double y) {
    return hitInfo.getNodePort() != null;
  }
  private boolean isNodeLabelHit(HitInfo hitInfo, double x, double y) {
    return hitInfo.getNodeLabel() != null;
  }
  private boolean isEdgeLabelHit(HitInfo hitInfo, double x, double y) {
    return hitInfo.getEdgeLabel() != null;
  }
  /**
   * The coordinates are ignored: with nothing selected this is a paper hit.
   */
  private boolean isPaperHit(HitInfo hitInfo, double x, double y) {
    return isPaperSelected(getGraph());
  }
  private boolean isSelectionHit(HitInfo hitInfo, double x, double y) {
    return !isPaperSelected(getGraph());
  }

  public void setFreeSelection(boolean enabled) {
    this.freeSelection = enabled;
  }
  public boolean isFreeSelection() {
    return this.freeSelection;
  }

  /**
   * These package-level static accessors let PopupDismissTask read and change this handler's
   * private press and task state.
   */
  static Runnable setPendingTask(AbstractPopupMouseHandler handler, Runnable task) {
    handler.pendingTask = task;
    return task;
  }
  static Runnable getPendingTask(AbstractPopupMouseHandler handler) {
    return handler.pendingTask;
  }
  static boolean isPressed(AbstractPopupMouseHandler handler) {
    return handler.pressed;
  }
}
