package app.view.port;

import app.graph.GraphWrapper;

/**
 * Callback contract over a GraphWrapper; refine yields another chooser for it.
 */
interface TargetChooser
{
  boolean accepts(GraphWrapper paramGraphWrapper);

  void choose(GraphWrapper paramGraphWrapper);

  TargetChooser refine(GraphWrapper paramGraphWrapper);
}
