/*
 * Only a private constructor exists, so outside code cannot create instances.
 */
package com.intellij.cwm.auth.retry

class NoInstances private constructor()
