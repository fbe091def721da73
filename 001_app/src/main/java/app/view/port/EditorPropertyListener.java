/*
 * Reacts to a property change in two steps. When the old value is a GraphEditor, it detaches the
 * text editor's current editor from it and clears that reference; then it cancels any edit in
 * progress.
 */
package app.view.port;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class EditorPropertyListener
  implements PropertyChangeListener
{
  private final TextEditor editor;

  EditorPropertyListener(TextEditor editor)
  {
    this.editor = editor;
  }

  public void propertyChange(PropertyChangeEvent event) {
    if (TextEditor.getCurrentEditor(this.editor) != null)
      if ((event.getOldValue() instanceof GraphEditor)) {
        ((GraphEditor)event.getOldValue()).unregister(TextEditor.getCurrentEditor(this.editor));
        TextEditor.setCurrentEditor(this.editor, null);
      }
    if (this.editor.isEditing())
      this.editor.cancelEditing();
  }
}
