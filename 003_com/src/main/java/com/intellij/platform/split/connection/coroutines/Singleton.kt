/*
 * Declares an object with no members, giving one shared instance program-wide.
 */
package com.intellij.platform.split.connection.coroutines

object Singleton
