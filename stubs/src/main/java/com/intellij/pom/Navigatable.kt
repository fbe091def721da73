// Stand-in for the host's navigation targets: something the user can go to.
package com.intellij.pom

interface Navigatable {
  fun navigate(requestFocus: Boolean)
  fun canNavigate(): Boolean = true
}
