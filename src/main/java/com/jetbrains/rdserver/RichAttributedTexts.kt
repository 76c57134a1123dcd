package com.jetbrains.rdserver

import com.jetbrains.rd.ide.model.RdAttributedTextPart
import com.jetbrains.rd.ide.model.RdRichAttributedText

/** A plain text as a rich text of one unstyled part. */
fun String.toRichAttributedText(): RdRichAttributedText = RdRichAttributedText(listOf(RdAttributedTextPart(this)))
