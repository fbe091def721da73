// Stand-in for the host's "select in" targets: places (views) where a file can be shown.
package com.intellij.ide

interface SelectInTarget {
  override fun toString(): String
}
