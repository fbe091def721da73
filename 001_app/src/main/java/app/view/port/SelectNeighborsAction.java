package app.view.port;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;

import r.F.mirror.MirrorMap;

/**
 * Acts on the selected nodes of the graph from the resolved context.
 */
class SelectNeighborsAction extends AbstractAction
{
  ActionContext selectionSource;
  boolean toggleSelection;

  public SelectNeighborsAction(ActionContext paramActionContext, boolean paramBoolean)
  {
    this.selectionSource = paramActionContext;
    this.toggleSelection = paramBoolean;
  }

  /**
   * Nothing happens when no context resolves; the graph is flushed only after the selection work.
   */
  public void actionPerformed(ActionEvent paramActionEvent) {
    ActionContext localActionContext = findSource(paramActionEvent);

    if (localActionContext != null) {
      selectNeighbors(localActionContext);
      localActionContext.getGraph().flush();
    }
  }

  /**
   * With no selected node this returns at once, skipping afterSelect and updateView. endEdit is in
   * finally, so an exception still closes the edit.
   */
  public void selectNeighbors(ActionContext paramActionContext)
  {
    GraphEditor localGraphEditor = paramActionContext.getGraph();
    app.graph.NodeList localNodeList1 = collectNodes(localGraphEditor);

    if (localNodeList1.isEmpty())
      return;

    localGraphEditor.beginEdit();
    try
    {
      app.graph.NodeList localNodeList2 = collectNeighbors(localGraphEditor, localNodeList1);
      // Both hooks receive the neighbor list first and the original nodes second.
      prepareSelection(localGraphEditor, localNodeList2, localNodeList1);
      applySelection(localGraphEditor, localNodeList2, localNodeList1);
    }
    finally {
      localGraphEditor.endEdit();
    }

    paramActionContext.afterSelect();
    paramActionContext.updateView();
  }

  /**
   * Empty input gives an empty list. Otherwise the result starts with the focus node, and each
   * node is joined to it: focus to node, or node to focus when toggleSelection is set.
   */
  protected app.graph.NodeList collectNeighbors(GraphEditor graphEditor, app.graph.NodeList paramNodeList) {
    boolean NodeRealizer$enabled = NodeRealizer.enabled;
    app.graph.NodeList localNodeList = new app.graph.NodeList();
    int selectedWithOneOut;

    if (paramNodeList.size() > 0) {
      app.graph.Node localNode1 = graphEditor.getFocusNode();
      localNodeList.add(localNode1);

      app.graph.IntNodeMap localIntNodeMap = graphEditor.getNodeCounts();
      ArrayList localArrayList = new ArrayList();
      MirrorMap localMirrorMap = graphEditor.getMirrorMap();
      selectedWithOneOut = 0;
      app.graph.NodeCursor localNodeCursor = paramNodeList.cursor();

      // connects every given node with the focus node and counts how often each mirror occurs;
      // nodes without a mirror are counted separately
      int k;
      while (true)
      {
        if (localNodeCursor.valid()) {
          app.graph.Node localNode2 = localNodeCursor.current();
          k = this.toggleSelection ? 1 : 0;
          if (NodeRealizer$enabled)
            break;

          if (k != 0) {
            graphEditor.createEdge(localNode2, localNode1);
            if (NodeRealizer$enabled)
              graphEditor.createEdge(localNode1, localNode2);
          }
          else {
            graphEditor.createEdge(localNode1, localNode2);
          }
          app.graph.Node localNode3 = localMirrorMap == null ? null : localMirrorMap.getMirror(localNode2);
          countMirror: {
            if (localNode3 == null) {
              selectedWithOneOut++;
              if (!NodeRealizer$enabled)
                break countMirror;
            }
            int n = localIntNodeMap.getInt(localNode3);
            // Each mirror enters the list once, when its count first rises from zero.
            if (n == 0)
              localArrayList.add(localNode3);

            n++;
            localIntNodeMap.setInt(localNode3, n);
          }
          localNodeCursor.next();
          if (!NodeRealizer$enabled)
            continue;
        }
        k = 0;
        break;
      }

      // picks the mirror that occurs most often
      int n = k;
      app.graph.Node localNode4 = null;
      Iterator localIterator = localArrayList.iterator();
      int l;
      int i1;
      while (true)
      {
        if (localIterator.hasNext()) {
          app.graph.Node localNode5 = (app.graph.Node)localIterator.next();
          int i2 = localIntNodeMap.getInt(localNode5);
          l = n;
          i1 = i2;
          if (NodeRealizer$enabled)
            break;

          // Only a strictly larger count replaces the best, so on a tie the first mirror found
          // wins.
          if (l >= i1)
            continue;

          n = i2;
          localNode4 = localNode5;
          if (!NodeRealizer$enabled)
            continue;
        }
        l = n;
        i1 = selectedWithOneOut;
        break;
      }
      // Selects only if the top mirror's count strictly beats the number of mirrorless nodes. Two
      // nodes sharing a mirror against three without one selects nothing. Without a mirror map, no
      // mirror is counted, so select is not reached.
      if (l > i1)
        localMirrorMap.select(localNodeList, localNode4);
    }

    return localNodeList;
  }
  /**
   * Returns the selected nodes in graph iteration order.
   */
  protected app.graph.NodeList collectNodes(GraphEditor graphEditor) {
    boolean NodeRealizer$enabled = NodeRealizer.enabled;
    app.graph.NodeList localNodeList = new app.graph.NodeList();

    app.graph.NodeCursor localNodeCursor = graphEditor.getNodes();
    while (localNodeCursor.valid())
    {
      app.graph.Node localNode1 = localNodeCursor.current();

      if (graphEditor.isSelected(localNode1)) {
        localNodeList.add(localNode1);
      }
      localNodeCursor.next();
      if (NodeRealizer$enabled)
        break;
    }
    return localNodeList;
  }

  /**
   * The default hook deselects the neighbor list and ignores the original nodes.
   */
  protected void prepareSelection(GraphEditor graphEditor, app.graph.NodeList paramNodeList1, app.graph.NodeList paramNodeList2) {
    SelectionUtil.deselectAll(graphEditor, paramNodeList1);
  }

  /**
   * Clears the whole selection first, so afterwards exactly the nodes in the first list are
   * selected.
   */
  protected void applySelection(GraphEditor graphEditor, app.graph.NodeList paramNodeList1, app.graph.NodeList paramNodeList2) {
    boolean NodeRealizer$enabled = NodeRealizer.enabled;

    graphEditor.clearSelection();
    app.graph.NodeCursor localNodeCursor = paramNodeList1.cursor();
    while (localNodeCursor.valid())
    {
      graphEditor.setSelected(localNodeCursor.current(), true);
      localNodeCursor.next();
      if (NodeRealizer$enabled)
        break;
    }
  }
  protected ActionContext findSource(ActionEvent paramActionEvent) {
    return ActionSources.resolve(paramActionEvent, this.selectionSource);
  }
}
