// Stand-in for the generated model of an icon sent over the protocol: the icon's name.
package com.jetbrains.rd.ide.model

class IconModel(val name: String) {
  override fun toString(): String = "IconModel($name)"
}
