package com.jetbrains.rdserver.ui.feelLuckUi

/** The interaction is a client closing a popup built of controls. */
class BeControlsFeelLuckyUiMarker : FeelLuckyUiMarker
