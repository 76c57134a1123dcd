package com.jetbrains.thinclient.link

/**
 * A command of the link: [LinkConnectionLoop.NewConnection] or [LinkConnectionLoop.Disconnect].
 */
internal sealed interface LinkCommand
