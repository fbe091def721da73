package app.view.port;

import app.graph.Node;
import app.graph.NodeCursor;

/**
 * One step of the walker's explicit stack. advance() returns true only when every child is
 * consumed and nothing it pushed remains.
 */
final class GroupChildrenIterator implements TraversalStep
{
  private final Node groupNode;
  private final NodeCursor groupChildrenCursor;
  private final HierarchyWalker walker;

  GroupChildrenIterator(HierarchyWalker walker, Node groupNode)
  {
    this.walker = walker;
    this.groupNode = groupNode;
    groupChildrenCursor = walker.graph.getChildCursor(groupNode);
  }

  public boolean advance()
  {
    boolean pushedPath = false;
    final int baseSize = walker.stack.size();
    while(groupChildrenCursor.isValid()) {
      // Stops without moving the cursor, so the next advance resumes from this same child.
      if(!walker.haltRequests.isEmpty()) {
        /* halt requested */
        break;
      }
      final Node node = groupChildrenCursor.node();
      final ChildTraversal nct = new ChildTraversal(walker, this.groupNode,node);
      walker.stack.add(nct);
      pushedPath = true;
      /*
       * put the incident edges of the child node on the stack
       */
      final EdgeInfo eit = new EdgeInfo(walker, node);
      // The index is taken before the add, so exactly this entry can be removed later.
      final int eitIdx = walker.stack.size();
      walker.stack.add(eit);
      /*
       * if the edges are done at once we can remove the eit from the stack
       */
      if(eit.advance()) {
        // Once the edges are finished, the child traversal is top of the stack again and can run
        // right away.
        walker.stack.remove(eitIdx);
        if(walker.haltRequests.isEmpty() && nct.advance())
        {
          /* if the nct is done at once as well, remove it too
           */
          walker.stack.remove(
                walker.stack.size()-1);
          pushedPath = walker.stack.size() > baseSize;
        }
      }
      groupChildrenCursor.next();
    }

    return !groupChildrenCursor.isValid() && !pushedPath;
  }

}
