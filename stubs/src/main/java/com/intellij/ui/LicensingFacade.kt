// Stand-in for the host's licensing facade: the stand-in host has no licensing service, so there is none to ask.
package com.intellij.ui

abstract class LicensingFacade {
  /** The licence server's confirmation stamp for the product [productCode], if it gave one. */
  abstract fun getConfirmationStamp(productCode: String): String?

  companion object {
    @JvmStatic
    fun getInstance(): LicensingFacade? = null
  }
}
