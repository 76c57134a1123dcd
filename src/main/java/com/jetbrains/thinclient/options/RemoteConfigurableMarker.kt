package com.jetbrains.thinclient.options

/**
 * Marks a settings page whose content is made by the backend.
 */
interface RemoteConfigurableMarker
