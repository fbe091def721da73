/*
 * A class whose private constructor keeps other code from creating instances.
 */
package com.intellij.platform.split.connection.coroutines

class NonInstantiable private constructor()
