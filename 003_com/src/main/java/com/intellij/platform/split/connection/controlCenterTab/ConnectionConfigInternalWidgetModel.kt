/*
 * Backs an internal connection-configuration widget with reactive properties for ping readouts,
 * artificial ping delays, connection timeouts, a transport-speed line and the wire connection
 * state. Each duration property is first loaded from the subclass's componentState and then
 * written back to it on every change. Its delegate passes the parsed duration to
 * ConnectionSettings, the UI delay processor or the wire's ping delay control. Subclasses supply
 * componentState, the ping sources and the wire storage; all of these are read while the base
 * class is still initializing. The enabled flag is mirrored to
 * ConnectionConfigurationWidgetService, and every delay is applied to a wire only while that
 * service reports enabled.
 */
package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.mapIntoUiProperty
import com.intellij.openapi.rd.util.launchChildOnUi
import com.intellij.openapi.rd.util.launchNonUrgentBackground
import com.intellij.platform.split.connection.config.runtime.ConnectionSettings
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigDurationEntry
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigDurationProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionPropertyFactory
import com.intellij.platform.split.connection.controlCenterTab.state.ConnectionConfigDurationStateProperty
import com.intellij.platform.split.connection.controlCenterTab.state.ConnectionConfigurationWidgetState
import com.intellij.platform.split.connection.observable.ConnectingState
import com.intellij.platform.split.connection.host.clients.session.NamedFlow
import com.intellij.platform.split.connection.widget.WireStatsPresentationUtil
import com.intellij.platform.split.connection.widget.WireStatsRegistryService
import com.jetbrains.rd.platform.util.subscribe
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseNotNull
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetModel(
    protected val lifetime: Lifetime,
    private val project: Project,
) {
    companion object {
        // Per-position keys used when unpacking the encoded string table
        private val STRING_SEGMENT_KEYS = intArrayOf(87, 67, 86, 71, 50, 84, 45)

        // Lookup table selecting the initial key from the first character of an encoded entry
        private val STRING_TABLE_KEYS = intArrayOf(
            201, 236, 75, 126, 119, 208, 202, 150, 193, 74, 104, 105, 154, 85, 125, 232,
            31, 68, 82, 165, 127, 51, 49, 254, 89, 144, 139, 220, 46, 189, 67, 26,
            30, 100, 171, 59, 253, 149, 64, 88, 167, 110, 37, 115, 229, 218, 118, 234,
            12, 83, 255, 243, 53, 117, 66, 251, 91, 102, 237, 214, 198, 195, 170, 140,
            182, 62, 223, 176, 186, 50, 124, 121, 211, 69, 58, 207, 45, 136, 204, 92,
            81, 159, 96, 157, 160, 132, 197, 73, 72, 122, 246, 108, 183, 42, 4, 199,
            134, 215, 241, 9, 138, 245, 57, 148, 156, 146, 84, 24, 28, 120, 2, 225,
            252, 39, 60, 18, 27, 143, 33, 78, 95, 103, 219, 240, 40, 98, 184, 44,
            196, 162, 250, 13, 226, 109, 97, 168, 79, 101, 113, 180, 65, 77, 169, 80,
            155, 10, 173, 222, 15, 63, 1, 11, 35, 131, 175, 112, 20, 161, 188, 158,
            235, 25, 43, 247, 38, 248, 192, 111, 8, 32, 187, 191, 172, 194, 52, 152,
            216, 206, 228, 210, 190, 61, 205, 123, 224, 36, 6, 238, 55, 137, 76, 142,
            213, 185, 23, 7, 163, 203, 178, 56, 141, 3, 231, 14, 17, 5, 212, 16,
            41, 47, 181, 221, 217, 0, 29, 107, 48, 99, 151, 106, 153, 242, 147, 227,
            239, 93, 130, 174, 116, 200, 87, 54, 249, 233, 21, 230, 34, 145, 90, 22,
            19, 177, 86, 133, 70, 244, 114, 135, 179, 164, 129, 166, 128, 94, 71, 209,
        )

        /**
         * Holds 27 raw entries; the second unpackStrings call starts at the index returned by the
         * first, so both segments fill one shared table.
         */
        private val encodedStrings: Array<String?> = arrayOfNulls<String>(27).also { table ->
            val nextIndex = unpackStrings("", 8, 110, table, 0)
            unpackStrings("", 13, 24, table, nextIndex)
        }
        /**
         * Per-index cache for decodeString, so each entry is decoded at most once.
         */
        private val decodedStrings = arrayOfNulls<String>(27)

        private val stateTracePrefix: String =
            xorChars("".toCharArray(), 62, intArrayOf(70, 40, 100, 122, 121, 107, 27))

        private val logger: Logger = logger<Companion>()

        /**
         * Keeps DurationUnit entries from MILLISECONDS up, which leaves five units (milliseconds
         * through days).
         */
        val durationUnitValues: List<DurationUnit> = DurationUnit.entries
            .filter { it != DurationUnit.NANOSECONDS && it != DurationUnit.MICROSECONDS }

        /**
         * Mutates the given array in place, XORing each character with key xor positionKeys[i %
         * size], then interns the result. For example, index 8 with 7 position keys uses
         * positionKeys[1].
         */
        private fun xorChars(chars: CharArray, key: Int, positionKeys: IntArray): String {
            for (i in chars.indices) {
                chars[i] = (chars[i].code xor (key xor positionKeys[i % positionKeys.size])).toChar()
            }
            return String(chars).intern()
        }

        // Splits a length-prefixed segment into table entries, returning the next free index
        private fun unpackStrings(data: String, firstLength: Int, key: Int, target: Array<String?>, startIndex: Int): Int {
            var index = startIndex
            var position = 0
            var length = firstLength
            while (true) {
                target[index++] = xorChars(data.substring(position, position + length).toCharArray(), key, STRING_SEGMENT_KEYS)
                position += length
                if (position >= data.length) return index
                length = data[position].code
                position++
            }
        }

        // Decodes (and caches) the table entry selected by the given arguments
        private fun decodeString(selector: Int, seed: Int, key: Int): String {
            // Selector, key and a fixed constant fold into a 16-bit table index; the same
            // arguments always pick the same entry.
            val index = (selector xor key xor 0x1b92) and 0xffff
            decodedStrings[index]?.let { return it }
            val chars = encodedStrings[index]!!.toCharArray()
            val tableKey = STRING_TABLE_KEYS[chars[0].code and 0xff]
            val mixed = seed xor key
            // Even and odd positions use separate running keys, taken from the low and high bytes
            // of seed xor key minus the table key and wrapped into 0..255. For example, a low byte
            // of 10 with table key 200 gives 10 - 200 = -190, and adding 256 gives 66.
            var evenKey = (mixed and 0xff) - tableKey
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - tableKey
            if (oddKey < 0) oddKey += 256
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // The key is rotated right by 3 within 8 bits and mixed with the just-decoded
                    // character, so each output depends on all earlier characters of the same
                    // parity.
                    evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
                }
                else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            decodedStrings[index] = decoded
            return decoded
        }
    }

    abstract val componentState: ConnectionConfigurationWidgetState
    /**
     * Ping values are integers that delayPresentation treats as milliseconds.
     */
    abstract fun getUiPings(project: Project): IPropertyView<Int>
    abstract fun getDirectPings(project: Project): IPropertyView<Int>
    abstract fun getWireStorage(): NamedFlow

    /**
     * Seeded from the service's current flag; init writes later changes back to the service, and
     * subscribeOnProxyState updates it from the message bus.
     */
    val enabledProperty: IProperty<Boolean> = run {
        val service = ApplicationManager.getApplication().service<ConnectionConfigurationWidgetService>()
        Property(service.isEnabled)
    }

    /**
     * Called during base-class construction, so the subclass's implementation runs before the
     * subclass's own initializers.
     */
    val pingsDirectProperty: IPropertyView<String> = getDirectPings(project).mapIntoUiProperty(lifetime) { delay ->
        delay.delayPresentation()
    }
    val pingUiProperty: IPropertyView<String> = getUiPings(project).mapIntoUiProperty(lifetime) { delay ->
        delay.delayPresentation()
    }

    /**
     * Holds the direct delay after toTransportDelay conversion; init pushes it to the current
     * wire, and reconnect handlers reapply it.
     */
    private val delayPingDirectOneSideProperty: IProperty<Duration> = Property(Duration.ZERO)
    val delayPingDirectProperty: ConnectionConfigDurationProperty = ConnectionPropertyFactory.createDurationProperty(
        lifetime,
        decodeString(1221070852, -1221095376, 26058787654547L.toInt()),
        defaultUnit = DurationUnit.MILLISECONDS,
        propertyDelegate = { durationParameter ->
            delayPingDirectPropertyHandler(durationParameter)
        },
    )
    val delayPingUiProperty: ConnectionConfigDurationProperty = ConnectionPropertyFactory.createDurationProperty(
        lifetime,
        decodeString(1221070855, 1221096546, 26058787654547L.toInt()),
        defaultUnit = DurationUnit.MILLISECONDS,
        propertyDelegate = { durationParameter ->
            delayPingUiPropertyHandler(durationParameter)
        },
    )
    /**
     * Lazy, but forced during construction by _connectionConfigProperties and by
     * applyValuesFromState.
     */
    private val connectionIdleTimeoutProperty by lazy {
        ConnectionPropertyFactory.createDurationProperty(
            lifetime,
            ConnectionSettings.connectionIdleTimeout(),
            propertyDelegate = { durationParameter ->
                connectionIdleTimeoutPropertyDelegate(durationParameter)
            },
        )
    }
    private val pingsIntervalProperty by lazy {
        ConnectionPropertyFactory.createDurationProperty(
            lifetime,
            ConnectionSettings.pingsInterval(),
            propertyDelegate = { durationParameter ->
                pingsIntervalPropertyDelegate(durationParameter)
            },
        )
    }
    private val transportLifetimeTerminationDelayProperty by lazy {
        ConnectionPropertyFactory.createDurationProperty(
            lifetime,
            ConnectionSettings.transportLifetimeTerminationDelay(),
            propertyDelegate = { durationParameter ->
                transportLifetimeTerminationDelayPropertyDelegate(durationParameter)
            },
        )
    }

    /**
     * Ping-delay properties kept apart from the connection config properties so that subclasses
     * can override only the latter list.
     */
    private val _pingDelayProperties: Array<ConnectionConfigProperty<*>> = arrayOf(
        delayPingDirectProperty,
        delayPingUiProperty
    )

    val transportSpeedStateProperty: IProperty<String> = Property("")

    /**
     * Looks up the current client's wire. If one is found, its connection state is exposed as
     * text, and every wire's connected flag is watched. If none is found, an error is logged and a
     * fixed property showing ConnectingState is returned.
     */
    val wireConnectionStateProperty: IPropertyView<String> = run {
        val wireStorage = getWireStorage()
        val clientId = ClientSessionsUtil.getCurrentSession(ApplicationManager.getApplication()).clientId

        val currentWire = wireStorage.findEntry(clientId)

        currentWire?.let { wire ->
            wireStorage.allEntries.forEach { entry ->
                entry.channel().connection().connected.advise(lifetime) { isConnected ->
                    if (!isConnected) return@advise

                    val service = ApplicationManager.getApplication().service<ConnectionConfigurationWidgetService>()
                    // The service flag is read at event time rather than captured, so toggling the
                    // widget off stops later reapplication.
                    if (!service.isEnabled) return@advise

                    // Safe-call chain: if transportInfo or pingDelayControl is null, the delay is
                    // skipped for that entry.
                    entry.channel().connection().transportInfo()?.pingDelayControl()?.setDelay(delayPingDirectOneSideProperty.value)
                }
            }
            wire.channel().connection().connectionState().mapIntoUiProperty(lifetime) { state -> state.toString() }
        } ?: run {
            logger.error(decodeString(1221070854, -1221090610, 26058787654547L.toInt()))
            Property(ConnectingState.toString())
        }
    }

    /**
     * Uses its own lifetime argument, so the subscription can be shorter than the model's
     * lifetime.
     */
    fun subscribeOnProxyState(lifetime: Lifetime) {
        val messageBus = ApplicationManager.getApplication().messageBus
        messageBus.subscribe(
            lifetime,
            ConnectionConfigurationWidgetInternalListener.TOPIC,
            object : ConnectionConfigurationWidgetInternalListener {
                override fun onStateChanged(state: Boolean) {
                    logger.trace { "$stateTracePrefix$state" }
                    enabledProperty.set(state)
                }
            })
    }

    /**
     * Refreshes the speed text about every 500 ms; the loop exits when the lifetime's scope is
     * cancelled, because isActive turns false and delay throws on cancellation.
     */
    fun startWireStatsUpdater(lifetime: Lifetime) {
        lifetime.launchNonUrgentBackground {
            while (isActive) {
                // The property is set in a UI child coroutine while the stats loop itself runs in
                // the background.
                launchChildOnUi {
                    transportSpeedStateProperty.set(
                        WireStatsPresentationUtil.getWireStatsPresentableText(
                            WireStatsRegistryService.getInstance().registeredWires
                        ))
                }

                delay(500)
            }
        }
    }

    /**
     * Skips properties already at default, so unchanged values do not fire reset notifications.
     */
    open fun resetConfiguration() {
        get_allConfigProperties().forEach {
            if (!it.isDefault) {
                it.reset()
            }
        }
    }

    /**
     * Reading these lazy properties here creates them during construction.
     */
    private val _connectionConfigProperties: Array<ConnectionConfigProperty<*>> = arrayOf(
        connectionIdleTimeoutProperty,
        pingsIntervalProperty,
        transportLifetimeTerminationDelayProperty
    )

    open fun getConnectionConfigProperties(): Array<ConnectionConfigProperty<*>> {
        return _connectionConfigProperties
    }

    /**
     * Combines the fixed ping delays with the overridable list, so an override of
     * getConnectionConfigProperties also changes what resetConfiguration resets.
     */
    private fun get_allConfigProperties(): Array<ConnectionConfigProperty<*>> {
        return _pingDelayProperties + getConnectionConfigProperties()
    }

    /**
     * Declared above init because Kotlin runs initializers and init blocks in textual order; init
     * uses this processor, and values applied from state may reach it through
     * onUiPingDelayChanged.
     */
    private val uiThreadDelayProcessor = ConnectionWidgetDelayableUiProcessor(lifetime.coroutineScope)

    init {
        // State is loaded into the properties before the write-back subscriptions exist, so
        // initial loading does not go through the state write-back path.
        applyValuesFromState()
        subscribeStateOnPropertiesChange()
        uiThreadDelayProcessor.launchUiDelaysProcessor()

        enabledProperty.adviseNotNull(lifetime) { newEnabledState ->
            val service = ApplicationManager.getApplication().service<ConnectionConfigurationWidgetService>()
            service.isEnabled = newEnabledState
        }

        // Uses getRoot rather than findEntry, unlike wireConnectionStateProperty; without a root
        // wire the change is only logged and dropped.
        delayPingDirectOneSideProperty.advise(lifetime) { newDelay ->
            val wireStorage = getWireStorage()
            val clientId = ClientSessionsUtil.getCurrentSession(ApplicationManager.getApplication()).clientId
            val currentWire = wireStorage.getRoot(clientId)

            if (currentWire == null) {
                logger.info(decodeString(245645817, -245640423, 74105611377267L.toInt()))
                return@advise
            }

            val service = ApplicationManager.getApplication().service<ConnectionConfigurationWidgetService>()
            // A change made while disabled is not applied to the wire.
            if (service.isEnabled) {
                currentWire.pingDelayControl().setDelay(newDelay)
            }
        }
    }

    private fun subscribeStateOnPropertiesChange() {
        delayPingDirectProperty.updateStatePropertyOnChange(lifetime, componentState.delayPingDirect)
        delayPingUiProperty.updateStatePropertyOnChange(lifetime, componentState.delayPingUi)
        connectionIdleTimeoutProperty.updateStatePropertyOnChange(lifetime, componentState.connectionIdleTimeout)
        pingsIntervalProperty.updateStatePropertyOnChange(lifetime, componentState.pingsInterval)
        transportLifetimeTerminationDelayProperty.updateStatePropertyOnChange(
            lifetime,
            componentState.transportLifetimeTerminationDelay
        )
    }


    private fun applyValuesFromState() {
        delayPingDirectProperty.applyStateProperty(componentState.delayPingDirect)
        delayPingUiProperty.applyStateProperty(componentState.delayPingUi)
        connectionIdleTimeoutProperty.applyStateProperty(componentState.connectionIdleTimeout)
        pingsIntervalProperty.applyStateProperty(componentState.pingsInterval)
        transportLifetimeTerminationDelayProperty.applyStateProperty(componentState.transportLifetimeTerminationDelay)
    }

    private fun onDirectPingDelayChanged(delay: Duration) {
        // Only the one-side property is set here; its listener in init and the reconnect handlers
        // push it to wires.
        delayPingDirectOneSideProperty.set(delay.toTransportDelay())
    }

    private fun onUiPingDelayChanged(delay: Duration) {
        // The UI delay goes to the delay processor, not to a wire.
        uiThreadDelayProcessor.setDelay(delay)
    }

    /**
     * Values of 1000 or more are shown as seconds: 1500 passes 1.5 to the decoded format, which is
     * padded to 5 characters and followed by a suffix. Smaller values are padded to 4 characters,
     * so 42 becomes "  42", followed by another suffix.
     */
    private fun Int.delayPresentation(): String {
        val stringKey = 2055917173792L.toInt()
        return if (this >= 1000) {
            val seconds = decodeString(-1372166215, 1372186328, stringKey).format(this / 1000.0)
            "${seconds.padStart(5)}${decodeString(-1372166209, -1372165170, stringKey)}"
        }
        else {
            "${this.toString().padStart(4)}${decodeString(-1372166216, 1372187997, stringKey)}"
        }
    }

    protected fun ConnectionConfigDurationProperty.applyStateProperty(
        property: ConnectionConfigDurationStateProperty,
    ) {
        // The long value is stored as text because the UI property holds a string.
        this.value.set(property.value.toString())
        this.unit.set(property.unit)
    }

    protected fun ConnectionConfigDurationProperty.updateStatePropertyOnChange(
        lifetime: Lifetime,
        stateProperty: ConnectionConfigDurationStateProperty,
    ) {
        // Text that is not a valid long is stored as 0. For example, "abc" gives value 0 while the
        // unit is still copied.
        this.subscribeOnChange(lifetime) { newDuration ->
            val newValueLong = newDuration.value.toLongOrNull() ?: 0L

            stateProperty.value = newValueLong
            stateProperty.unit = newDuration.unit
        }
    }

    private fun delayPingDirectPropertyHandler(durationParameter: ConnectionConfigDurationEntry) {
        // An entry that does not convert to a duration is ignored, and the previous delay stays in
        // effect.
        durationParameter.toKotlinDurationOrNull()?.let { onDirectPingDelayChanged(it) }
    }

    private fun delayPingUiPropertyHandler(durationParameter: ConnectionConfigDurationEntry) {
        durationParameter.toKotlinDurationOrNull()?.let { onUiPingDelayChanged(it) }
    }

    /**
     * The same conversion rule holds for the three settings delegates below: only convertible
     * entries reach ConnectionSettings.
     */
    private fun connectionIdleTimeoutPropertyDelegate(durationParameter: ConnectionConfigDurationEntry) {
        durationParameter.toKotlinDurationOrNull()?.let {
            ConnectionSettings.setConnectionIdleTimeout(it)
        }
    }

    private fun pingsIntervalPropertyDelegate(durationParameter: ConnectionConfigDurationEntry) {
        durationParameter.toKotlinDurationOrNull()?.let {
            ConnectionSettings.setPingsInterval(it)
        }
    }

    private fun transportLifetimeTerminationDelayPropertyDelegate(durationParameter: ConnectionConfigDurationEntry) {
        durationParameter.toKotlinDurationOrNull()?.let {
            ConnectionSettings.setTransportLifetimeTerminationDelay(it)
        }
    }
}
