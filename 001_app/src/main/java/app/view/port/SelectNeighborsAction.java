/*
 * Swing action that replaces the current node selection with a computed neighbour list inside one
 * graph edit. selectNeighbors gathers the selected nodes, and collectNeighbors builds the result
 * list while connecting each selected node to the focus node. The protected hooks prepareSelection
 * and applySelection then reselect. afterSelect and updateView run only when at least one node was
 * selected.
 */
package app.view.port;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;

import r.F.mirror.MirrorMap;

class SelectNeighborsAction extends AbstractAction
{
  ActionContext selectionSource;
  /**
   * Chooses the edge direction in collectNeighbors: node to focus node when set, focus node to
   * node otherwise.
   */
  boolean toggleSelection;

  public SelectNeighborsAction(ActionContext source, boolean toggle)
  {
    this.selectionSource = source;
    this.toggleSelection = toggle;
  }

  public void actionPerformed(ActionEvent event) {
    ActionContext context = findSource(event);

    // Nothing happens when no context can be resolved from the event or the stored source.
    if (context != null) {
      selectNeighbors(context);
      context.getGraph().flush();
    }
  }

  public void selectNeighbors(ActionContext context)
  {
    GraphEditor graphEditor = context.getGraph();
    app.graph.NodeList selectedNodes = collectNodes(graphEditor);

    if (selectedNodes.isEmpty())
      return;

    // The edit bracket groups the created edges and the selection changes; endEdit runs even if a
    // step throws.
    graphEditor.beginEdit();
    try
    {
      app.graph.NodeList neighbors = collectNeighbors(graphEditor, selectedNodes);
      prepareSelection(graphEditor, neighbors, selectedNodes);
      applySelection(graphEditor, neighbors, selectedNodes);
    }
    finally {
      graphEditor.endEdit();
    }

    context.afterSelect();
    context.updateView();
  }

  protected app.graph.NodeList collectNeighbors(GraphEditor graphEditor, app.graph.NodeList selectedNodes) {
    boolean enabled = NodeRealizer.enabled;
    app.graph.NodeList result = new app.graph.NodeList();
    int mirrorlessCount;

    if (selectedNodes.size() > 0) {
      app.graph.Node focusNode = graphEditor.getFocusNode();
      // The result starts with the focus node; it is later passed to mirrorMap.select when a
      // mirror wins.
      result.add(focusNode);

      app.graph.IntNodeMap mirrorCounts = graphEditor.getNodeCounts();
      ArrayList mirrors = new ArrayList();
      MirrorMap mirrorMap = graphEditor.getMirrorMap();
      mirrorlessCount = 0;
      app.graph.NodeCursor cursor = selectedNodes.cursor();

      // connects every given node with the focus node and counts how often each mirror occurs;
      // nodes without a mirror are counted separately
      int k;
      while (true)
      {
        if (cursor.valid()) {
          app.graph.Node node = cursor.current();
          k = this.toggleSelection ? 1 : 0;
          if (enabled)
            break;

          if (k != 0) {
            graphEditor.createEdge(node, focusNode);
            if (enabled)
              graphEditor.createEdge(focusNode, node);
          }
          else {
            graphEditor.createEdge(focusNode, node);
          }
          // A null mirror map makes every node mirrorless.
          app.graph.Node mirror = mirrorMap == null ? null : mirrorMap.getMirror(node);
          countMirror: {
            if (mirror == null) {
              mirrorlessCount++;
              if (!enabled)
                break countMirror;
            }
            int count = mirrorCounts.getInt(mirror);
            // A count of 0 marks the first sighting, so each mirror enters the list once, in
            // first-seen order.
            if (count == 0)
              mirrors.add(mirror);

            count++;
            mirrorCounts.setInt(mirror, count);
          }
          cursor.next();
          if (!enabled)
            continue;
        }
        k = 0;
        break;
      }

      // picks the mirror that occurs most often
      int bestCount = k;
      app.graph.Node bestMirror = null;
      Iterator iterator = mirrors.iterator();
      int l;
      int i1;
      while (true)
      {
        if (iterator.hasNext()) {
          app.graph.Node candidate = (app.graph.Node)iterator.next();
          int candidateCount = mirrorCounts.getInt(candidate);
          l = bestCount;
          i1 = candidateCount;
          if (enabled)
            break;

          // Only a strictly larger count replaces the best, so among ties the first-seen mirror
          // wins.
          if (l >= i1)
            continue;

          bestCount = candidateCount;
          bestMirror = candidate;
          if (!enabled)
            continue;
        }
        l = bestCount;
        i1 = mirrorlessCount;
        break;
      }
      // The winning mirror must beat the mirrorless count. Three selected nodes, two sharing
      // mirror M and one with none, give 2 > 1 and select M. With no mirrors at all, a best count
      // of 0 cannot exceed the mirrorless count.
      if (l > i1)
        mirrorMap.select(result, bestMirror);
    }

    return result;
  }
  protected app.graph.NodeList collectNodes(GraphEditor graphEditor) {
    boolean enabled = NodeRealizer.enabled;
    app.graph.NodeList result = new app.graph.NodeList();

    // Walks every node of the graph and keeps the selected ones in graph order.
    app.graph.NodeCursor cursor = graphEditor.getNodes();
    while (cursor.valid())
    {
      app.graph.Node node = cursor.current();

      if (graphEditor.isSelected(node)) {
        result.add(node);
      }
      cursor.next();
      if (enabled)
        break;
    }
    return result;
  }

  protected void prepareSelection(GraphEditor graphEditor, app.graph.NodeList neighbors, app.graph.NodeList selectedNodes) {
    // Hook run before applySelection; by default it deselects the neighbour nodes through
    // SelectionUtil.
    SelectionUtil.deselectAll(graphEditor, neighbors);
  }

  protected void applySelection(GraphEditor graphEditor, app.graph.NodeList neighbors, app.graph.NodeList selectedNodes) {
    boolean enabled = NodeRealizer.enabled;

    // Everything else is deselected first, so the neighbour list replaces the old selection.
    graphEditor.clearSelection();
    app.graph.NodeCursor cursor = neighbors.cursor();
    while (cursor.valid())
    {
      graphEditor.setSelected(cursor.current(), true);
      cursor.next();
      if (enabled)
        break;
    }
  }
  protected ActionContext findSource(ActionEvent event) {
    return ActionSources.resolve(event, this.selectionSource);
  }
}
