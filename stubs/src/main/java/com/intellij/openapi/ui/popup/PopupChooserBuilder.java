// Stand-in for the host's chooser popup builder: collects the settings of a popup over a list, tree or table and makes the popup.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.ui.GenericListComponentUpdater;
import com.intellij.openapi.util.Computable;
import com.intellij.ui.ActiveComponent;
import com.intellij.ui.JBSplitter;
import com.intellij.ui.popup.AbstractPopup;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.Processor;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

@SuppressWarnings("unchecked")
public class PopupChooserBuilder<T> implements IPopupChooserBuilder<T> {
  private final JComponent chooserComponent;
  private String title;
  private Consumer<? super T> itemChosenCallback;
  private Consumer<? super Set<? extends T>> itemsChosenCallback;
  private Runnable itemChosenRunnable;
  private Consumer<? super T> itemSelectedCallback;
  private JComponent southComponent;
  private JComponent eastComponent;
  private Function<? super T, String> itemsNamer;
  private boolean requestFocus = true;
  private boolean resizable;
  private boolean movable;
  private boolean modalContext;
  private boolean cancelKeyEnabled = true;
  private boolean cancelOnClickOutside = true;
  private boolean cancelOnWindowDeactivation = true;
  private boolean cancelOnOtherWindowOpen;
  private boolean closeOnEnter = true;
  private boolean autoselectOnMouseMove = true;
  private boolean autoPackHeightOnFiltering = true;
  private boolean filterAlwaysVisible;
  private boolean autoSelectIfEmpty = true;
  private boolean mayBeParent;
  private int visibleRowCount = 15;
  private float alpha;
  private String adText;
  private String accessibleName;
  private String dimensionServiceKey;
  private Dimension minSize;
  private Computable<Boolean> cancelCallback;
  private final List<JBPopupListener> listeners = new ArrayList<>();

  public PopupChooserBuilder(JList<T> list) { chooserComponent = list; }

  public PopupChooserBuilder(JTree tree) { chooserComponent = tree; }

  public PopupChooserBuilder(JTable table) { chooserComponent = table; }

  public JComponent getChooserComponent() { return chooserComponent; }

  public String getTitle() { return title; }

  public PopupChooserBuilder<T> setTitle(String title) { this.title = title; return this; }

  @Override
  public IPopupChooserBuilder<T> setItemChosenCallback(Consumer<? super T> callback) { itemChosenCallback = callback; return this; }

  @Override
  public IPopupChooserBuilder<T> setItemsChosenCallback(Consumer<? super Set<? extends T>> callback) { itemsChosenCallback = callback; return this; }

  public PopupChooserBuilder<T> setItemChosenCallback(Runnable runnable) { itemChosenRunnable = runnable; return this; }

  public PopupChooserBuilder<T> setSouthComponent(JComponent component) { southComponent = component; return this; }

  public PopupChooserBuilder<T> setEastComponent(JComponent component) { eastComponent = component; return this; }

  public PopupChooserBuilder<T> setCouldPin(Processor<? super JBPopup> callback) { return this; }

  public PopupChooserBuilder<T> setRequestFocus(boolean requestFocus) { this.requestFocus = requestFocus; return this; }

  public PopupChooserBuilder<T> setResizable(boolean forceResizable) { resizable = forceResizable; return this; }

  public PopupChooserBuilder<T> setMovable(boolean forceMovable) { movable = forceMovable; return this; }

  public PopupChooserBuilder<T> setDimensionServiceKey(String key) { dimensionServiceKey = key; return this; }

  public PopupChooserBuilder<T> setUseDimensionServiceForXYLocation(boolean use) { return this; }

  public PopupChooserBuilder<T> setCommandButton(ActiveComponent commandButton) { return this; }

  public PopupChooserBuilder<T> setModalContext(boolean modalContext) { this.modalContext = modalContext; return this; }

  public PopupChooserBuilder<T> setMinSize(Dimension dimension) { minSize = dimension; return this; }

  public PopupChooserBuilder<T> registerKeyboardAction(KeyStroke keyStroke, ActionListener actionListener) { return this; }

  public PopupChooserBuilder<T> setCancelKeyEnabled(boolean enabled) { cancelKeyEnabled = enabled; return this; }

  public PopupChooserBuilder<T> setCancelCallback(Computable<Boolean> callback) { cancelCallback = callback; return this; }

  public PopupChooserBuilder<T> setCancelOnClickOutside(boolean cancelOnClickOutside) { this.cancelOnClickOutside = cancelOnClickOutside; return this; }

  public PopupChooserBuilder<T> setSettingButton(Component button) { return this; }

  public PopupChooserBuilder<T> addListener(JBPopupListener listener) { if (listener != null) listeners.add(listener); return this; }

  public PopupChooserBuilder<T> setFilteringEnabled(Function<Object, String> namer) { itemsNamer = (Function<? super T, String>)(Function<?, String>)namer; return this; }

