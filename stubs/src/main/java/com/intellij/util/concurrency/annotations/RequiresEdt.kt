// Stand-in for the host's threading annotations.
package com.intellij.util.concurrency.annotations

@Retention(AnnotationRetention.BINARY)
annotation class RequiresEdt
