package chart.layout;

/**
 * A step that keeps its configured spacing around what it lays out.
 */
class Padding
{
	private final Config config;

	Padding(Config config)
	{
		this.config = config;
	}

	double getSpacing()
	{
		return config.getSpacing();
	}
}
