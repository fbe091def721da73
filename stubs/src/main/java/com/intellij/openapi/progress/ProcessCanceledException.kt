// Stand-in for the host's exception that ends cancelled work.
package com.intellij.openapi.progress

import com.intellij.openapi.diagnostic.ControlFlowException

class ProcessCanceledException(cause: Throwable? = null) : RuntimeException(cause), ControlFlowException
