package app.view.port;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import app.graph.Edge;
import app.graph.Node;

/**
 * Shows a context popup chosen by what lies under the pointer. The HIT_ values link
 * hitTestCategory, getPopup and applyHitAction.
 */
public abstract class AbstractPopupMouseHandler extends BaseMouseHandler
{
  private boolean popupEnabled = true;
  private boolean pressed;
  private Runnable pendingTask;
  private boolean freeSelection = true;
  /**
   * The switches below use these numbers as literals, so changing a value here breaks that match.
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

  public AbstractPopupMouseHandler(InputMode paramInputMode)
  {
    super(paramInputMode);
  }

  /**
   * The right button is accepted besides isPopupTrigger, because some platforms report the popup
   * trigger only on release.
   */
  public void mousePressed(MouseEvent paramMouseEvent) {
    this.pressed = true;
    if ((paramMouseEvent.isPopupTrigger()) || (SwingUtilities.isRightMouseButton(paramMouseEvent))) {
      this.lastEvent = paramMouseEvent;
      showContextMenu(toWorldX(paramMouseEvent.getX()), toWorldY(paramMouseEvent.getY()));
    }
  }

  public void reactivateParent()
  {
    super.reactivateParent();
  }

  /**
   * A pending task makes release reactivate the parent immediately. Clearing pressed also lets
   * PopupDismissTask proceed.
   */
  public void mouseReleased(MouseEvent paramMouseEvent) {
    this.pressed = false;
    if (this.pendingTask != null) {
      reactivateParent();
    }
  }

  /**
   * The order sets priority, and a port is tested before node labels despite its larger number.
   * Paper and selection tests are complements, so 7 is never returned here.
   */
  protected int hitTestCategory(HitInfo hitInfo, double paramDouble1, double paramDouble2)
  {
    if (isSingleNodeHit(hitInfo, paramDouble1, paramDouble2))
      return 0;
    if (isBendHit(hitInfo, paramDouble1, paramDouble2))
      return 1;
    if (isEdgeLabelHit(hitInfo, paramDouble1, paramDouble2))
      return 2;
    if (isSingleEdgeHit(hitInfo, paramDouble1, paramDouble2))
      return 3;
    if (isNodePortHit(hitInfo, paramDouble1, paramDouble2))
      return 8;
    if (isNodeLabelHit(hitInfo, paramDouble1, paramDouble2))
      return 4;
    if (isPaperHit(hitInfo, paramDouble1, paramDouble2))
      return 5;
    if (isSelectionHit(hitInfo, paramDouble1, paramDouble2)) {
      return 6;
    }
    return 7;
  }

  /**
   * Every category except selection and none clears the whole selection, then selects only the hit
   * item.
   */
  protected void applyHitAction(HitInfo hitInfo, double paramDouble1, double paramDouble2, int paramInt)
  {
    GraphEditor localGraphEditor = getGraph();
    switch (paramInt)
    {
    case 8:
      clearSelection(localGraphEditor);
      selectPort(localGraphEditor, hitInfo.getNodePort(), true);
      break;
    case 0:
      clearSelection(localGraphEditor);
      selectNode(localGraphEditor, hitInfo.getNode(), true);
      break;
    case 4:
      clearSelection(localGraphEditor);
      selectLabel(localGraphEditor, hitInfo.getNodeLabel(), true);
      break;
    case 2:
      clearSelection(localGraphEditor);
      selectLabel(localGraphEditor, hitInfo.getEdgeLabel(), true);
      break;
    case 3:
      clearSelection(localGraphEditor);
      selectEdge(localGraphEditor, hitInfo.getEdge(), true);
      break;
    case 1:
      clearSelection(localGraphEditor);
      selectBend(localGraphEditor, hitInfo.getBend(), true);
      break;
    case 5:
      clearSelection(localGraphEditor);
    }
  }

  /**
   * Overridable. It also decides between the paper and selection categories.
   */
  protected boolean isPaperSelected(GraphEditor paramGraphEditor)
  {
    return paramGraphEditor.hasSelection();
  }

  protected void clearSelection(GraphEditor paramGraphEditor) {
    paramGraphEditor.clearSelection();
  }
  protected void selectPort(GraphEditor paramGraphEditor, Port paramPort, boolean paramBoolean) {
    paramPort.setSelected(paramBoolean);
  }
  protected void selectNode(GraphEditor paramGraphEditor, Node paramNode, boolean paramBoolean) {
    paramGraphEditor.setSelected(paramNode, paramBoolean);
  }
  protected void selectLabel(GraphEditor paramGraphEditor, Label paramLabel, boolean paramBoolean) {
    paramGraphEditor.setSelected(paramLabel, paramBoolean);
  }
  protected void selectEdge(GraphEditor paramGraphEditor, Edge paramEdge, boolean paramBoolean) {
    paramGraphEditor.setSelected(paramEdge, paramBoolean);
  }
  protected void selectBend(GraphEditor paramGraphEditor, Bend paramBend, boolean paramBoolean) {
    paramBend.setSelected(paramBoolean);
  }

