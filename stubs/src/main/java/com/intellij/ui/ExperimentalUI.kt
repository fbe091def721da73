// Stand-in for the host's switch between the new and the classic user interface.
package com.intellij.ui

object NewUiValue {
  @Volatile
  private var enabled = true

  fun isEnabled(): Boolean = enabled

  /** Uses [value] for this session only. */
  fun overrideNewUiForOneRemDevSession(value: Boolean) {
    enabled = value
  }
}

object ExperimentalUI {
  @JvmStatic
  fun isNewUI(): Boolean = NewUiValue.isEnabled()
}

open class IconManager {
  companion object {
    @Volatile
    var activated: IconManager? = null
      private set

    /** Makes icons load through [impl], or through the default manager when it is null. */
    @JvmStatic
    fun activate(impl: IconManager?) {
      activated = impl ?: IconManager()
    }
  }
}
