// Stand-in for the rd editor extensions: the breadcrumbs part of a text control model.
package com.jetbrains.rd.ide.editor

import com.jetbrains.rd.ide.model.CrumbSession
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.util.reactive.IProperty

fun TextControlModel.getCrumbsSession(): IProperty<CrumbSession?>? = crumbsSession
