/*
 * Binds a Swing frontend panel to a remote panel model for the length of one lifetime. The model's
 * size limits, cursor, graphics configuration and list of local components are observed and
 * applied to the panel. The panel's screen position, size, visibility and screen configuration are
 * written back to the model. Drawing is handed to a renderer built from the model's graphics, and
 * it is refreshed when the panel starts showing, is made visible, or gets a new graphics
 * configuration. After the first size, size changes go through a merging queue, so a burst of
 * resizes ends in one model write on the EDT.
 */
package com.jetbrains.thinclient.lux.adapter

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.platform.split.connection.N.N.C
import com.intellij.platform.split.connection.N.o.a.r
import com.intellij.ui.ScreenUtil
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.rd.framework.impl.startAndAdviseSuccess
import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.ide.model.LxWindow
import com.jetbrains.rd.platform.codeWithMe.lux.fromLx
import com.jetbrains.rd.platform.codeWithMe.lux.toLx
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.thinclient.lux.LuxClientService
import com.jetbrains.thinclient.lux.local.LuxFrontendLocalComponentBinder
import com.jetbrains.thinclient.lux.rendering.LuxRenderer
import com.jetbrains.thinclient.lux.rendering.LuxRendererListener
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import com.jetbrains.thinclient.ui.addDisplayChangeListener
import com.jetbrains.thinclient.unattendedHost.toModel
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.event.HierarchyEvent
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * All model subscriptions and Swing listeners are set up in the constructor and tied to the given
 * lifetime, so the adapter is usable as soon as it is built and needs no separate start call.
 */
