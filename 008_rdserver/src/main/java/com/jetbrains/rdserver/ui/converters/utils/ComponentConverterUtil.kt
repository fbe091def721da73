/*
 * Translates the state of Swing components into BeControl models and offers helpers that act on
 * the live Swing side. Visibility, enabled state, focusability and tooltip are copied as they are
 * at call time. Borders become margins or titled borders. Size constraints are carried over only
 * in popup and tree-grid contexts. Text is set after mnemonic processing. Other helpers resolve an
 * identifier for a control, dispatch synthetic clicks through the IDE event queue, and decide
 * whether a component sits in a modal or modal-like window by walking the window owner chain.
 */
package com.jetbrains.rdserver.ui.converters.utils

import com.intellij.codeInsight.codeVision.ui.popup.layouter.getCenter
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.ui.ClickListener
import com.intellij.ui.border.IdeaTitledBorder
import com.intellij.ui.border.NamedBorder
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeTitledBorder
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.ui.bedsl.dsl.withBorder
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
import com.jetbrains.rd.ui.bedsl.dsl.withPreferredSize
import com.jetbrains.rd.ui.bedsl.dsl.util.BeMarginsBuilder
import com.jetbrains.rd.ui.bedsl.util.BeUtil
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import java.awt.Color
import java.awt.Component
import java.awt.Dialog
import java.awt.Dimension
import java.awt.Insets
import java.awt.Point
import java.awt.Rectangle
import java.awt.Window
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.RootPaneContainer
import javax.swing.SwingUtilities
import javax.swing.plaf.UIResource
import org.jetbrains.annotations.Nls

object ComponentConverterUtil {
  /**
   * Copies the component's current values once; nothing here updates the control if the component
   * changes afterwards.
   */
  fun BeControl.initDefaultProperties(
    component: JComponent,
    invisibleState: ControlVisibility = ControlVisibility.Hidden,
  ) {
    visible.set(component.getControlVisibility(invisibleState))
    enabled.set(component.isEnabled)
    focusable.set(component.isFocusable)
    tooltip.set(component.toolTipText)
  }

  /**
   * A hidden component maps to the state the caller supplies, so callers can choose which
   * non-visible state the control gets.
   */
  fun Component.getControlVisibility(invisibleState: ControlVisibility = ControlVisibility.Hidden): ControlVisibility {
    return if (isVisible) ControlVisibility.Visible else invisibleState
  }

  /**
   * True only when all four sides are zero, e.g. Insets(0, 0, 0, 0) is empty but Insets(0, 1, 0,
   * 0) is not.
   */
  fun Insets.isEmpty(): Boolean = left == 0 && top == 0 && right == 0 && bottom == 0

  fun BeControl.withMargin(insets: Insets): BeControl {
    // Returning the receiver unchanged avoids wrapping the control in a zero margin.
    if (insets.isEmpty()) return this
    // JBInsets values are passed through BeUtil.descale before use, while plain Insets values are
    // used as they are.
    return withMargin(if (insets is JBInsets) BeMarginsBuilder.margin(BeUtil.descale(insets.left),
                                                                      BeUtil.descale(insets.top),
                                                                      BeUtil.descale(insets.right),
                                                                      BeUtil.descale(insets.bottom))
                      else BeMarginsBuilder.margin(insets.left, insets.top, insets.right, insets.bottom))
  }

  /**
   * Unlike withMargin, no descaling is applied here, even for JBInsets.
   */
  fun Insets.toBeMargin(): BeMargin {
    return BeMarginsBuilder.margin(left, top, right, bottom)
  }

  fun String.toBeLabel(): BeLabel {
    return BeLabel(false).apply { text.set(this@toBeLabel) }
  }

  /**
   * A JTree keeps its border except in a scroll pane context, and invisible components lose theirs
   * only in the tree-grid context.
   */
  private fun Component.doNotConvertBorder(conversionContext: BeConversionContext): Boolean {
    return when {
      this is ActionToolbar -> true
      this is EditorComponentImpl -> true
      this is JTree -> conversionContext == BeConversionContext.SCROLL_PANE
      !isVisible && conversionContext == BeConversionContext.TREE_GRID -> true
      else -> false
    }
  }

  fun BeControl.withBorder(component: JComponent, conversionContext: BeConversionContext): BeControl {
    // The skip rules run before the border is read, so skipped components return the control
    // unchanged even if they have a border.
    if (component.doNotConvertBorder(conversionContext)) return this
    val border = component.border ?: return this
    // A titled border keeps its title, uses the left inside inset as its own value and turns the
    // outside insets into a margin.
    if (border is IdeaTitledBorder) {
      return withBorder(
        BeTitledBorder(border.title, border.insideInsets.left, border.outsideInsets.toBeMargin())
      )
    }
    if (border is NamedBorder) {
      // Status bar widget borders, matched by theme border name, are dropped entirely instead of
      // becoming margins.
      if (border.name == JBUI.CurrentTheme.StatusBar.Widget.borderName() ||
          border.name == JBUI.CurrentTheme.StatusBar.Widget.iconBorderName()) return this
    }
    // Any other border is reduced to a margin of its insets for this component.
    return withMargin(border.getBorderInsets(component))
  }

