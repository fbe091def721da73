package app.layout.orthogonal;

/**
 * A port at an edge end, which also has the direction in which the edge leaves it.
 */
public interface EdgePort extends NodePort {
	byte getDirection();
	void setDirection(byte direction);
}
