// Stand-in for the host's message dialogs: the stand-in has no windows, so an error dialog is printed.
package com.intellij.openapi.ui

object Messages {
  @JvmStatic
  fun showErrorDialog(message: String?, title: String) {
    System.err.println("[$title] $message")
  }
}
