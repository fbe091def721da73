package chart.layout;

import diagram.geom.Rect;

/**
 * A box, such as the end of an edge at its node.
 */
class BoundedItem
{
	private final Rect bounds;
	private final Object node;

	BoundedItem(Rect bounds, Object node)
	{
		this.bounds = bounds;
		this.node = node;
	}

	Rect getBounds() { return bounds; }
	Object getNode() { return node; }
}
