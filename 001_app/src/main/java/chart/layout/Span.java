package chart.layout;

/**
 * A closed range of coordinates.
 */
class Span
{
	private final double min, max;

	Span(double min, double max)
	{
		this.min = min;
		this.max = max;
	}

	double getMin() { return min; }
	double getMax() { return max; }
	double getLength() { return max - min; }

	boolean contains(double v)
	{
		return v >= min && v <= max;
	}

	/** True if the two ranges share more than the given length. */
	boolean overlaps(Span s, double tolerance)
	{
		return Math.min(max, s.max) - Math.max(min, s.min) > tolerance;
	}
}
