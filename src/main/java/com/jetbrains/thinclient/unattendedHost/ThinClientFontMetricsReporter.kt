/*
 * Measures the character advance widths of the UI, editor and monospaced fonts under every
 * distinct monitor scale and the current antialiasing and fractional-metrics hints, then publishes
 * them to a remote control session. initialize reads the monitor scales and rebuilds the full
 * report whenever the scales, the look-and-feel, the editor colors or two registry values change,
 * but only while a registry flag is on. A full report replaces session.textRenderingProperties and
 * resets sentMetricsKeys to exactly the keys it contains. Later, when text renders with an
 * unreported combination, onMisSizedTextRendering queues a key. A single Swing-queued run then
 * measures the queued keys that have not been sent and fires them through additionalFontMetrics.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.h.v
import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.editor.colors.EditorColorsListener
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.impl.FontFamilyService
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.ui.AppUIUtil
import com.intellij.util.application
import com.intellij.util.ui.UIUtil
import com.jetbrains.JBR
import com.jetbrains.codeWithMe.model.CharacterAdvances
import com.jetbrains.codeWithMe.model.FontMetrics
import com.jetbrains.codeWithMe.model.FontMetricsKey
import com.jetbrains.codeWithMe.model.FontType
import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.codeWithMe.model.RemoteTextRenderingProperties
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsAwtHint
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsEnabled
import com.jetbrains.rd.platform.codeWithMe.lux.textAntiAliasingHintToLx
import com.jetbrains.rd.platform.codeWithMe.lux.toAwtHint
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.ui.addDisplayChangeListener
import java.awt.Font
import java.awt.Graphics2D
import java.awt.GraphicsEnvironment
import java.awt.RenderingHints
import java.awt.font.FontRenderContext
import java.awt.geom.AffineTransform
import javax.swing.SwingUtilities
import javax.swing.UIManager
import sun.java2d.SunGraphicsEnvironment

internal class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  /**
   * JBR accessor that supplies the metrics objects and per-code-point widths; captureMetrics is
   * its only user.
   */
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()

  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment

  /**
   * Holds the distinct horizontal scale factors in ascending order. It starts empty, and a full
   * report built while it is empty contains no metrics, because every capture loops over these
   * scales.
   */
  private val monitorScales = Property(emptyList<Double>())

  /**
   * Reads scaleX from each screen's default transform and ignores the vertical scale. For example,
   * screens at 2.0, 1.25 and 2.0 give [1.25, 2.0].
   */
  private fun updateMonitorScales() {
    val screenDevices = graphicsEnvironment.screenDevices
    val scales = ArrayList<Double>(screenDevices.size)
    screenDevices.forEach { screenDevice ->
      scales.add(screenDevice.defaultConfiguration.defaultTransform.scaleX)
    }
    monitorScales.value = scales.distinct().sorted()
  }

  /**
   * Keys already delivered, either in the last full report or as additional metrics.
   * sendMetricsIfNotYet skips any key found here.
   */
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()

  /**
   * Keys queued since the last flush. A non-empty set means a flush is already queued on the Swing
   * thread.
   */
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    // Only the low 32 bits of the literal survive toInt(). The result is the key passed to every
    // decryptString call in this method.
    val stringKey = 30267713701824L.toInt()
    // Owns the message-bus connection and both registry listeners, so all of them are detached
    // when the lifetime ends.
    val disposable = lifetime.createNestedDisposable()

    // Display-change callbacks may arrive off the UI thread, so the scale refresh and the report
    // it triggers are moved onto it.
    lifetime.addDisplayChangeListener {
      UIUtil.invokeLaterIfNeeded { updateMonitorScales() }
    }
    updateMonitorScales()

    fun updateFontMetrics() {
      // The whole report is gated by a registry flag that defaults to false. While the flag is
      // off, no trigger sends anything.
      if (Registry.`is`(decryptString(576649723, -576649679, 14908408131317L.toInt()), false)) {
        val textRenderingProperties = getTextRenderingProperties()
        with(session) {
          // Replaces the session's properties with the full report. The sent-key set is then
          // rebuilt from that report, so keys that were only sent on demand become eligible to be
          // sent again.
          this.textRenderingProperties.set(textRenderingProperties)
          with(sentMetricsKeys) {
            clear()
            textRenderingProperties.fontMetrics.forEach { add(it.key) }
          }
        }
      }
    }

    // Rebuilds the report each time the monitor scale list changes.
    monitorScales.advise(lifetime) { updateFontMetrics() }

    // Look-and-feel and editor color scheme changes can change fonts or hints, so both trigger a
    // rebuild.
    with(application.messageBus.connect(disposable)) {
      subscribe(LafManagerListener.TOPIC, LafManagerListener { updateFontMetrics() })
      subscribe(EditorColorsManager.TOPIC, EditorColorsListener { updateFontMetrics() })
    }

    // Changes to either of these two registry values also trigger a rebuild.
    Registry.get(decryptString(1079169272, 1079173390, stringKey)).addListener(
      object : RegistryValueListener {
        override fun afterValueChanged(value: RegistryValue) {
          updateFontMetrics()
        }
      }, disposable)
    Registry.get(decryptString(1079169273, -1079152612, stringKey)).addListener(
      object : RegistryValueListener {
        override fun afterValueChanged(value: RegistryValue) {
          updateFontMetrics()
        }
      }, disposable)
    if (v.m()) {
      UnattendedHostSession.setFlowKey("")
    }
  }

  /**
   * Builds the full report. Antialiasing and fractional-metrics hints are read separately for the
   * UI scope and the editor scope, and the `!!` calls throw if either scope has no antialiasing
   * key.
   */
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    val stringKey = 135723958642244L.toInt()
    val uiAA = AntialiasingType.getKeyForCurrentScope(false)
    val uiFM = AppUIUtil.getAdjustedFractionalMetricsValue()
    val editorAA = AntialiasingType.getKeyForCurrentScope(true)
    val editorFM = UISettings.editorFractionalMetricsHint
    monitorScales.value.let { monitorScales ->
      val uiAAMode = textAntiAliasingHintToLx(uiAA!!)
      val uiFMEnabled = fractionalMetricsEnabled(uiFM)
      val editorAAMode = textAntiAliasingHintToLx(editorAA!!)
      val editorFMEnabled = fractionalMetricsEnabled(editorFM)
      logger.info(decryptString(-1302875805, -1302863432, stringKey) + uiAAMode +
                  decryptString(-1302875804, -1302886563, stringKey) + uiFMEnabled +
                  decryptString(-1302875803, 1302859506, stringKey) + editorAAMode +
                  decryptString(-1302875802, -1302869019, stringKey) + editorFMEnabled +
                  decryptString(-1302875801, 1302873119, stringKey) + monitorScales)

      // For each monitor scale it always captures with the font's own scope hints, then adds
      // cross-scope combinations. An editor font where both hints differ between scopes gets three
      // captures per scale: (editorAA, editorFM), (uiAA, uiFM) and (uiAA, editorFM). A UI font
      // gets (uiAA, editorFM) as an extra capture only when the fractional-metrics hints differ. A
      // monospaced font always gets a single capture.
      fun captureMetrics(fontType: FontType,
                         font: Font, fontStyle: Int, fontSize: Float): List<FontMetrics> =
        mutableListOf<FontMetrics>().apply {
          monitorScales.forEach { monitorScale ->
            val transform = AffineTransform.getScaleInstance(monitorScale, monitorScale)
            val fontAA = if (fontType == FontType.Editor) editorAA else uiAA
            val fontFM = if (fontType == FontType.Editor) editorFM else uiFM
            add(this@ThinClientFontMetricsReporter.captureMetrics(fontType, font, fontStyle, fontSize, transform,
                                                                  fontAA!!, fontFM))
            // also capture the combinations with the other scope's hints where those differ
            if ((fontType != FontType.Monospaced && editorFM != uiFM) ||
                (fontType == FontType.Editor && editorAA != uiAA)) {
              add(this@ThinClientFontMetricsReporter.captureMetrics(fontType, font, fontStyle, fontSize, transform,
                                                                    uiAA!!,
                                                                    if (fontType == FontType.Editor) uiFM else editorFM))
            }
            if (fontType == FontType.Editor && editorAA != uiAA && editorFM != uiFM) {
              add(this@ThinClientFontMetricsReporter.captureMetrics(fontType, font, fontStyle, fontSize, transform,
                                                                    uiAA!!, editorFM))
            }
          }
        }

      // Collects the UI, editor and monospaced metrics in that order.
      val result = mutableListOf<FontMetrics>()

      // ====== UI
      val uiFont = UIManager.getFont(decryptString(-1302875800, 1302875811, stringKey))
      // UI variants are measured only when the default UI font has one specific name. Otherwise
      // that section is logged and skipped.
      if (uiFont.name == decryptString(-1302875799, 1302862589, stringKey)) {
        val uiFontSize = uiFont.size2D
        // With a UI size of 13, the variants are 14 plain (13 × 1.1 rounded), 13 bold, 13, 12, 11
        // and 9 plain. Each variant is captured at every monitor scale.
        result += typicallyUsedFontVariants(uiFontSize).flatMap { (fontSize, fontStyle) ->
          val font = uiFont.deriveFont(fontStyle, fontSize.toFloat())
          captureMetrics(FontType.UI,
                         font, fontStyle, fontSize.toFloat())
        }
        // Only UI entries are in result at this point, so this lists the UI sizes alone.
        val allFontSizes = result.map { it.key.fontSize }.distinct()
        logger.info(decryptString(-1302875798, -1302875510, stringKey) + uiFont.name +
                    decryptString(-1302875797, 1302858944, stringKey) + allFontSizes)
      }
      else {
        logger.info(decryptString(-1302875796, -1302859908, stringKey))
      }

      // ====== EDITOR
      val fontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
      val fontFamily = fontPreferences.fontFamily
      // Editor metrics are captured only when the preferred editor family matches one specific
      // family.
      if (fontFamily == decryptString(-1302875793, 1302887695, stringKey)) {
        // The set removes duplicate sizes. For example, editor size 13, UI size 13 and panel size
        // 14 leave {13, 14}.
        val editorFontSizes = setOf(
          fontPreferences.getSize2D(fontFamily),
          uiFont.size2D,
          aiPanelDefaultFontSize(uiFont.size2D))
        val regularSubFamily = fontPreferences.regularSubFamily
        val boldSubFamily = fontPreferences.boldSubFamily
        // The styles 0 to 3 are PLAIN, BOLD, ITALIC and BOLD|ITALIC, each built from the preferred
        // regular and bold subfamilies.
        result += editorFontSizes.flatMap { fontSize: Float ->
          (0..3).flatMap { fontStyle ->
            val font = FontFamilyService.getFont(fontFamily,
                                                 regularSubFamily,
                                                 boldSubFamily,
                                                 fontStyle,
                                                 fontSize)
            captureMetrics(FontType.Editor,
                           font, fontStyle, fontSize)
          }
        }
        logger.info(decryptString(-1302875791, 1302857263, stringKey) + fontFamily +
                    decryptString(-1302875790, -1302872167, stringKey) + editorFontSizes)
      }
      else {
        logger.info(decryptString(-1302875789, -1302886895, stringKey))
      }

      // ====== MONOSPACED
      val monoFont = UIManager.getFont(decryptString(-1302875788, -1302875159, stringKey))
      val monoFontSize = monoFont.size2D
      // The monospaced font is measured only at its own size and in plain style, and only when its
      // name matches.
      if (monoFont.name == decryptString(-1302875787, -1302867022, stringKey)) {
        result += captureMetrics(FontType.Monospaced,
                                 monoFont, 0, monoFontSize)
        logger.info(decryptString(-1302875786, -1302866905, stringKey) + monoFontSize)
      }
      else {
        logger.info(decryptString(-1302875785, -1302866261, stringKey))
      }

      // The hints are sent in their converted form next to the metrics, so the receiver knows
      // which combination the primary entries used.
      return RemoteTextRenderingProperties(uiAAMode,
                                           uiFMEnabled,
                                           editorAAMode,
                                           editorFMEnabled,
                                           result)
    }
  }

  /**
   * Schedules a metrics report for the font [g] renders with; keys collected until the scheduled run are sent together.
   */
  override fun onMisSizedTextRendering(session: RemoteControlSession,
                              g: Graphics2D) {
    // Low 32 bits of the literal, used as the decryptString key for this method.
    val stringKey = 122415611384308L.toInt()
    // When the registry flag is off, nothing is queued.
    if (!Registry.`is`(decryptString(453510863, 453528012, stringKey), false))
      return
    val font = g.font
    // The font's family decides its type, and fonts from any other family are ignored.
    val fontType = when (font.family) {
      decryptString(453510898, -453538276, stringKey) -> FontType.Editor
      decryptString(453510897, 453523990, stringKey) -> FontType.Monospaced
      decryptString(453510896, 453525480, stringKey) -> FontType.UI
      else -> return
    }
    val fontStyle = font.style
    val fontSize = font.size2D
    // The key records the scale of the device being painted on, matching what captureMetrics
    // stores as transform.scaleX.
    val monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat()
    val fontAAHint = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING)
    val fontAA = textAntiAliasingHintToLx(fontAAHint)
    val fontFMHint = g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS)
    val fontFM = fractionalMetricsEnabled(fontFMHint)
    val key = FontMetricsKey(fontType, fontStyle, fontSize, monitorScale, fontAA, fontFM)

    // This is checked before the add, so only the first new key of a batch schedules a flush. A
    // duplicate key makes add return false and schedules nothing.
    val wasAlreadyScheduled = !scheduledMetricsKeys.isEmpty()
    val wasAdded = scheduledMetricsKeys.add(key)
    if(wasAdded && !wasAlreadyScheduled) {
      // The flush reads the live set and then clears it, so keys added before it runs go out in
      // the same batch.
      SwingUtilities.invokeLater {
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        scheduledMetricsKeys.clear()
      }
    }
  }

  /**
   * Measures each key not yet in sentMetricsKeys and fires all the results in one event. Each key
   * is marked as sent before its measurement, so a later request for the same key is dropped.
   */
  private fun sendMetricsIfNotYet(session: RemoteControlSession,
                                  keys: Collection<FontMetricsKey>) {
    val stringKey = 11302903029315L.toInt()
    val metrics = mutableListOf<FontMetrics>().apply {
      keys.forEach { key ->
        if (!sentMetricsKeys.add(key)) {
          // if it's already present, it was sent
          logger.debug {
            decryptString(-1450899121, -1450889167, stringKey) + key + decryptString(-1450899122, -1450894977, stringKey)
          }
          return@forEach
        }
        // The font is rebuilt from the key. The editor case uses one fixed family with the current
        // subfamilies instead of the preferred family.
        val font = when (key.fontType) {
          FontType.UI -> UIManager.getFont(decryptString(-1450899134, -1450888122, stringKey))
            .deriveFont(key.style, key.fontSize)
          FontType.Editor -> EditorColorsManager.getInstance().globalScheme.fontPreferences.let { fontPreferences ->
            FontFamilyService.getFont(decryptString(-1450899131, 1450869163, stringKey), fontPreferences.regularSubFamily,
                                      fontPreferences.boldSubFamily, key.style, key.fontSize)
          }
          FontType.Monospaced -> UIManager.getFont(decryptString(-1450899135, -1450891347, stringKey))
            .deriveFont(key.style, key.fontSize)
        }
        // The single stored scale is used for both axes.
        val transform = key.monitorScale.toDouble().let { AffineTransform.getScaleInstance(it, it) }
        // The stored mode and flag are converted back into AWT hint objects for the
        // FontRenderContext.
        val fontAA = key.antiAliasing.toAwtHint()
        val fontFM = fractionalMetricsAwtHint(key.fractionalMetrics)
        val fontMetrics = captureMetrics(key.fontType, font, key.style, key.fontSize, transform, fontAA, fontFM)
        logger.info(decryptString(-1450899136, 1450879159, stringKey) + key)
        add(fontMetrics)
      }
    }

    // When every key was already sent, no event is fired.
    if (metrics.isEmpty())
      return

    with(session) {
      additionalFontMetrics.fire(metrics)
    }
  }

  /**
   * Measures the widths of code points 0 to 127 under the given transform and hints. It also
   * measures the first CJK unified ideograph (U+4E00) and the first Hangul syllable (U+AC00),
   * which give one Chinese and one Korean width.
   */
  private fun captureMetrics(fontType: FontType,
                             font: Font,
                             fontStyle: Int,
                             fontSize: Float,
                             transform: AffineTransform,
                             fontAA: Any,
                             fontFM: Any): FontMetrics {
    val fontRenderContext = FontRenderContext(transform, fontAA, fontFM)
    val metrics = fontMetricsAccessor.getMetrics(font, fontRenderContext)
    val latinAdvances = (0..127).map { charCode ->
      fontMetricsAccessor.codePointWidth(metrics, charCode)
    }.toFloatArray()
    // Only the editor font goes through UIUtil.getFontWithFallback before the CJK measurement. The
    // other types measure CJK with the font exactly as given.
    val cjkFont = if (fontType == FontType.Editor) UIUtil.getFontWithFallback(font) else font
    val cjkMetrics = fontMetricsAccessor.getMetrics(cjkFont, fontRenderContext)
    val chinese = fontMetricsAccessor.codePointWidth(cjkMetrics, 0x4e00)
    val korean = fontMetricsAccessor.codePointWidth(cjkMetrics, 0xac00)
    // The key is rebuilt from the transform and the converted hints, so it compares equal to keys
    // built in onMisSizedTextRendering for the same combination.
    return FontMetrics(FontMetricsKey(fontType, fontStyle, fontSize,
                                      transform.scaleX.toFloat(),
                                      textAntiAliasingHintToLx(fontAA),
                                      fractionalMetricsEnabled(fontFM)),
                       CharacterAdvances(latinAdvances,
                                         chinese,
                                         korean))
  }

  companion object {
    /**
     * Scales the UI size by 1.1 and rounds to a whole size: 13 gives 14.3, which becomes 14, and
     * 12 gives 13.2, which becomes 13.
     */
    private fun aiPanelDefaultFontSize(uiFontSize: Float) = Math.round(uiFontSize * 1.1f).toFloat()

    /**
     * @return a pair of font size and style
     */
    private fun typicallyUsedFontVariants(uiFontSize: Float) = listOf(
      Pair(aiPanelDefaultFontSize(uiFontSize), Font.PLAIN),
      Pair(uiFontSize, Font.BOLD),
      Pair(uiFontSize, Font.PLAIN),
      Pair(uiFontSize - 1, Font.PLAIN),
      Pair(uiFontSize - 2, Font.PLAIN),
      Pair(uiFontSize - 4, Font.PLAIN))

    // offsets for the first character of a masked string entry
    private val KEY_OFFSETS = intArrayOf(
      191, 120, 0, 235, 142, 55, 216, 85, 61, 21, 143, 167, 155, 136, 37, 166,
      65, 71, 180, 198, 210, 70, 253, 57, 119, 78, 9, 28, 228, 26, 146, 49,
      193, 1, 97, 94, 115, 242, 91, 233, 179, 160, 208, 234, 118, 205, 254, 161,
      223, 106, 45, 34, 192, 222, 206, 178, 12, 53, 27, 170, 194, 181, 246, 209,
      33, 250, 72, 232, 62, 44, 123, 196, 88, 92, 159, 122, 172, 255, 240, 23,
      236, 56, 132, 135, 112, 63, 77, 32, 203, 116, 43, 173, 163, 182, 189, 50,
      100, 108, 151, 175, 2, 195, 38, 227, 7, 202, 86, 64, 150, 247, 79, 107,
      185, 54, 200, 144, 82, 207, 104, 168, 83, 117, 184, 113, 252, 103, 148, 121,
      8, 13, 19, 95, 124, 229, 127, 114, 75, 176, 171, 15, 213, 69, 87, 35,
      219, 90, 80, 73, 102, 130, 190, 39, 248, 128, 129, 131, 199, 188, 154, 66,
      25, 238, 244, 17, 152, 177, 125, 76, 30, 11, 126, 239, 197, 42, 40, 157,
      162, 231, 18, 84, 109, 138, 93, 24, 249, 111, 101, 224, 4, 174, 214, 226,
      89, 237, 153, 36, 16, 218, 59, 140, 48, 60, 41, 245, 169, 215, 164, 3,
      147, 20, 158, 47, 105, 67, 96, 133, 165, 221, 134, 149, 156, 230, 201, 46,
      68, 187, 51, 58, 217, 241, 29, 141, 81, 183, 137, 139, 52, 225, 74, 99,
      110, 186, 31, 211, 22, 145, 98, 10, 212, 14, 6, 5, 243, 220, 204, 251)

    // packed string table, unmasked per entry on first use by decryptString
    private val encryptedStrings: Array<String?> = unpackStrings()

    /**
     * Cache of unmasked strings, one slot for each of the 45 table entries, filled lazily by
     * decryptString.
     */
    private val decryptedStrings = arrayOfNulls<String>(45)

    // each block is a run of length-prefixed segments, masked with the block's seed
    private fun unpackStrings(): Array<String?> {
      // Fills the 45 slots in order across both blocks. count carries over between blocks, so the
      // second block's entries follow the first block's.
      val strings = arrayOfNulls<String>(45)
      var count = 0
      // Each block gives its first segment's length directly. Each later segment is preceded by
      // one character whose code is that segment's length.
      for ((data, firstLength, seed) in listOf(Triple("", 70, 94), Triple("", 2, 125))) {
        var segmentLength = firstLength
        var offset = -1
        while (true) {
          // The increment steps past the length character. It starts at -1, so the first segment
          // begins at index 0.
          offset++
          strings[count++] = unmask(data.substring(offset, offset + segmentLength), seed)
          // After this step, offset points at the next length character. The loop stops once that
          // position reaches the end of the data.
          offset += segmentLength
          if (offset >= data.length) break
          segmentLength = data[offset].code
        }
      }
      return strings
    }

    private fun unmask(segment: String, seed: Int): String {
      // A seven-entry mask is cycled by character position and combined with the block's seed.
      val mask = intArrayOf(14, 69, 41, 43, 66, 76, 46)
      val chars = segment.toCharArray()
      for (i in chars.indices) {
        // The character at position i is XORed with seed xor mask[i % 7].
        chars[i] = (chars[i].code xor (seed xor mask[i % 7])).toChar()
      }
      return String(chars).intern()
    }

    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot comes from the index, the method's key and a constant, truncated to 16 bits. It
      // must fall within the 45 table entries.
      val slot = (index xor key xor 0x1724) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first masked character's low byte selects the offset that is subtracted from both
        // running keys.
        val offset = KEY_OFFSETS[chars[0].code and 0xff]
        val mixedSeed = seed xor key
        // The even-position key starts from the low byte of seed xor key, minus the offset,
        // wrapped into 0 to 255.
        var evenKey = (mixedSeed and 0xff) - offset
        if (evenKey < 0) evenKey += 256
        // The odd-position key starts from the second byte, with the same subtraction and wrap.
        var oddKey = ((mixedSeed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each character, the key is rotated right by three bits within one byte and
            // XORed with the character just unmasked. Every output character therefore depends on
            // all earlier characters at positions of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The string is interned and cached, so later calls with the same slot return the same
        // instance without unmasking again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
