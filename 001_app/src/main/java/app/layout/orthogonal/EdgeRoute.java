package app.layout.orthogonal;

/**
 * A box that belongs to a route, such as a label box, relative to the center of its node.
 */
public class EdgeRoute {
	/** Key of the data map that gives edges the boxes (an EdgeRoute[]) of their routes. */
	public static final Object DATA_KEY = "EdgeRoute.DATA_KEY";

	private final double x, y, width, height;

	public EdgeRoute(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public double getX() {return x;}
	public double getY() {return y;}
	public double getWidth() {return width;}
	public double getHeight() {return height;}
}
