package chart.layout;

/**
 * Settings of a layout step: the spacing kept around what it lays out.
 */
class Config
{
	private final double spacing;

	Config(double spacing)
	{
		this.spacing = spacing;
	}

	double getSpacing() { return spacing; }
}