  private fun BeConversionContext.shouldConvertSizeConstraints(): Boolean {
    return when (this) {
      BeConversionContext.POPUP, BeConversionContext.TREE_GRID -> true
      else -> false
    }
  }

  /**
   * Only POPUP and TREE_GRID contexts pass size constraints through.
   */
  fun BeControl.withSizeConstraints(component: JComponent, conversionContext: BeConversionContext): BeControl {
    if (!conversionContext.shouldConvertSizeConstraints()) return this

    fun Dimension.isNotEmpty(): Boolean {
      return width > 0 && height > 0
    }

    var result = this
    // A size is applied only if it was set explicitly and both dimensions are positive, so a
    // preferred size of 0x20 is ignored. Preferred, maximum and minimum sizes are applied in that
    // order, each wrapping the previous result.
    if (component.isPreferredSizeSet && component.preferredSize.isNotEmpty()) {
      result = result.withPreferredSize(component.preferredSize.width, component.preferredSize.height)
    }
    if (component.isMaximumSizeSet && component.maximumSize.isNotEmpty()) {
      result = result.withMaxSize(component.maximumSize.width, component.maximumSize.height)
    }
    if (component.isMinimumSizeSet && component.minimumSize.isNotEmpty()) {
      result = result.withMinSize(component.minimumSize.width, component.minimumSize.height)
    }
    return result
  }

  /**
   * Text subtypes other than BeRichText and BeLabel still get their shortcutIndex from
   * processMnemonic, but their text is left unset.
   */
  internal fun BeAbstractText.setTextFrom(@Nls text: String?, currentForeground: Color? = null, mnemonicIndex: Int = -1) {
    val wrappedText = processMnemonic(text, mnemonicIndex)
    when (this) {
      is BeRichText -> {
        this.text.set(wrappedText.toRichText(currentForeground.getCustomForeground()))
      }
      is BeLabel -> {
        this.text.set(wrappedText)
      }
    }
  }

  private fun BeAbstractText.processMnemonic(@Nls text: String?, mnemonicIndex: Int): String {
    val unwrappedText = text.orEmpty()
    // Text starting with HTML5_TAG, ignoring case, is returned as is, and shortcutIndex is not
    // touched.
    if (unwrappedText.startsWith(HTML5_TAG, ignoreCase = true)) return unwrappedText

    // A non-negative index is taken as given along with the text. With the default of -1, the
    // index is read from the text and the mnemonic marker is removed from it.
    val extractedMnemonicIndex = if (mnemonicIndex >= 0) mnemonicIndex else UIUtil.getDisplayMnemonicIndex(unwrappedText)
    val correctText = if (mnemonicIndex >= 0) unwrappedText else UIUtil.removeMnemonic(unwrappedText)

    shortcutIndex.set(extractedMnemonicIndex)
    return correctText
  }

  /**
   * UIResource colours come from look-and-feel defaults, so only explicitly set colours survive as
   * a custom foreground.
   */
  internal fun Color?.getCustomForeground() = if (this is UIResource) null else this

  internal fun BeControl.getControlOrDataId(): String {
    val controlId = this.controlId.value as CharSequence
    // An empty controlId falls back to dataId, and then to an empty string when dataId has no
    // value.
    if (controlId.isEmpty()) return dataId.valueOrNull?.toString() ?: ""
    return controlId.toString()
  }

  internal fun JComponent.sendSyntheticClick(clickCount: Int, bounds: Rectangle?) {
    // Without bounds, the click lands at (0, 0).
    val center = bounds?.getCenter() ?: Point()

    // Button 1 is pressed with the given click count, and the popup-trigger flag is false.
    val event = ClickListener.SyntheticClickEvent(this, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, center.x,
                                                  center.y, clickCount, false, MouseEvent.BUTTON1)

    IdeEventQueue.getInstance().dispatchEvent(event)
  }

  internal fun isComponentInModalWindowLikeContext(component: Component?): Boolean {
    if (component == null) return false
    val windowAncestor = SwingUtilities.getWindowAncestor(component) ?: return false

    if (isWindowOrItsAncestorModal(windowAncestor)) return true
    // The settings host key counts only when its value is exactly true.
    if ((windowAncestor as? RootPaneContainer)?.rootPane?.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY) == true) return true

    // any value stored under this client property marks the window as modal-like
    return (windowAncestor as? RootPaneContainer)?.rootPane?.getClientProperty(MODAL_LIKE_WINDOW_KEY) != null
  }

  internal fun isWindowOrItsAncestorModal(window: Window): Boolean {
    if (window is Dialog && window.isModal) return true
    // Recurses through owners until a modal Dialog is found, returning false at a window with no
    // owner.
    return isWindowOrItsAncestorModal(window.owner ?: return false)
  }
}