  /**
   * A null or empty menu only reactivates the parent. popupEnabled gates the selection change, not
   * the popup itself.
   */
  protected void showContextMenu(double paramDouble1, double paramDouble2) {
    GraphEditor localGraphEditor = getGraph();
    PopupMenuHandler localPopupMenuHandler = new PopupMenuHandler(this);
    HitInfo localHitInfo = findHit(paramDouble1, paramDouble2);
    int i = hitTestCategory(localHitInfo, paramDouble1, paramDouble2);
    JPopupMenu localJPopupMenu = getPopup(localHitInfo, paramDouble1, paramDouble2, i);

    if ((localJPopupMenu == null) || (localJPopupMenu.getComponentCount() == 0)) {
      reactivateParent();
      return;
    }

    // The listener is attached before showing, so the menu's close events reach PopupMenuHandler.
    localJPopupMenu.addPopupMenuListener(localPopupMenuHandler);

    if (this.popupEnabled) {
      applyHitAction(localHitInfo, paramDouble1, paramDouble2, i);
    }

    localGraphEditor.flush();
    showPopup(localJPopupMenu, paramDouble1, paramDouble2);
  }
  /**
   * HIT_NONE and unknown values give null, which showContextMenu treats like an empty menu.
   */
  protected JPopupMenu getPopup(HitInfo hitInfo, double paramDouble1, double paramDouble2, int paramInt) {
    switch (paramInt) {
    case 0:
      return getNodePopup(hitInfo.getNode());
    case 1:
      return getBendPopup(hitInfo.getBend());
    case 2:
      return getEdgeLabelPopup(hitInfo.getEdgeLabel());
    case 3:
      return getEdgePopup(hitInfo.getEdge());
    case 4:
      return getNodeLabelPopup(hitInfo.getNodeLabel());
    case 5:
      return getPaperPopup(paramDouble1, paramDouble2);
    case 6:
      return getSelectionPopup(paramDouble1, paramDouble2);
    case 8:
      return getNodePortPopup(hitInfo.getNodePort());
    default:
      return null;
    }
  }

  protected void showPopup(JPopupMenu paramJPopupMenu, double paramDouble1, double paramDouble2) {
    RoutingContext.showPopupMenu(paramJPopupMenu, paramDouble1, paramDouble2);
  }
  /**
   * Each default returns a new empty menu, which showContextMenu skips; subclasses add items.
   */
  public JPopupMenu getNodePopup(Node paramNode) {
    return new JPopupMenu();
  }
  public JPopupMenu getBendPopup(Bend paramBend) {
    return new JPopupMenu();
  }
  public JPopupMenu getEdgePopup(Edge paramEdge) {
    return new JPopupMenu();
  }
  public JPopupMenu getPaperPopup(double paramDouble1, double paramDouble2) {
    return new JPopupMenu();
  }
  public JPopupMenu getSelectionPopup(double paramDouble1, double paramDouble2) {
    return new JPopupMenu();
  }
  public JPopupMenu getEdgeLabelPopup(EdgeLabel paramEdgeLabel) {
    return new JPopupMenu();
  }
  public JPopupMenu getNodePortPopup(Port paramPort) {
    return new JPopupMenu();
  }
  public JPopupMenu getNodeLabelPopup(NodeLabel paramNodeLabel) {
    return new JPopupMenu();
  }
  public void setPopupEnabled(boolean paramBoolean) {
    this.popupEnabled = paramBoolean;
  }
  public boolean isPopupEnabled() {
    return this.popupEnabled;
  }

  /**
   * With free selection, a node counts when at most one node is selected; otherwise only when none
   * is. A node inside a larger selection falls through to later tests.
   */
  private boolean isSingleNodeHit(HitInfo hitInfo, double paramDouble1, double paramDouble2) {
    app.graph.NodeCursor localNodeCursor = getGraph().getSelectedNodes();
    Node localNode = hitInfo.getNode();

    if (isFreeSelection())
      return (localNode != null) && (localNodeCursor.size() <= 1);
    return (localNode != null) && (localNodeCursor.size() == 0);
  }

  private boolean isSingleEdgeHit(HitInfo hitInfo, double paramDouble1, double paramDouble2) {
    app.graph.EdgeCursor localEdgeCursor = getGraph().getSelectedEdges();
    return (hitInfo.getEdge() != null) && (localEdgeCursor.size() <= 1);
  }

  private boolean isBendHit(HitInfo hitInfo, double paramDouble1, double paramDouble2) {
    return hitInfo.getBend() != null;
  }

  private boolean isNodePortHit(HitInfo hitInfo, double paramDouble1, double paramDouble2) {
    return hitInfo.getNodePort() != null;
  }
  private boolean isNodeLabelHit(HitInfo hitInfo, double paramDouble1, double paramDouble2) {
    return hitInfo.getNodeLabel() != null;
  }
  private boolean isEdgeLabelHit(HitInfo hitInfo, double paramDouble1, double paramDouble2) {
    return hitInfo.getEdgeLabel() != null;
  }
  /**
   * The coordinates are ignored: any existing selection makes this a paper hit.
   */
  private boolean isPaperHit(HitInfo hitInfo, double paramDouble1, double paramDouble2) {
    return isPaperSelected(getGraph());
  }
  private boolean isSelectionHit(HitInfo hitInfo, double paramDouble1, double paramDouble2) {
    return !isPaperSelected(getGraph());
  }

  public void setFreeSelection(boolean paramBoolean) {
    this.freeSelection = paramBoolean;
  }
  public boolean isFreeSelection() {
    return this.freeSelection;
  }

  /**
   * Static accessors let PopupDismissTask read and clear the pending task. setPendingTask returns
   * its argument.
   */
  static Runnable setPendingTask(AbstractPopupMouseHandler paramAbstractPopupMouseHandler, Runnable paramRunnable) {
    paramAbstractPopupMouseHandler.pendingTask = paramRunnable;
    return paramRunnable;
  }
  static Runnable getPendingTask(AbstractPopupMouseHandler paramAbstractPopupMouseHandler) {
    return paramAbstractPopupMouseHandler.pendingTask;
  }
  static boolean isPressed(AbstractPopupMouseHandler paramAbstractPopupMouseHandler) {
    return paramAbstractPopupMouseHandler.pressed;
  }
}
