@file:Suppress("ClassName")

package com.intellij.platform.split.connection.N.o.a

/** The wire statistics gathered for one entity. */
class r
