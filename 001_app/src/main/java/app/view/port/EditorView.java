package app.view.port;

/**
 * A view that paint handlers paint into.
 */
public interface EditorView
{
}
