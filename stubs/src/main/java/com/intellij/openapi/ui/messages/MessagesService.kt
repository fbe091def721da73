// Stand-in for the host's message dialogs: the stand-in has no windows, so a dialog is printed and its first option chosen.
package com.intellij.openapi.ui.messages

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import javax.swing.Icon

@Service
class MessagesService {
  /** Returns the index of the chosen option. */
  fun showMessageDialog(project: Project?, message: String?, title: String?, options: Array<String>, icon: Icon?, doNotAskOption: Any?): Int {
    println("[$title] $message ${options.joinToString(prefix = "(", postfix = ")")}")
    return 0
  }

  companion object {
    @JvmStatic
    fun getInstance(): MessagesService = service()
  }
}
