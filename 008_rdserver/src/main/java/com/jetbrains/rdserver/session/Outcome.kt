/*
 * Sealed marker type; implementations must share this module and package.
 */
package com.jetbrains.rdserver.session

sealed interface Outcome
