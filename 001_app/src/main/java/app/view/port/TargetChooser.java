/*
 * Decides whether a graph is acceptable, acts on it, and yields a refined chooser for it.
 */
package app.view.port;

import app.graph.GraphWrapper;

interface TargetChooser
{
  boolean accepts(GraphWrapper graph);

  void choose(GraphWrapper graph);

  TargetChooser refine(GraphWrapper graph);
}
