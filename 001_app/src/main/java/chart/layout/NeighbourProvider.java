package chart.layout;

import app.graph.Edge;
import java.util.List;

/**
 * Neighbour target provider backed by a route context.
 */
class NeighbourProvider implements NeighbourSource
{
	private final RouteContext layout;

	// Associates a neighbour provider with an edge layout context.
	NeighbourProvider(RouteContext layout)
	{
		this.layout = layout;
	}

	public List getNeighbours(Edge e)
	{
		Neighbours nbr = this.layout.getNeighbours(e);
		// Returns null, not an empty list, when the context has no neighbours.
		return (nbr != null) 
				? nbr.getTargets() : null;
	}

	public boolean accepts(Edge e)
	{
		// Every edge is accepted.
		return true;
	}
}
