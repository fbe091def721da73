/*
 * Measures character advances of the UI, editor and monospaced fonts for each monitor scale and
 * hint combination, and publishes them to a remote control session. initialize registers listeners
 * for display, look-and-feel, color scheme and registry changes. Each change runs
 * updateFontMetrics, which builds a full snapshot through getTextRenderingProperties,
 * captureScaledMetrics and captureMetrics, sets it on session.textRenderingProperties and records
 * its keys in sentMetricsKeys. Later, onMisSizedTextRendering gathers keys for fonts drawn with
 * metrics outside that snapshot into scheduledMetricsKeys. One queued Swing task then hands them
 * to sendMetricsIfNotYet, which sends only keys not yet in sentMetricsKeys. Literal strings are
 * fetched through decryptString in the companion, which caches each decoded entry.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.colors.EditorColorsListener
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.impl.FontFamilyService
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.ui.AppUIUtil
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
import kotlin.math.roundToInt
import sun.java2d.SunGraphicsEnvironment

/**
 * File-level logger, shared by every method of the reporter and its companion.
 */
private val logger = logger<ThinClientFontMetricsReporter>()

/**
 * The key sets hold no session reference, so their contents describe whichever session
 * updateFontMetrics last wrote to.
 */
internal class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  // Supplies the FontMetrics objects and per-code-point widths that captureMetrics reads under an
  // explicit FontRenderContext.
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()
  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment

  // Tracks the present monitor scales.
  private val monitorScales = Property(emptyList<Double>())

  // Keys already sent during the remote session.
  // Used to avoid resending metrics for the same key again.
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()

  // Keys reported by onMisSizedTextRendering that wait for the next queued send; an empty set
  // means no send is queued.
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  // Takes the scaleX of each screen's default transform, drops duplicates and sorts them, e.g.
  // screens at 2.0, 1.0 and 2.0 give [1.0, 2.0].
  private fun updateMonitorScales() {
    monitorScales.value = graphicsEnvironment.screenDevices
      .map { it.defaultConfiguration.defaultTransform.scaleX }
      .distinct()
      .sorted()
  }

  // Rounds 110% of the UI size to a whole number, e.g. 13f becomes 14.3, which rounds to 14f, and
  // 12f becomes 13.2, which rounds to 13f.
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float) = (baseUiFontSize * 1.1f).roundToInt().toFloat()

  // Six size and style pairs; with a base of 13f they are 14 plain, 13 bold, and 13, 12, 11 and 9
  // plain.
  private fun typicallyUsedFontVariants(baseUiFontSize: Float) =
    listOf(
      aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN,

      baseUiFontSize to Font.BOLD,
      baseUiFontSize to Font.PLAIN,
      baseUiFontSize - 1 to Font.PLAIN,
      baseUiFontSize - 2 to Font.PLAIN,
      baseUiFontSize - 4 to Font.PLAIN,
    )

  // The key records only transform.scaleX, so callers pass uniform scale transforms; the hints are
  // stored after conversion by the same helpers onMisSizedTextRendering uses, which makes keys
  // from both paths comparable.
  private fun captureMetrics(
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float,
    transform: AffineTransform,
    antialiasingHint: Any,
    fractionalMetricsHint: Any,
  ): FontMetrics {
    // Transform and hints together decide the advances, so each distinct combination yields its
    // own FontMetrics entry.
    val fontRenderContext = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)

    // Query the advance for the first 128 characters of the ASCII code table.
    val fontMetrics = fontMetricsAccessor.getMetrics(font, fontRenderContext)
    // 128 floats indexed by code point, so entry 65 is the advance of 'A'.
    val asciiAdvance =
      (0 until 128).map { fontMetricsAccessor.codePointWidth(fontMetrics, it) }.toFloatArray()

    // Take the advance of the CJK ideograph U+4E00 (一) and the hangul syllable U+AC00 (가);
    // editor fonts are measured with their fallback font.
    val cjkFont = if (fontType == FontType.Editor) UIUtil.getFontWithFallback(font) else font
    // For non-editor types this is the same font, so both lookups reuse identical metrics.
    val cjkFontMetrics = fontMetricsAccessor.getMetrics(cjkFont, fontRenderContext)
    val ideographOneAdvance = fontMetricsAccessor.codePointWidth(cjkFontMetrics, 0x4E00)
    val hangulGaAdvance = fontMetricsAccessor.codePointWidth(cjkFontMetrics, 0xAC00)

    return FontMetrics(
      FontMetricsKey(
        fontType,
        fontStyle,
        fontSize,
        transform.scaleX.toFloat(),
        textAntiAliasingHintToLx(antialiasingHint),
        fractionalMetricsEnabled(fractionalMetricsHint),
      ),
      CharacterAdvances(asciiAdvance, ideographOneAdvance, hangulGaAdvance),
    )
  }

  /**
   * Collects the text rendering related properties which may affect all the text rendering operations during a remote control session.
   *
   * Includes a snapshot of the font metrics for frequently used fonts at every monitor scale.
   * Other metrics are sent on demand.
   *
   * @see onMisSizedTextRendering
   */
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    // All four hints are read once here, so every capture in this snapshot uses the same values.
    val editorAntialiasingHint = AntialiasingType.getKeyForCurrentScope(true)
    val editorFractionalMetricsHint = UISettings.editorFractionalMetricsHint
    val uiAntialiasingHint = AntialiasingType.getKeyForCurrentScope(false)
    val uiFractionalMetricsHint = AppUIUtil.getAdjustedFractionalMetricsValue()

    // List of monitor scales, e.g. 1.0, 1.25, 1.5, 2.0.
    val monitorScales = this.monitorScales.value

    // Logs the hints and the current scale list in one line.
    logger.info(decryptString(-515905498, -515931909, 515909394) + textAntiAliasingHintToLx(uiAntialiasingHint) +
                decryptString(-515905503, 515906031, 515909394) + fractionalMetricsEnabled(uiFractionalMetricsHint) +
                decryptString(-515905504, 515920259, 515909394) + textAntiAliasingHintToLx(editorAntialiasingHint) +
                decryptString(-515905501, 515921244, 515909394) + fractionalMetricsEnabled(editorFractionalMetricsHint) +
                decryptString(-515905502, -515903862, 515909394) + monitorScales)


    // UI font.
    val uiFontBase = UIManager.getFont(decryptString(-515905491, 515906832, 515909394))
    // UI metrics are taken only when the UI font has one stored name; otherwise the list is empty
    // and such metrics can arrive only on demand.
    val uiFontMetricsAtEveryScale: List<FontMetrics> =
      if (uiFontBase.name != decryptString(-515905492, 515915846, 515909394)) {
        logger.info(decryptString(-515905495, 515905077, 515909394))
        emptyList()
      } else {
        // Each of the six variants expands to one to two entries per monitor scale in
        // captureScaledMetrics.
        val fontsAndSizes = typicallyUsedFontVariants(uiFontBase.size2D)

        val metrics = mutableListOf<FontMetrics>()
        for ((size, style) in fontsAndSizes) {
          // Only the size and style of the derived font matter here.
          val uiFont = uiFontBase.deriveFont(style, size)

          // For example, two monitor scales and differing fractional metrics hints give four
          // entries for this variant.
          metrics += captureScaledMetrics(
            monitorScales,
            editorAntialiasingHint,
            uiAntialiasingHint,
            editorFractionalMetricsHint,
            uiFractionalMetricsHint,
            FontType.UI, uiFont, style, size)
        }

        logger.info(decryptString(-515905489, 515901081, 515909394) + uiFontBase.name +
                    decryptString(-515905490, 515923455, 515909394) + metrics.map { it.key.fontSize }.distinct())

        metrics
      }

    // Editor font of the global scheme, in all four styles.
    val fontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
    // The family name decides both whether editor metrics are taken and which family
    // FontFamilyService builds.
    val editorFontFamily = fontPreferences.fontFamily

    // As with the UI font, editor metrics are captured for one stored family name only.
    val editorFontMetricsAtEveryScale: List<FontMetrics> =
      if (editorFontFamily != decryptString(-515905494, -515917831, 515909394)) {
        logger.info(decryptString(-515905482, -515911091, 515909394))
        emptyList()
      } else {
        // The set drops equal sizes, e.g. editor 13, UI 13 and AI panel 14 collapse to {13, 14}.
        val editorFontsAndSizes = setOf(
          fontPreferences.getSize2D(editorFontFamily),
          uiFontBase.size2D,
          aiPanelDefaultFontSize(uiFontBase.size2D))
        val regular = fontPreferences.regularSubFamily
        val bold = fontPreferences.boldSubFamily

        // Styles 0 to 3 are the AWT values for plain, bold, italic and bold italic, so the result
        // has sizes × 4 × scales × up to 3 entries.
        val metrics = editorFontsAndSizes.flatMap { size ->
          (0..3).flatMap {
            val editorFont = FontFamilyService.getFont(editorFontFamily, regular, bold, it, size)
            captureScaledMetrics(
              monitorScales, editorAntialiasingHint, uiAntialiasingHint,
              editorFractionalMetricsHint, uiFractionalMetricsHint,
              FontType.Editor, editorFont, it, size)
          }
        }
        logger.info(decryptString(-515905484, 515921126, 515909394) + editorFontFamily +
                    decryptString(-515905481, -515912647, 515909394) + editorFontsAndSizes)
        metrics
      }

    // Monospaced font.
    val monospacedFontBase = UIManager.getFont(decryptString(-515905487, 515903960, 515909394))
    val monospacedFontSize = monospacedFontBase.size2D
    // A single plain variant at the looked-up size; this type takes the UI hints, and
    // captureScaledMetrics adds no extra hint combinations for it.
    val monospacedFontMetricsAtEveryScale: List<FontMetrics> =
      if (monospacedFontBase.name != decryptString(-515905488, 515918533, 515909394)) {
        logger.info(decryptString(-515905486, 515928099, 515909394))
        emptyList()
      } else {
        val style = Font.PLAIN
        val metrics = captureScaledMetrics(
          monitorScales, editorAntialiasingHint, uiAntialiasingHint,
          editorFractionalMetricsHint, uiFractionalMetricsHint,
          FontType.Monospaced, monospacedFontBase, style, monospacedFontSize)

        logger.info(decryptString(-515905485, 515924679, 515909394) + monospacedFontSize)
        metrics
      }

    // UI hints come first, then editor hints; the metrics list keeps the order UI, editor,
    // monospaced.
    return RemoteTextRenderingProperties(
      textAntiAliasingHintToLx(uiAntialiasingHint), fractionalMetricsEnabled(uiFractionalMetricsHint),
      textAntiAliasingHintToLx(editorAntialiasingHint), fractionalMetricsEnabled(editorFractionalMetricsHint),
      uiFontMetricsAtEveryScale + editorFontMetricsAtEveryScale + monospacedFontMetricsAtEveryScale
    )
  }

  /**
   * Resends the font metrics whenever monitor scales, the look and feel, the color scheme or the watched registry values change.
   */
  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    // Ends with the lifetime, which detaches the message bus connection and both registry
    // listeners.
    val nestedDisposable = lifetime.createNestedDisposable()

    // invokeLaterIfNeeded runs the update directly on the Swing thread or posts it there.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded { updateMonitorScales() }
    }
    // Filling the scales before advising means the first snapshot sees the real screens, not the
    // empty initial list.
    updateMonitorScales()

    // Every later scale change rebuilds and resends the whole snapshot.
    monitorScales.advise(lifetime) { updateFontMetrics(session) }

    // A look-and-feel or color scheme change can alter fonts and hints, so both trigger a full
    // resend.
    ApplicationManager.getApplication().messageBus.connect(nestedDisposable).apply {
      subscribe(LafManagerListener.TOPIC, LafManagerListener { updateFontMetrics(session) })
      subscribe(EditorColorsManager.TOPIC, EditorColorsListener { updateFontMetrics(session) })
    }
    // Both registry listeners post the update through invokeOnEdt rather than running it in the
    // listener call.
    Registry.get(decryptString(166562934, -166569866, -166575267)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt {
          updateFontMetrics(session)
        }
      }
    }, nestedDisposable)
    Registry.get(decryptString(166562935, -166570010, -166575267)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt {
          updateFontMetrics(session)
        }
      }
    }, nestedDisposable)
  }

  /**
   * Schedules sending the metrics for the font currently set on [g], unless the same key is already scheduled.
   */
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    // Registry gate read with a default of false; while it is off, nothing is scheduled.
    if (!Registry.`is`(decryptString(-789844758, -789845310, 789849026), false)) {
      return
    }

    val font = g.font
    // Maps the family of the font on g to a font type; any other family returns without
    // scheduling.
    val fontType = when (font.family) {
      decryptString(-789844777, -789855466, 789849026) -> FontType.Editor
      decryptString(-789844780, 789871329, 789849026) -> FontType.Monospaced
      decryptString(-789844779, 789861430, 789849026) -> FontType.UI
      else -> return  // Don't care about others.
    }

    val fontStyle = font.style
    val fontSize = font.size2D
    // The scale comes from the device g draws to, matching the scaleX stored in snapshot keys.
    val monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat()

    val antialiasingHint = textAntiAliasingHintToLx(g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING))
    val fractionalMetrics = fractionalMetricsEnabled(g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS))
    // Built with the same hint conversions as captureMetrics, so a key already in the snapshot
    // compares equal.
    val metricsKey = FontMetricsKey(fontType, fontStyle, fontSize, monitorScale, antialiasingHint, fractionalMetrics)

    // Keys reported before the scheduled send runs are batched into one send.
    val scheduleSend =  scheduledMetricsKeys.isEmpty()
    // scheduleSend is computed before the add, so only the first key added to an empty set posts a
    // task. For example, if A, B and A arrive before the task runs, A posts it, B joins and the
    // second A returns here; the task then handles {A, B}.
    if (!scheduledMetricsKeys.add(metricsKey)) {
      return
    }

    if (scheduleSend) {
      // The send iterates the live set and clears it afterwards, so the next report starts a new
      // batch.
      SwingUtilities.invokeLater {
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        scheduledMetricsKeys.clear()
      }
    }
  }

  /**
   * Creates and sends requested metrics if the same metrics are not already sent during this session.
   */
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    // Collects FontMetrics for the keys that pass the sentMetricsKeys check, to be fired in one
    // event.
    val fontMetricsKeys = mutableListOf<FontMetrics>()
    for (metricsKey in keys) {
      // add returns true only for keys not sent yet; the key is marked sent before its metrics are
      // captured.
      if (sentMetricsKeys.add(metricsKey)) {
        // The font is rebuilt from the current look-and-feel or scheme settings and the key's
        // style and size, not taken from the Graphics object that reported it.
        val font = when (metricsKey.fontType) {
          FontType.UI -> UIManager.getFont(decryptString(-620626185, -620652523, 620638693))
            .deriveFont(metricsKey.style, metricsKey.fontSize)

          FontType.Editor -> {
            val fontPreferences = EditorColorsManager.getInstance().getGlobalScheme().fontPreferences
           FontFamilyService.getFont(decryptString(-620626192, -620637903, 620638693),
                                     fontPreferences.regularSubFamily, fontPreferences.boldSubFamily,
                                     metricsKey.style, metricsKey.fontSize)
          }

          FontType.Monospaced -> UIManager.getFont(decryptString(-620626188, -620642290, 620638693))
            .deriveFont(metricsKey.style, metricsKey.fontSize)
        }

        // Uniform scale, consistent with captureMetrics storing only scaleX.
        val transform = AffineTransform.getScaleInstance(metricsKey.monitorScale.toDouble(),
                                                         metricsKey.monitorScale.toDouble())
        // Converts the stored hint values back to AWT hint values for the FontRenderContext.
        val antialiasingHint = toAwtHint(metricsKey.antiAliasing)
        val fractionalMetricsHint = fractionalMetricsAwtHint(metricsKey.fractionalMetrics)

        val metrics = captureMetrics(
          metricsKey.fontType, font, metricsKey.style, metricsKey.fontSize,
          transform, antialiasingHint, fractionalMetricsHint)

        logger.info(decryptString(-620626187, 620651695, 620638693) + metricsKey)
        fontMetricsKeys.add(metrics)
      } else  {
        // Keys already sent are skipped; the message is built only when debug logging is on.
        if (logger.isDebugEnabled) {
          logger.debug(decryptString(-620626182, -620633082, 620638693) + metricsKey +
                       decryptString(-620626181, -620655233, 620638693))
        }
      }
    }

    // An event is fired only when at least one key produced new metrics.
    if (fontMetricsKeys.isNotEmpty()) {
      session.additionalFontMetrics.fire(fontMetricsKeys)
    }
  }

  /**
   * Captures font metrics at each of the present monitor scales.
   * @param monitorScales - present configured monitor scales.
   */
  private fun captureScaledMetrics(
    monitorScales: List<Double>,
    editorAntialiasingHint: Any,
    uiAntialiasingHint: Any,
    editorFractionalMetricsHint: Any,
    uiFractionalMetricsHint: Any,
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float
  ): List<FontMetrics> {
    val allMetrics = mutableListOf<FontMetrics>()
    // Each scale gets one capture with the hints of its own type, plus up to two more for the
    // other hint combinations.
    for (monitorScale in monitorScales) {
      val transform = AffineTransform.getScaleInstance(monitorScale, monitorScale)
      val antialiasingHint =
        if (fontType == FontType.Editor) {
          editorAntialiasingHint
        } else {
          uiAntialiasingHint
        }

      val fractionalMetricsHint =
        if (fontType == FontType.Editor) {
          editorFractionalMetricsHint
        } else {
          uiFractionalMetricsHint
        }

      allMetrics += captureMetrics(fontType, font, fontStyle, fontSize, transform, antialiasingHint, fractionalMetricsHint)

      // Also capture with the UI AA hint and the other fractional metrics hint if the hints differ.
      if (fontType != FontType.Monospaced && editorFractionalMetricsHint != uiFractionalMetricsHint
          || fontType == FontType.Editor && editorAntialiasingHint != uiAntialiasingHint) {
        val fractionalMetrics = if (fontType == FontType.Editor) uiFractionalMetricsHint else editorFractionalMetricsHint
        allMetrics += captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAntialiasingHint, fractionalMetrics)
      }

      // For the editor font, also capture the UI AA hint combined with the editor fractional metrics hint
      // when both kinds of hints differ.
      if (fontType == FontType.Editor && editorAntialiasingHint != uiAntialiasingHint && editorFractionalMetricsHint != uiFractionalMetricsHint) {
        // Only when both hints differ does the editor font get a third entry, so with both
        // differing it has editor/editor, UI/UI and UI AA with editor fractional metrics.
        allMetrics += captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAntialiasingHint, editorFractionalMetricsHint)
      }
    }

    // Holds scales × 1 to 3 entries in scale order.
    return allMetrics
  }

  /**
   * Sends up-to-date editor and UI rendering properties with the preemptive metrics to the session.
   */
  private fun updateFontMetrics(session: RemoteControlSession) {
    // Registry gate with default false; while it is off, neither the session nor sentMetricsKeys
    // is touched.
    if (!Registry.`is`(decryptString(-1455474177, -1455475494, 1455486690), false)) {
      return
    }
    val textRenderingProperties = getTextRenderingProperties()
    session.textRenderingProperties.set(textRenderingProperties)
    // Clearing before refilling forgets keys sent on demand earlier, so they can be sent again if
    // this snapshot lacks them.
    sentMetricsKeys.clear()
    textRenderingProperties.fontMetrics.forEach { sentMetricsKeys.add(it.key) }
  }

  // Holds the string tables: encryptedStrings is filled once at class initialization, and
  // decryptedStrings caches each result of decryptString.
  private companion object {
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      // Both tables have 45 slots, and decryptString indexes them directly.
      val strings = arrayOfNulls<String>(45)
      // The second call continues at the slot count returned by the first, so the two sources fill
      // one array in sequence.
      val unpacked = unpackStrings("", 'F'.code, 79, strings, 0)
      unpackStrings("", 2, 88, strings, unpacked)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(45)
    }

    /**
     * Splits [packed] into length-prefixed segments (the first segment's length is [firstLength]),
     * unmasks each one and stores it into [target] from [start] on. Returns the next free position.
     */
    private fun unpackStrings(packed: String, firstLength: Int, mask: Int, target: Array<String?>, start: Int): Int {
      // Each segment's chars are XORed with the mask XORed with a salt chosen by position modulo
      // 7. The length of every later segment is the code of the char just after the previous
      // segment.
      var count = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = packed.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          val salt = when (i % 7) {
            0 -> 86
            1 -> 112
            2 -> 44
            3 -> 70
            4 -> 73
            5 -> 49
            else -> 22
          }
          chars[i] = (chars[i].code xor (mask xor salt)).toChar()
        }
        target[count++] = String(chars).intern()
        position += length
        // Returns the next free slot once the position reaches or passes the end of the packed
        // text.
        if (position >= packed.length) {
          return count
        }
        length = packed[position].code
        position++
      }
    }

    /**
     * Decrypts the stored string selected by [slot] and [salt], caching the result.
     */
    private fun decryptString(slot: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits are kept; for a lookup to succeed, the result must fall in 0 to 44.
      val index = (slot xor salt xor 0xffffcf37.toInt()) and 0xffff
      // Cached results return at once, so each slot is decoded at most once.
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The starting offset is chosen by the low byte of the stored string's first char.
      val offset = when (chars[0].code and 0xff) {
        0 -> 16
        1 -> 70
        2 -> 22
        3 -> 238
        4 -> 42
        5 -> 248
        6 -> 158
        7 -> 174
        8 -> 107
        9 -> 127
        10 -> 194
        11 -> 170
        12 -> 5
        13 -> 225
        14 -> 241
        15 -> 216
        16 -> 131
        17 -> 117
        18 -> 199
        19 -> 125
        20 -> 126
        21 -> 183
        22 -> 76
        23 -> 95
        24 -> 232
        25 -> 150
        26 -> 124
        27 -> 139
        28 -> 123
        29 -> 105
        30 -> 81
        31 -> 18
        32 -> 64
        33 -> 45
        34 -> 186
        35 -> 63
        36 -> 130
        37 -> 224
        38 -> 189
        39 -> 229
        40 -> 40
        41 -> 79
        42 -> 255
        43 -> 250
        44 -> 36
        45 -> 153
        46 -> 17
        47 -> 128
        48 -> 132
        49 -> 167
        50 -> 207
        51 -> 60
        52 -> 37
        53 -> 121
        54 -> 51
        55 -> 19
        56 -> 28
        57 -> 203
        58 -> 116
        59 -> 118
        60 -> 15
        61 -> 182
        62 -> 103
        63 -> 200
        64 -> 50
        65 -> 180
        66 -> 80
        67 -> 74
        68 -> 159
        69 -> 205
        70 -> 56
        71 -> 244
        72 -> 173
        73 -> 0
        74 -> 7
        75 -> 27
        76 -> 146
        77 -> 133
        78 -> 195
        79 -> 43
        80 -> 113
        81 -> 30
        82 -> 2
        83 -> 166
        84 -> 98
        85 -> 202
        86 -> 9
        87 -> 140
        88 -> 96
        89 -> 212
        90 -> 62
        91 -> 156
        92 -> 57
        93 -> 39
        94 -> 228
        95 -> 237
        96 -> 21
        97 -> 221
        98 -> 65
        99 -> 223
        100 -> 54
        101 -> 243
        102 -> 251
        103 -> 222
        104 -> 188
        105 -> 4
        106 -> 97
        107 -> 66
        108 -> 38
        109 -> 12
        110 -> 147
        111 -> 3
        112 -> 47
        113 -> 235
        114 -> 176
        115 -> 120
        116 -> 234
        117 -> 110
        118 -> 88
        119 -> 190
        120 -> 13
        121 -> 215
        122 -> 239
        123 -> 242
        124 -> 226
        125 -> 44
        126 -> 136
        127 -> 46
        128 -> 122
        129 -> 10
        130 -> 214
        131 -> 33
        132 -> 253
        133 -> 1
        134 -> 145
        135 -> 193
        136 -> 59
        137 -> 213
        138 -> 82
        139 -> 198
        140 -> 55
        141 -> 137
        142 -> 94
        143 -> 155
        144 -> 169
        145 -> 24
        146 -> 99
        147 -> 187
        148 -> 85
        149 -> 151
        150 -> 101
        151 -> 227
        152 -> 31
        153 -> 181
        154 -> 135
        155 -> 53
        156 -> 108
        157 -> 218
        158 -> 112
        159 -> 93
        160 -> 58
        161 -> 86
        162 -> 20
        163 -> 231
        164 -> 210
        165 -> 129
        166 -> 211
        167 -> 23
        168 -> 8
        169 -> 148
        170 -> 208
        171 -> 41
        172 -> 111
        173 -> 196
        174 -> 75
        175 -> 240
        176 -> 68
        177 -> 217
        178 -> 164
        179 -> 177
        180 -> 161
        181 -> 115
        182 -> 69
        183 -> 233
        184 -> 154
        185 -> 89
        186 -> 26
        187 -> 48
        188 -> 78
        189 -> 61
        190 -> 25
        191 -> 162
        192 -> 178
        193 -> 73
        194 -> 14
        195 -> 220
        196 -> 157
        197 -> 206
        198 -> 72
        199 -> 168
        200 -> 144
        201 -> 109
        202 -> 142
        203 -> 165
        204 -> 230
        205 -> 184
        206 -> 247
        207 -> 71
        208 -> 102
        209 -> 92
        210 -> 204
        211 -> 87
        212 -> 52
        213 -> 29
        214 -> 141
        215 -> 249
        216 -> 252
        217 -> 143
        218 -> 191
        219 -> 91
        220 -> 134
        221 -> 185
        222 -> 138
        223 -> 104
        224 -> 160
        225 -> 236
        226 -> 179
        227 -> 246
        228 -> 152
        229 -> 192
        230 -> 171
        231 -> 32
        232 -> 163
        233 -> 209
        234 -> 6
        235 -> 90
        236 -> 106
        237 -> 34
        238 -> 172
        239 -> 175
        240 -> 77
        241 -> 49
        242 -> 67
        243 -> 11
        244 -> 197
        245 -> 83
        246 -> 100
        247 -> 219
        248 -> 35
        249 -> 149
        250 -> 84
        251 -> 254
        252 -> 114
        253 -> 201
        254 -> 119
        else -> 245
      }
      // The low byte and the next byte of seed XOR salt give the starting keys for even and odd
      // positions, each reduced by the offset and wrapped into 0 to 255. For example, a byte of 10
      // with an offset of 20 gives -10, which becomes 246.
      val mixed = seed xor salt
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions keep separate running keys. After each char, the key is rotated
      // right by 3 within 8 bits and XORed with the decoded char, so each char depends on all
      // earlier chars of the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The interned result is cached in decryptedStrings at the same index.
      val decrypted = String(chars).intern()
      decryptedStrings[index] = decrypted
      return decrypted
    }
  }
}
