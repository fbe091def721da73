package app.layout.orthogonal;

/**
 * Follows the changes of a layout graph; LayoutGraph.createListener makes one.
 */
public interface ChangeListener {
}
