// Stand-in for the conversion of icons to protocol icon models.
package com.jetbrains.rd.ui.icons

import com.jetbrains.rd.ide.model.IconModel
import javax.swing.Icon

/** The model of this icon, known by its description or, failing that, its class and size. */
fun Icon.toModel(): IconModel = IconModel((this as? javax.swing.ImageIcon)?.description ?: "${javaClass.name}:${iconWidth}x$iconHeight")
