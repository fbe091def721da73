// Stand-in for the host's "open in right split" hook that views offer to the editor actions.
package com.intellij.ide.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataKey

interface OpenInRightSplitActionProvider {
  fun canOpenInRightSplit(e: AnActionEvent): Boolean

  fun openInRightSplit(e: AnActionEvent): Boolean

  companion object {
    @JvmField
    val DATA_KEY: DataKey<OpenInRightSplitActionProvider> = DataKey.create("OpenInRightSplitActionProvider")
  }
}
