// Stand-in for the host's marker of strings that need no translation.
package com.intellij.openapi.util

@Retention(AnnotationRetention.BINARY)
annotation class NlsSafe
