package chart.layout;

import diagram.geom.Rect;

/**
 * A box taking part in a layout.
 */
class LayoutItem
{
	private final Rect shape;

	LayoutItem(Rect shape)
	{
		this.shape = shape;
	}

	Rect getShape() { return shape; }
	double getMinX() { return shape.getX(); }
	double getMaxX() { return shape.getX() + shape.getWidth(); }
	double getMinY() { return shape.getY(); }
	double getMaxY() { return shape.getY() + shape.getHeight(); }
}
