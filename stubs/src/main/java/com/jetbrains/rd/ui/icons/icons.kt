// Stand-in for the rd UI's icons from the protocol; the stand-in draws no icons, so each is an empty one with its name.
package com.jetbrains.rd.ui.icons

import com.intellij.icons.NamedEmptyIcon
import com.jetbrains.rd.ide.model.IconModel
import javax.swing.Icon

fun IconModel.fromModel(): Icon = NamedEmptyIcon(name)
