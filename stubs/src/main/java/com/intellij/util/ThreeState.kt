// Stand-in for the host's three-valued answer.
package com.intellij.util

enum class ThreeState { YES, NO, UNSURE }
