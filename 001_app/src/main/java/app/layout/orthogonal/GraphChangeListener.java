package app.layout.orthogonal;

/**
 * The change listener of a graph binding.
 */
class GraphChangeListener implements ChangeListener {
	private final GraphBinding binding;

	GraphChangeListener(GraphBinding binding) {
		this.binding = binding;
	}
}
