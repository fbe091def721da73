package app.layout.orthogonal;

public class DefaultNodeLayout implements NodeLayout {
	private double x, y, width, height;

	public DefaultNodeLayout() {
	}

	public DefaultNodeLayout(NodeLayout layout) {
		setLocation(layout.getX(), layout.getY());
		setSize(layout.getWidth(), layout.getHeight());
	}

	public double getX() {return x;}
	public double getY() {return y;}
	public double getWidth() {return width;}
	public double getHeight() {return height;}

	public void setSize(double width, double height) {
		this.width = width;
		this.height = height;
	}

	public void setLocation(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
