package com.jetbrains.thinclient.options

/**
 * Marks the settings pages that show a page of the backend.
 */
interface RemoteConfigurableMarker
