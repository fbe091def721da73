package app.view.port;

import java.beans.PropertyChangeSupport;

import javax.swing.JTextField;

/**
 * Edits a text in place: the text field is registered with the graph editor while editing. When
 * the editor moves to another graph, the field leaves the old one and the edit is cancelled.
 */
class TextEditor
{
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private GraphEditor graph;
    private JTextField currentEditor;
    private boolean editing;

    TextEditor()
    {
        changes.addPropertyChangeListener("graph", new EditorPropertyListener(this));
    }

    GraphEditor getGraph()
    {
        return graph;
    }

    void setGraph(GraphEditor graph)
    {
        GraphEditor old = this.graph;
        this.graph = graph;
        changes.firePropertyChange("graph", old, graph);
    }

    void startEditing(String text)
    {
        currentEditor = new JTextField(text);
        graph.register(currentEditor);
        editing = true;
    }

    boolean isEditing()
    {
        return editing;
    }

    void cancelEditing()
    {
        editing = false;
        if (currentEditor != null) {
            graph.unregister(currentEditor);
            currentEditor = null;
        }
    }

    static JTextField getCurrentEditor(TextEditor editor)
    {
        return editor.currentEditor;
    }

    static void setCurrentEditor(TextEditor editor, JTextField field)
    {
        editor.currentEditor = field;
    }
}
