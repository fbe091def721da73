package com.jetbrains.thinclient.connection.errors

import com.intellij.platform.split.connection.r.j

/** The client has no descriptor of the product the backend runs. */
class ProductDescriptorNotFoundException(val productInfo: j) : Exception("No descriptor of product ${productInfo.F()}")
