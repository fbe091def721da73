/*
 * Read access and setters for a node's position and size.
 */
package app.layout.orthogonal;

public interface NodeLayout {
	
	double getX();
	double getWidth();

	double getY();
	double getHeight();

	void setSize(double width, double height); 
	void setLocation(double x, double y);
}
