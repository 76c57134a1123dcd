package com.jetbrains.rdserver.ui.feelLuckUi

/** Names the user interaction a piece of backend code runs for. */
interface FeelLuckyUiMarker