class LuxFrontendPanelAdapter(
    private val lifetime: Lifetime,
    private val panel: LuxFrontendPanel,
    private val model: LxPanel
) {

    /**
     * Read through a getter, so the service instance is looked up on every access rather than
     * captured once.
     */
    private val clientService: LuxClientService
        get() = LuxClientService.getInstance()
    private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
    /**
     * Separate logger whose name is a stored prefix plus the class name; when its trace level is
     * on, the methods that write to the model also log a Throwable so the calling stack of each
     * write is recorded.
     */
    private val paranoidLogger = Logger.getInstance(decryptString(-1141750770 - -5591, 1141750770 + 5053, 54781166099091L.toInt()) + LuxFrontendPanelAdapter::class.java.name)
    /**
     * Plain mutable list with no synchronisation; listeners are called in insertion order,
     * synchronously, on whatever thread delivers or sends the signal.
     */
    val signalListeners = mutableListOf<LuxFrontendPanel.LuxComponentSignalListener>()

    /**
     * Registry value read as the merging delay for the size queue; a value of 0 makes every size
     * change go to the model at once (see updateSizeForModel).
     */
    private val resizingTimespan = Registry.get(decryptString(-1141750770 - -5593, 1141750770 - 13548, 54781166099091L.toInt()))
    /**
     * The queue starts active, and ANY_COMPONENT means its flushing does not wait for a particular
     * component to be showing.
     */
    private val resizingQueue = MergingUpdateQueue(decryptString(-1141750770 - -5592, -1141750770 - -540, 54781166099091L.toInt()), resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT)

    /**
     * Reports a value that arrived from the model to every registered signal listener.
     */
    private fun notifyListenersReceived(name: String, value: Any) {
        signalListeners.forEach { it.signalReceived(name, value) }
    }

    /**
     * Reports a value being written to the model; the value may be null, as for repaint requests.
     */
    private fun notifyListenersSent(name: String, value: Any?) {
        signalListeners.forEach { it.signalSent(name, value) }
    }

    /**
     * Created from the model's graphics during construction, before the init block runs, so the
     * listeners registered there can call updateRenderer.
     */
    private val renderer = LuxRenderer(lifetime, panel, model.graphics)

    /**
     * Each instance gets a fresh Any() identity, so no two updates are equal; merging relies only
     * on canEat.
     */
    private inner class ResizeUpdate : Update(Any()) {

        // Hops onto the EDT with any modality, so the panel size is read and the model written
        // there even while a modal dialog is open; the job belongs to the adapter's lifetime and
        // is dropped once that ends.
        override fun run() {
            launchOnEDT {
                doUpdateSizeForModel()
            }
        }

        // Any pending ResizeUpdate swallows another one, so a series of resizes inside the merging
        // window collapses into a single model write.
        override fun canEat(update: Update): Boolean = update is ResizeUpdate
    }

    /**
     * Each model-to-panel subscription below ends with the constructor lifetime.
     */
    init {
        // Minimum size from the model is converted to an AWT size and applied; revalidate makes
        // the parent layout take the new limit into account.
        @Suppress("MissingRecentApi")
        model.minimumSize.advise(lifetime) {
            val seed = 3014784144547L.toInt()
            if (logger.isTraceEnabled) {
                logger.trace(decryptString(-282849060 - 63758, -282849060 - 40482, seed) + it +
                        decryptString(-282849060 - 63771, 282849060 + 45793, seed) + model.location)
            }
            notifyListenersReceived(decryptString(-282849060 - 63723, 282849060 + 40188, seed), it)
            panel.minimumSize = it.fromLx()
            panel.revalidate()
        }

        // Same handling as the minimum size, applied to the maximum size.
        @Suppress("MissingRecentApi")
        model.maximumSize.advise(lifetime) {
            val seed = 78770092174710L.toInt()
            if (logger.isTraceEnabled) {
                logger.trace(decryptString(391899300 + 50562, -391899300 - 39320, seed) + it +
                        decryptString(391899300 + 50544, -391899300 - 64396, seed) + model.location)
            }
            notifyListenersReceived(decryptString(391899300 + 50563, -391899300 - 53404, seed), it)
            panel.maximumSize = it.fromLx()
            panel.revalidate()
        }

        // Preferred size changes also repaint the panel and, for window models, resize the whole
        // window.
        model.preferredSize.advise(lifetime) {
            val seed = 83902123377971L.toInt()
            if (logger.isTraceEnabled) {
                logger.trace(decryptString(-62782530 + 49831, -62782530 + 36499, seed) + it +
                        decryptString(-62782530 + 49811, 62782530 - 34989, seed) + model.location)
            }
            notifyListenersReceived(decryptString(-62782530 + 49830, 62782530 - 45287, seed), it)
            panel.preferredSize = it.fromLx()
            panel.revalidate()
            panel.repaint()

            if (model is LxWindow) {
                // If the panel is not inside a window yet, only the panel's preferred size is
                // updated and packing is skipped.
                val window = SwingUtilities.windowForComponent(panel) ?: return@advise

                // pack resizes the window to its content's preferred sizes, which can push it past
                // the screen edge; fitToScreen then clamps those bounds back inside the screen
                // area.
                window.pack()

                // fit window to screen
                val r = window.bounds
                ScreenUtil.fitToScreen(r)
                window.bounds = r
            }
        }

        // Cursor changes from the model are applied to the panel through UIUtil.
        model.cursor.advise(lifetime) {
            notifyListenersReceived(decryptString(1309913580 + 21820, -1309913580 - 30328, 17181179135100L.toInt()), it)
            UIUtil.setCursor(panel, it.fromLx())
        }

        // Resize and parent-change handling live in separate listener classes that get the panel
        // (and, for parent changes, the lifetime).
        panel.addComponentListener(LuxPanelResizeListener(panel))
        panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

        // Keeps the queue's merge delay in step with the registry value; the nested disposable
        // removes this listener when the lifetime ends.
        resizingTimespan.addListener(object : RegistryValueListener {
            override fun afterValueChanged(value: RegistryValue) {
                resizingQueue.setMergingTimeSpan(value.asInteger())
            }
        }, lifetime.createNestedDisposable())

        // Each local component in the model is bound with its own lifetime, which ends when that
        // entry leaves the collection, so its Swing component is removed at that point.
        model.localComponents.view(lifetime) { lf, _, lcModel ->
            bindLocalComponent(lf, lcModel)
        }

        // update the renderer once the panel starts showing
        panel.addHierarchyListener { evt ->
            if ((evt.changeFlags.toInt() and HierarchyEvent.SHOWING_CHANGED) == 0) return@addHierarchyListener

            // Runs only on the transition to showing, not when the panel is hidden.
            if (!panel.isShowing) return@addHierarchyListener

            updateRenderer()
        }

        // setup ability follow desktop screen change
        panel.addPropertyChangeListener(decryptString(-1141750770 - -5595, 1141750770 + 9443, 54781166099091L.toInt())) {
            ((it.newValue as? GraphicsConfiguration) ?: return@addPropertyChangeListener).let {
                val seed = 60073232805346L.toInt()
                val remoteGraphicsConfigurationModel = it.toModel()
                if (logger.isTraceEnabled) {
                    logger.trace(decryptString(-474735540 - 11666, 474735540 + 38209, seed) + model +
                            decryptString(-474735540 - 11665, 474735540 + 18343, seed) + remoteGraphicsConfigurationModel)
                }
                // Writing the model's configuration also fires the graphicsConfiguration
                // subscription below, which refreshes the renderer.
                model.graphicsConfiguration.set(remoteGraphicsConfigurationModel)
            }
        }

        // Handle display changes
        addDisplayChangeListener(lifetime) {
            // Display change callbacks are moved onto the EDT before the panel's configuration is
            // read.
            UIUtil.invokeLaterIfNeeded {
                val seed = 108710129636135L.toInt()
                // A panel with no graphics configuration yet, for example one not yet displayable,
                // leaves the model unchanged.
                val gc = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded
                gc.toModel().let {
                    if (logger.isTraceEnabled) {
                        logger.trace(decryptString(212464470 - 41693, -212464470 + 40930, seed) + model +
                                decryptString(212464470 - 41694, -212464470 + 61756, seed) + it)
                    }
                    model.graphicsConfiguration.set(it)
                }
            }
        }

        // Every change of the configuration, whether from the panel or from the model side,
        // triggers a renderer refresh.
        model.graphicsConfiguration.advise(lifetime) {
            updateRenderer()
        }
    }

    /**
     * Local components are shown as real Swing children placed on the panel, with their bounds and
     * visibility driven by the model.
     */
    private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
        val seed = 89466673095493L.toInt()
        if (logger.isTraceEnabled) {
            logger.trace(decryptString(-1790678340 - -13696, -1790678340 - -17556, seed) + lcModel::class.simpleName +
                    decryptString(-1790678340 - -13695, -1790678340 - -26951, seed) + model.location)
        }
        notifyListenersReceived(decryptString(-1790678340 - -13694, 1790678340 - 30827, seed), lcModel)

        // The first registered binder that accepts the model wins; if none does, the entry is only
        // logged and reported, and nothing is added to the panel.
        val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.firstOrNull { it.accept(lcModel) } ?: return

        // The binder builds the Swing component under the entry's lifetime.
        val localComponent = binder.bind(lifetime, lcModel, panel)

        lcModel.bounds.advise(lifetime) { bounds ->
            val boundsSeed = 115034164443990L.toInt()
            if (logger.isTraceEnabled) {
                logger.trace(decryptString(2055308670 + 62093, 2055308670 + 64027, boundsSeed) + bounds +
                        decryptString(2055308670 + 62134, -2055308670 - 44178, boundsSeed) + lcModel.location)
            }
            notifyListenersReceived(decryptString(2055308670 + 62102, 2055308670 + 50129, boundsSeed) + lcModel.location +
                    decryptString(2055308670 + 62103, 2055308670 + 32393, boundsSeed), bounds)
            // Bounds are converted from the model's form and applied directly; revalidate lets the
            // child lay out its own contents at the new size.
            localComponent.bounds = bounds.fromLx()
            localComponent.revalidate()
        }

        lcModel.visible.advise(lifetime) { v ->
            val visibleSeed = 26222043580116L.toInt()
            if (logger.isTraceEnabled) {
                logger.trace(decryptString(1268233320 - 11988, -1268233320 - 5157, visibleSeed) + v +
                        decryptString(1268233320 - 11954, -1268233320 - 6950, visibleSeed) + lcModel.location)
            }
            notifyListenersReceived(decryptString(1268233320 - 11987, 1268233320 - 6093, visibleSeed) + lcModel.location +
                    decryptString(1268233320 - 11990, 1268233320 - 4040, visibleSeed), v)
            localComponent.isVisible = v
        }

        // The component is added now and removed when the entry's lifetime ends; if that lifetime
        // has already ended, nothing is added.
        lifetime.bracketIfAlive(
            {
                panel.add(localComponent)
            },
            {
                panel.remove(localComponent)
            }
        )
    }

    /**
     * When showing, the renderer is refreshed before the visibility flag is written to the model;
     * hiding writes the flag only.
     */
    fun setVisible(v: Boolean) {
        val seed = 90230375873664L.toInt()
        if (logger.isTraceEnabled) {
            logger.trace(decryptString(1702861440 + 42364, -1702861440 - 56896, seed) + model.visible.valueOrNull +
                    decryptString(1702861440 + 42365, -1702861440 - 44357, seed) + v +
                    decryptString(1702861440 + 42338, -1702861440 - 56154, seed) + model.location)
        }
        if (paranoidLogger.isTraceEnabled) {
            paranoidLogger.trace(Throwable())
        }
        notifyListenersSent(decryptString(1702861440 + 42339, 1702861440 + 31137, seed), v)

        if (v) {
            updateRenderer()
        }

        model.visible.set(v)
    }

    /**
     * Reports false while the model holds no visibility value yet.
     */
    val isVisible: Boolean
        get() = model.visible.valueOrDefault(false)

    /**
     * Stays null until enableStatisticsGathering succeeds.
     */
    var statisticsData: r? = null
        private set
    fun enableStatisticsGathering() {
        val stats = clientService.wireStats
        // Fails with IllegalArgumentException when wire statistics are missing or not in PerEntity
        // mode; a null stats object also fails, because null is not equal to PerEntity.
        require(stats?.r() == C.PerEntity) { decryptString(2115207660 - 52954, 2115207660 - 54213, 53607601991794L.toInt()) }
        // Looks up statistics by the model's id; the service is fetched again through the getter
        // here.
        statisticsData = clientService.wireStats!!.N(model.rdid)
    }

    /**
     * Reads the panel's absolute screen location; AWT throws IllegalComponentStateException from
     * locationOnScreen if the panel is not showing, so callers must only use this on a shown
     * panel.
     */
    fun updatePositionForModel() {
        val seed = 83418672032743L.toInt()
        val absLocation = panel.locationOnScreen

        notifyListenersSent(decryptString(1817154480 + 38102, 1817154480 + 42583, seed), absLocation.toLx())
        if (logger.isTraceEnabled) {
            logger.trace(decryptString(1817154480 + 38097, 1817154480 + 42522, seed) + model.position.valueOrNull +
                    decryptString(1817154480 + 38096, -1817154480 - 31773, seed) + absLocation.toLx() +
                    decryptString(1817154480 + 38101, -1817154480 - 53007, seed) + model.location)
        }
        if (paranoidLogger.isTraceEnabled) {
            paranoidLogger.trace(Throwable())
        }
        model.position.set(absLocation.toLx())
    }

    /**
     * Example: with the panel at 800x600 and the model already holding 800x600, nothing happens;
     * at 800x640 the new size is either written at once or queued.
     */
    fun updateSizeForModel() {
        val newSize = panel.size.toLx()

        if (newSize == model.size.valueOrNull) {
            return
        }

        // A model with no size value yet means this is the first size ever sent.
        val isInitialSize = model.size.valueOrNull == null

        // implicitly set the client-side visibility of the client-rendered popup to true if a popup size
        // has been changed; not needed if it is already visible
        if (model.layoutSource == LuxLayoutSource.Frontend) {
            if (!isVisible) {
                setVisible(true)
            }
        }

        // the initial size is set right away
        if (isInitialSize || 0 == resizingTimespan.asInteger()) {
            doUpdateSizeForModel()
        }
        else {
            // give some time before setting the size (user finishes resizing)
            resizingQueue.queue(ResizeUpdate())
        }
    }

    /**
     * Reads panel.size again at run time, so a queued update sends the latest size rather than the
     * size that queued it.
     */
    private fun doUpdateSizeForModel() {
        val seed = 87363023464223L.toInt()
        val newSizeAwt = panel.size

        // Degenerate sizes are never sent; for example 1x400 or 300x0 is dropped here, and so is a
        // panel not laid out yet.
        if (newSizeAwt.width <= 1) return

        if (newSizeAwt.height <= 1) return

        val newSize = newSizeAwt.toLx()

        notifyListenersSent(decryptString(-906349050 - -28276, -906349050 - -24374, seed), newSize)
        if (logger.isTraceEnabled) {
            logger.trace(decryptString(-906349050 - -28271, 906349050 - 31559, seed) + model.size.valueOrNull +
                    decryptString(-906349050 - -28274, 906349050 - 19759, seed) + newSize +
                    decryptString(-906349050 - -28279, 906349050 - 47169, seed) + model.location)
        }
        if (paranoidLogger.isTraceEnabled) {
            paranoidLogger.trace(Throwable())
        }
        // Unlike updateSizeForModel, there is no equality check here, so a merged update may
        // rewrite a value the model already has.
        model.size.set(newSize)
    }

    /**
     * Calls made after the lifetime has ended are ignored.
     */
    fun updateRenderer() {
        lifetime.executeIfAlive {
            renderer.updateRenderer()
        }
    }

    /**
     * Painting is fully handed to the renderer; the cast throws ClassCastException for a Graphics
     * that is not a Graphics2D.
     */
    fun paintComponent(g: Graphics) {
        renderer.draw(g as Graphics2D)
    }

    /**
     * The listener stays attached only for the given lifetime, which may be shorter than the
     * adapter's.
     */
    fun addRendererListener(lifetime: Lifetime, rendererListener: LuxRendererListener) {
        renderer.listeners.addUnique(lifetime, rendererListener)
    }

    /**
     * Uses the adapter lifetime's coroutine scope, so the job is cancelled when that lifetime
     * ends; any-modality lets it run while modal dialogs are open.
     */
    protected fun launchOnEDT(runnable: () -> Unit): Job {
        return lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
            runnable()
        }
    }

    /**
     * Sends a repaint request to the host and, when the call succeeds, runs the optional callback.
     */
    internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
        val seed = 33441949009475L.toInt()
        notifyListenersSent(decryptString(1333637250 - 11096, -1333637250 - -4490, seed), null)

        if (logger.isTraceEnabled) {
            logger.trace(decryptString(1333637250 - 11093, 1333637250 - 6824, seed) + model.location)
        }
        if (paranoidLogger.isTraceEnabled) {
            paranoidLogger.trace(Throwable())
        }

        // The callback is attached only to success; if the call fails, repaintFinishCb is never
        // called.
        model.requestRepaint.startAndAdviseSuccess(Unit) {
            val callbackSeed = 98635669635869L.toInt()
            if (logger.isTraceEnabled) {
                logger.trace(decryptString(1745721330 - 22424, -1745721330 + 24272, callbackSeed) + model.location)
            }

            // With no callback, success is just logged.
            if (repaintFinishCb == null)
                return@startAndAdviseSuccess

            // A registry flag decides whether the callback is deferred with invokeLater or run
            // directly on the thread that delivered the result.
            if (Registry.`is`(decryptString(1745721330 - 22425, -1745721330 + 36403, callbackSeed))) {
                SwingUtilities.invokeLater { repaintFinishCb() }
            }
            else {
                repaintFinishCb()
            }
        }
    }

    /**
     * Delegates to the renderer, so the number tracks whatever bitmap the renderer currently
     * holds.
     */
    internal val bitmapSizeInBytes: Long
        get() = renderer.bitmapSizeInBytes

    /**
     * Class simple name followed by a stored separator and the panel's lux id.
     */
    override fun toString(): String {
        return "${this::class.simpleName}${decryptString(1316073870 + 51982, 1316073870 + 43979, 91101867425779L.toInt())}${panel.luxId}"
    }

    /**
     * Holds the text table behind decryptString: the init block fills the table once, and each
     * call derives a slot, decodes that slot on first use and keeps the result.
     */
    private companion object {
        /**
         * Table of 55 entries filled once in init.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Cache of decoded texts, same size as the table; a slot stays null until first asked for.
         */
        private val decryptedStrings: Array<String?>

        init {
            // two packed blobs of length-prefixed entries, each entry unmasked per character
            val strings = arrayOfNulls<String>(55)
            var count = 0
            var packed = ""
            var packedLength = packed.length
            var entryLength = 8
            var position = -1
            var mask = 64
            var lastBlob = false
            while (true) {
                position++
                val chars = packed.substring(position, position + entryLength).toCharArray()
                for (index in chars.indices) {
                    val salt = when (index % 7) {
                        0 -> 34
                        1 -> 4
                        2 -> 75
                        3 -> 52
                        4 -> 125
                        5 -> 18
                        else -> 52
                    }
                    // Each character is xored with the blob's mask combined with a salt that
                    // cycles with the character's index modulo 7.
                    chars[index] = (chars[index].code xor (mask xor salt)).toChar()
                }
                // Entries are stored in the order they are read, so an entry's place in the blob
                // is its slot number.
                strings[count++] = String(chars).intern()
                position += entryLength
                // The character right after an entry gives the next entry's length; once the
                // position runs past the end, the current blob is finished.
                if (position < packedLength) {
                    entryLength = packed[position].code
                    continue
                }
                // After the second blob the loop ends; after the first, state is reset with the
                // second blob's own first length and mask.
                if (lastBlob) break
                packed = ""
                packedLength = packed.length
                entryLength = 29
                position = -1
                mask = 41
                lastBlob = true
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(55)
        }

        // decodes the stored string selected by index and seed, caching the result
        private fun decryptString(index: Int, keyPart: Int, seed: Int): String {
            // The slot is the low 16 bits of index xor seed xor a fixed constant; call sites pair
            // their index and seed so that this lands inside the 55-entry table, and any other
            // value throws ArrayIndexOutOfBoundsException.
            val slot = (index xor seed xor 0x4372) and 0xffff
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The low byte of the entry's first character picks a shift value from the fixed
                // table.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 56
                    1 -> 156
                    2 -> 29
                    3 -> 44
                    4 -> 12
                    5 -> 14
                    6 -> 117
                    7 -> 183
                    8 -> 17
                    9 -> 135
                    10 -> 222
                    11 -> 217
                    12 -> 98
                    13 -> 87
                    14 -> 247
                    15 -> 167
                    16 -> 96
                    17 -> 85
                    18 -> 6
                    19 -> 101
                    20 -> 124
                    21 -> 15
                    22 -> 184
                    23 -> 197
                    24 -> 65
                    25 -> 149
                    26 -> 181
                    27 -> 60
                    28 -> 69
                    29 -> 136
                    30 -> 73
                    31 -> 153
                    32 -> 231
                    33 -> 111
                    34 -> 126
                    35 -> 71
                    36 -> 204
                    37 -> 243
                    38 -> 25
                    39 -> 64
                    40 -> 165
                    41 -> 79
                    42 -> 130
                    43 -> 251
                    44 -> 95
                    45 -> 41
                    46 -> 178
                    47 -> 168
                    48 -> 1
                    49 -> 227
                    50 -> 154
                    51 -> 250
                    52 -> 177
                    53 -> 241
                    54 -> 116
                    55 -> 238
                    56 -> 4
                    57 -> 113
                    58 -> 160
                    59 -> 91
                    60 -> 137
                    61 -> 82
                    62 -> 186
                    63 -> 88
                    64 -> 106
                    65 -> 218
                    66 -> 43
                    67 -> 66
                    68 -> 210
                    69 -> 143
                    70 -> 236
                    71 -> 72
                    72 -> 150
                    73 -> 132
                    74 -> 100
                    75 -> 68
                    76 -> 152
                    77 -> 19
                    78 -> 219
                    79 -> 57
                    80 -> 104
                    81 -> 191
                    82 -> 175
                    83 -> 174
                    84 -> 163
                    85 -> 220
                    86 -> 67
                    87 -> 70
                    88 -> 212
                    89 -> 144
                    90 -> 159
                    91 -> 198
                    92 -> 97
                    93 -> 2
                    94 -> 129
                    95 -> 76
                    96 -> 141
                    97 -> 155
                    98 -> 107
                    99 -> 38
                    100 -> 54
                    101 -> 46
                    102 -> 139
                    103 -> 172
                    104 -> 55
                    105 -> 61
                    106 -> 5
                    107 -> 199
                    108 -> 202
                    109 -> 230
                    110 -> 8
                    111 -> 146
                    112 -> 249
                    113 -> 151
                    114 -> 37
                    115 -> 195
                    116 -> 147
                    117 -> 225
                    118 -> 234
                    119 -> 246
                    120 -> 239
                    121 -> 114
                    122 -> 201
                    123 -> 84
                    124 -> 52
                    125 -> 145
                    126 -> 244
                    127 -> 182
                    128 -> 224
                    129 -> 10
                    130 -> 131
                    131 -> 39
                    132 -> 205
                    133 -> 78
                    134 -> 134
                    135 -> 208
                    136 -> 245
                    137 -> 216
                    138 -> 213
                    139 -> 161
                    140 -> 118
                    141 -> 40
                    142 -> 99
                    143 -> 115
                    144 -> 240
                    145 -> 221
                    146 -> 138
                    147 -> 86
                    148 -> 50
                    149 -> 173
                    150 -> 49
                    151 -> 53
                    152 -> 90
                    153 -> 157
                    154 -> 192
                    155 -> 176
                    156 -> 187
                    157 -> 42
                    158 -> 125
                    159 -> 228
                    160 -> 92
                    161 -> 31
                    162 -> 11
                    163 -> 190
                    164 -> 196
                    165 -> 58
                    166 -> 170
                    167 -> 109
                    168 -> 7
                    169 -> 3
                    170 -> 206
                    171 -> 211
                    172 -> 89
                    173 -> 75
                    174 -> 26
                    175 -> 83
                    176 -> 127
                    177 -> 123
                    178 -> 235
                    179 -> 209
                    180 -> 21
                    181 -> 215
                    182 -> 9
                    183 -> 102
                    184 -> 203
                    185 -> 133
                    186 -> 229
                    187 -> 120
                    188 -> 62
                    189 -> 188
                    190 -> 171
                    191 -> 51
                    192 -> 48
                    193 -> 255
                    194 -> 93
                    195 -> 207
                    196 -> 158
                    197 -> 47
                    198 -> 166
                    199 -> 242
                    200 -> 185
                    201 -> 103
                    202 -> 32
                    203 -> 214
                    204 -> 121
                    205 -> 20
                    206 -> 22
                    207 -> 169
                    208 -> 105
                    209 -> 128
                    210 -> 193
                    211 -> 24
                    212 -> 18
                    213 -> 63
                    214 -> 200
                    215 -> 148
                    216 -> 36
                    217 -> 77
                    218 -> 223
                    219 -> 94
                    220 -> 81
                    221 -> 179
                    222 -> 112
                    223 -> 226
                    224 -> 122
                    225 -> 253
                    226 -> 80
                    227 -> 252
                    228 -> 108
                    229 -> 13
                    230 -> 140
                    231 -> 194
                    232 -> 233
                    233 -> 30
                    234 -> 232
                    235 -> 119
                    236 -> 142
                    237 -> 33
                    238 -> 16
                    239 -> 35
                    240 -> 0
                    241 -> 189
                    242 -> 248
                    243 -> 23
                    244 -> 237
                    245 -> 162
                    246 -> 164
                    247 -> 45
                    248 -> 74
                    249 -> 180
                    250 -> 28
                    251 -> 34
                    252 -> 27
                    253 -> 254
                    254 -> 110
                    else -> 59
                }
                // keyPart xor seed gives two starting keys: its low byte for even positions and
                // its second byte for odd positions, each reduced by the shift.
                val mixed = keyPart xor seed
                var evenKey = (mixed and 0xff) - shift
                // Wraps the difference back into 0..255; for example a byte of 10 with a shift of
                // 56 gives -46, which becomes 210.
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (position in chars.indices) {
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor evenKey).toChar()
                        // The even key rotates right by 3 within 8 bits and is then xored with the
                        // character just produced, so each step depends on all earlier even
                        // characters; for example 0b00000001 rotates to 0b00100000.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (chars[position].code xor oddKey).toChar()
                        // Same rolling update as the even key, kept apart for odd positions.
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                    }
                }
                // Interned and cached, so later calls for the same slot return the same instance
                // without decoding again.
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }
}
