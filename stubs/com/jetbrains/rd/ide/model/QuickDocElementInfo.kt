/*
 * Stand-in for the host IDE protocol model: documentation of one element, as sent to the client.
 */
package com.jetbrains.rd.ide.model

class QuickDocElementInfo(val descriptionHtml: String?)
