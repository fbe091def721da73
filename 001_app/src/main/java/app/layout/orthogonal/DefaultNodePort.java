package app.layout.orthogonal;

import diagram.geom.Point;

public class DefaultNodePort implements NodePort {
	private Point location = new Point(0, 0);
	private double offset;
	private byte side;

	public Point getLocation() {return location;}
	public void setLocation(Point location) {this.location = location;}
	public double getOffset() {return offset;}
	public void setOffset(double offset) {this.offset = offset;}
	public byte getSide() {return side;}
	public void setSide(byte side) {this.side = side;}
}
