// Stand-in for the host's message dialogs: the stand-in has no windows, so a dialog is printed and a question is answered with "no".
package com.intellij.openapi.ui

import com.intellij.openapi.project.Project
import javax.swing.Icon

object Messages {
  const val OK: Int = 0
  const val YES: Int = 0
  const val NO: Int = 1
  const val CANCEL: Int = 2

  @JvmStatic
  fun showErrorDialog(message: String?, title: String) {
    System.err.println("[$title] $message")
  }

  @JvmStatic
  fun showMessageDialog(project: Project?, message: String?, title: String?, icon: Icon?) {
    System.err.println("[$title] $message")
  }

  /** Asks a yes/no question; unanswered without windows, so the answer is [NO]. */
  @JvmStatic
  fun showYesNoDialog(message: String?, title: String?, icon: Icon?): Int {
    System.err.println("[$title] $message")
    return NO
  }

  /** Asks to confirm; unanswered without windows, so the answer is [CANCEL]. */
  @JvmStatic
  fun showOkCancelDialog(project: Project?, message: String?, title: String?, okText: String?, cancelText: String?, icon: Icon?): Int {
    System.err.println("[$title] $message")
    return CANCEL
  }

  @JvmStatic
  fun getWarningIcon(): Icon? = null

  @JvmStatic
  fun getErrorIcon(): Icon? = null
}
