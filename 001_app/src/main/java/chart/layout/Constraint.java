package chart.layout;

/**
 * A segment that a route must follow: horizontal or vertical at a position, over a range.
 */
class Constraint
{
	private final Span range;
	private final double position;
	private final boolean horizontal;

	Constraint(Span range, double position, boolean horizontal)
	{
		this.range = range;
		this.position = position;
		this.horizontal = horizontal;
	}

	Span getRange() { return range; }
	double getPosition() { return position; }
	boolean isHorizontal() { return horizontal; }
}
