package chart.layout;

/**
 * The vertices of a route, from its source end to its target end.
 */
class Side
{
	private final Vertex[] vertices;

	Side(Vertex... vertices)
	{
		this.vertices = vertices;
	}

	int size() { return vertices.length; }
	Vertex get(int i) { return vertices[i]; }
}
