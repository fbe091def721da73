package chart.layout;

import java.util.List;

/**
 * The edges next to an edge.
 */
class Neighbours
{
	private final List targets;

	Neighbours(List targets)
	{
		this.targets = targets;
	}

	List getTargets() { return targets; }
}
