package chart.layout;

/**
 * A step of a route side: the item it passes and the constraint it follows there.
 */
class Vertex
{
	private final LayoutItem item;
	private final Constraint constraint;

	Vertex(LayoutItem item, Constraint constraint)
	{
		this.item = item;
		this.constraint = constraint;
	}

	LayoutItem getItem() { return item; }
	Constraint getConstraint() { return constraint; }
}
