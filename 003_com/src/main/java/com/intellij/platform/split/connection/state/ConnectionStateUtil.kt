/*
 * An empty class whose private constructor blocks outside instantiation.
 */
package com.intellij.platform.split.connection.state

class ConnectionStateUtil private constructor()
