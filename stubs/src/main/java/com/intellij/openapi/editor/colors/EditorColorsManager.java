// Stand-in for the host's editor colour-scheme manager: the global scheme, and the topic that tells of its changes.
package com.intellij.openapi.editor.colors;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.util.messages.Topic;

public final class EditorColorsManager {
  public static final Topic<EditorColorsListener> TOPIC = new Topic<>("EditorColorsListener", EditorColorsListener.class);

  private static final EditorColorsManager INSTANCE = new EditorColorsManager();

  private volatile EditorColorsScheme globalScheme = new EditorColorsScheme(new FontPreferences());

  public static EditorColorsManager getInstance() { return INSTANCE; }

  public EditorColorsScheme getGlobalScheme() { return globalScheme; }

  public void setGlobalScheme(EditorColorsScheme scheme) {
    globalScheme = scheme;
    ApplicationManager.getApplication().getMessageBus().syncPublisher(TOPIC).globalSchemeChange(scheme);
  }
}
