// Stand-in for the host's decorator of a tool window: it can show a component above the window's header.
package com.intellij.toolWindow;

import com.intellij.openapi.wm.impl.InternalDecorator;
import java.awt.BorderLayout;
import javax.swing.JComponent;

public class InternalDecoratorImpl extends InternalDecorator {
  private JComponent headerComponent;

  public JComponent getHeaderComponent() {
    return headerComponent;
  }

  public void setHeaderComponent(JComponent component) {
    if (headerComponent != null) remove(headerComponent);
    headerComponent = component;
    if (component != null) add(component, BorderLayout.NORTH);
    revalidate();
  }
}
