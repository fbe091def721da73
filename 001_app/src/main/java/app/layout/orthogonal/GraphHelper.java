package app.layout.orthogonal;

import diagram.util.LayoutHelper;

/**
 * The layout helper of a graph binding.
 */
class GraphHelper extends LayoutHelper {
	private final GraphBinding binding;

	GraphHelper(GraphBinding binding) {
		this.binding = binding;
	}
}
