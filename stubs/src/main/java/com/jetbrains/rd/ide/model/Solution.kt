// Stand-in for the generated model of a solution (an open project) of a running IDE process.
package com.jetbrains.rd.ide.model

class Solution(val name: String, val path: String?) {
  override fun equals(other: Any?): Boolean = other is Solution && other.name == name && other.path == path
  override fun hashCode(): Int = name.hashCode() * 31 + path.hashCode()
  override fun toString(): String = "Solution($name, $path)"
}