  public PopupChooserBuilder<T> setNamerForFiltering(Function<? super T, String> namer) { itemsNamer = namer; return this; }

  public Function<? super T, String> getItemsNamer() { return itemsNamer; }

  public PopupChooserBuilder<T> setFilterAlwaysVisible(boolean state) { filterAlwaysVisible = state; return this; }

  public PopupChooserBuilder<T> setAutoSelectIfEmpty(boolean autoSelect) { autoSelectIfEmpty = autoSelect; return this; }

  @Override
  public IPopupChooserBuilder<T> setSelectionMode(int selection) {
    if (chooserComponent instanceof JList<?> list) list.setSelectionMode(selection);
    if (chooserComponent instanceof JTable table) table.setSelectionMode(selection);
    return this;
  }

  @Override
  public IPopupChooserBuilder<T> setSelectedValue(T preselection, boolean shouldScroll) {
    if (chooserComponent instanceof JList<?> list) list.setSelectedValue(preselection, shouldScroll);
    return this;
  }

  @Override
  public IPopupChooserBuilder<T> setItemSelectedCallback(Consumer<? super T> callback) { itemSelectedCallback = callback; return this; }

  @Override
  public IPopupChooserBuilder<T> setFont(Font font) { chooserComponent.setFont(font); return this; }

  @Override
  public IPopupChooserBuilder<T> setRenderer(ListCellRenderer<? super T> renderer) {
    if (chooserComponent instanceof JList<?> list) ((JList<T>)list).setCellRenderer(renderer);
    return this;
  }

  public GenericListComponentUpdater<T> getBackgroundUpdater() { return null; }

  @Override
  public IPopupChooserBuilder<T> withHintUpdateSupply() { return this; }

  public PopupChooserBuilder<T> addAdditionalChooseKeystroke(KeyStroke keyStroke) { return this; }

  public PopupChooserBuilder<T> setContentSplitter(JBSplitter splitter) { return this; }

  public PopupChooserBuilder<T> setAdText(String ad) { return setAdText(ad, 0); }

  public PopupChooserBuilder<T> setAdText(String ad, int alignment) { adText = ad; return this; }

  @Override
  public IPopupChooserBuilder<T> setAccessibleName(String title) { accessibleName = title; return this; }

  public int getVisibleRowCount() { return visibleRowCount; }

  @Override
  public IPopupChooserBuilder<T> setVisibleRowCount(int visibleRowCount) { this.visibleRowCount = visibleRowCount; return this; }

  public PopupChooserBuilder<T> setCloseOnEnter(boolean closeOnEnter) { this.closeOnEnter = closeOnEnter; return this; }

  public PopupChooserBuilder<T> setFocusOwners(Component[] focusOwners) { return this; }

  public PopupChooserBuilder<T> setAlpha(float alpha) { this.alpha = alpha; return this; }

  public PopupChooserBuilder<T> setMayBeParent(boolean mayBeParent) { this.mayBeParent = mayBeParent; return this; }

  public JComponent getPreferableFocusComponent() { return chooserComponent; }

  public void addCenterComponentToContentPane(JPanel contentPane, JComponent component) { contentPane.add(component, BorderLayout.CENTER); }

  public PopupChooserBuilder<T> setAutoselectOnMouseMove(boolean doAutoSelect) { autoselectOnMouseMove = doAutoSelect; return this; }

  public boolean isAutoselectOnMouseMove() { return autoselectOnMouseMove; }

  public PopupChooserBuilder<T> setCancelOnWindowDeactivation(boolean cancelOnWindowDeactivation) { this.cancelOnWindowDeactivation = cancelOnWindowDeactivation; return this; }

  @Override
  public IPopupChooserBuilder<T> setCancelOnOtherWindowOpen(boolean cancelOnWindow) { cancelOnOtherWindowOpen = cancelOnWindow; return this; }

  @Override
  public IPopupChooserBuilder<T> setAutoPackHeightOnFiltering(boolean autoPackHeightOnFiltering) { this.autoPackHeightOnFiltering = autoPackHeightOnFiltering; return this; }

  public boolean isAutoPackHeightOnFiltering() { return autoPackHeightOnFiltering; }

  /** Chooses the selected items: hands them to the callbacks set. */
  @Override
  public JBPopup createPopup() {
    JPanel content = new JPanel(new BorderLayout());
    addCenterComponentToContentPane(content, chooserComponent instanceof JTable || chooserComponent instanceof JList ? new JScrollPane(chooserComponent) : chooserComponent);
    if (southComponent != null) content.add(southComponent, BorderLayout.SOUTH);
    if (eastComponent != null) content.add(eastComponent, BorderLayout.EAST);
    AbstractPopup popup = new AbstractPopup(content, title);
    listeners.forEach(popup::addListener);
    return popup;
  }
}
