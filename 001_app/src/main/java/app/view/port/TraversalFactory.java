/*
 * Static helpers with no instances. traverse runs a DepthFirstSearch from the start nodes,
 * configured with policy, level count and direction, and reports to the given Traversal. The other
 * methods build Traversal implementations over node collections, one of them bounded by a maximum
 * distance.
 */
package app.view.port;

import java.util.Collection;

import app.view.port.model.GraphModel;

class TraversalFactory
{
  private TraversalFactory() {}

  static void traverse(GraphModel graph, Collection startNodes, byte policy, int numLevels, boolean forward, Traversal traversal)
  {
    DepthFirstSearch dfs = new DepthFirstSearch(graph, policy, numLevels, forward);
    dfs.start(startNodes, traversal);
  }

  static Traversal ofCollection(Collection nodeCollection)
  {
    return new CollectionTraversal(nodeCollection);
  }

  static Traversal ofCollections(Collection startNodes, Collection nodeCollection)
  {
    return new CollectionsTraversal(startNodes, nodeCollection);
  }

  static Traversal ofCollectionsWithLimit(Collection startNodes, Collection nodeCollection, int maxDist)
  {
    return new LimitedCollectionsTraversal(startNodes, nodeCollection, maxDist);
  }
}
