package app.layout.orthogonal;

public class DefaultEdgePort extends DefaultNodePort implements EdgePort {
	private byte direction;

	public byte getDirection() {return direction;}
	public void setDirection(byte direction) {this.direction = direction;}
}
