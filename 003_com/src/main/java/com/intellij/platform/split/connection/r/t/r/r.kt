@file:Suppress("ClassName")

package com.intellij.platform.split.connection.r.t.r

/** The identity of a client session; its id is read through a hidden member. */
class r
