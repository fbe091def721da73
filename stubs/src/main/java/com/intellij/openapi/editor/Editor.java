// Stand-in for the host's editors: an editor shows a document, with a caret, a selection and a component; the stand-in paints nothing.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import java.awt.Point;
import javax.swing.JComponent;

public interface Editor extends UserDataHolder {
  Project getProject();

  Document getDocument();

  CaretModel getCaretModel();

  SelectionModel getSelectionModel();

  JComponent getComponent();

  JComponent getContentComponent();

  EditorKind getEditorKind();

  LogicalPosition visualToLogicalPosition(VisualPosition position);

  LogicalPosition xyToLogicalPosition(Point point);
}
