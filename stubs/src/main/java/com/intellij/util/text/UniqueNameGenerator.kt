// Stand-in for the host's unique name generator: a name not given before, with a number added when needed.
package com.intellij.util.text

class UniqueNameGenerator {
  private val used = HashSet<String>()

  fun generateUniqueName(name: String): String {
    var candidate = name
    var index = 1
    while (!used.add(candidate)) candidate = "$name${index++}"
    return candidate
  }
}
