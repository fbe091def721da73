// Stand-in for the host's shortcut to the running application.
package com.intellij.util

import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager

val application: Application get() = ApplicationManager.getApplication()

@JvmName("currentApplication")
fun getApplication(): Application = ApplicationManager.getApplication()
