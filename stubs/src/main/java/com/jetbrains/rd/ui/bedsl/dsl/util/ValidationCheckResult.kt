// Stand-in for the helpers of backend-driven UI builders: validation outcomes and margins.
package com.jetbrains.rd.ui.bedsl.dsl.util

import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.ValidationStates

class ValidationCheckResult(val errorMessage: String? = null, val states: ValidationStates = ValidationStates.validationError) {
  constructor(validationState: ValidationStates) : this(null, validationState)
}

object BeMarginsBuilder {
  fun margin(left: Int, top: Int, right: Int, bottom: Int): BeMargin = BeMargin(left, top, right, bottom)
}
