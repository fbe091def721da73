// Stand-in for the host's restarter: keeps the arguments that a restart passes to the program again.
package com.intellij.util

object Restarter {
  @Volatile
  private var mainAppArgs: List<String> = emptyList()

  @JvmStatic
  fun setMainAppArgs(args: List<String>) {
    mainAppArgs = args.toList()
  }
}
