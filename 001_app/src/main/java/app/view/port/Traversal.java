/*
 * Callbacks for a leveled traversal: level switches, edge accept/apply hooks and node visits.
 */
package app.view.port;

import app.graph.Edge;
import app.graph.Node;

interface Traversal
{
  void setLevel(int level);
  boolean isLevelEnabled(int level);
  void applyEdge(Node source, Edge edge, Node target, int targetLevel);
  boolean acceptEdge(Node source, Edge edge, Node target, int targetLevel);
  void visitNode(Node node);
}
