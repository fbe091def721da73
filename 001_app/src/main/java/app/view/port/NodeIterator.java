/*
 * Walks the children of the walker's root, marking each one visited and visiting it. For a group
 * node it pushes a GroupChildrenIterator onto the walker's shared stack and pops it again if that
 * iterator finishes at once. A halt request stops the loop with the remaining nodes kept for a
 * later advance.
 */
package app.view.port;

import java.util.Iterator;

import app.graph.Node;

final class NodeIterator implements TraversalStep
{
  private final Iterator nodes;
  private final HierarchyWalker walker;

  NodeIterator(HierarchyWalker walker)
  {
    this.walker = walker;
    nodes = walker.graph.getChildren(HierarchyWalker.getRoot(walker));
  }

  public boolean advance()
  {
    boolean pushedProc = false;
    while(nodes.hasNext()) {
      if(!walker.haltRequests.isEmpty()) break;

      Node node = (Node)nodes.next();
      walker.visited.set(node.index());
      walker.visit(node);

      if(!walker.graph.isGroupNode(node)) {
        continue;
      }

      final GroupChildrenIterator expansionNodeIter =
        new GroupChildrenIterator(walker, node);
      final int ni = walker.stack.size();
      walker.stack.add(expansionNodeIter);
      pushedProc = true;
      if(!expansionNodeIter.advance()) {
        continue;
      }
      // remove the finished group iterator from the stack
      walker.stack.remove(ni);
      pushedProc = false;
    }
    // True only when every child is consumed and the most recently pushed group iterator, if any,
    // finished and was removed.
    return !nodes.hasNext() && !pushedProc;
  }
}
