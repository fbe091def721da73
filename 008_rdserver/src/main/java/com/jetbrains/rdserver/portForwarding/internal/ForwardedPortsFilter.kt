package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort

object ForwardedPortsFilter {
    private val logger = Logger.getInstance(ForwardedPortsFilter::class.java)

    fun List<ForwardedPort>.filterPortsByDirection(direction: PortDirectionType): List<ForwardedPort> {
        return when (direction) {
            PortDirectionType.DIRECT -> filterDirectForwardedPorts()
            PortDirectionType.REVERSED -> filterReverseForwardedPorts()
        }
    }

    /**
     * Returns all direct forwarded ports based on configurations and forwarded port info.
     *
     * Direct forwarded ports are either:
     * - Global forwarded ports
     * - Targeted direct forwarded ports from the current client to another client.
     *
     * The receiver is the list of all known forwarded ports.
     */
    fun List<ForwardedPort>.filterDirectForwardedPorts(): List<ForwardedPort> {
        return filter {
            val isGlobal = isGlobalForwardedPort(it.configuration)

            return@filter isGlobal || isPerClientDirectForwardedPort(it.configuration)
        }
    }

    /**
     * Returns all reverse forwarded ports based on configurations and forwarded port info.
     *
     * Reverse forwarded ports are only the per-client (targeted) ones.
     *
     * The receiver is the list of all known forwarded ports.
     */
    fun List<ForwardedPort>.filterReverseForwardedPorts(): List<ForwardedPort> {
        return filter {
            val isperClientReverse = isPerClientReversedForwardedPort(it.configuration)
            // Global forwarded ports are not considered for reverse forwarded ports.
            isperClientReverse
        }
    }

    /**
     * Returns the forwarded ports of the given direction whose target port number matches [targetPortNumber].
     *
     * The receiver is the list of all forwarded ports.
     *
     * @param portDirectionType The direction filter to determine whether to fetch direct or reverse forwarded ports.
     * @param targetPortNumber The target port number to filter by.
     */
    fun List<ForwardedPort>.filterForwardedPortsByTargetPortNumber(portDirectionType: PortDirectionType, targetPortNumber: Int): List<ForwardedPort> {
        return when (portDirectionType) {
            PortDirectionType.DIRECT -> filterDirectPortsByTargetPortNumber(targetPortNumber)
            PortDirectionType.REVERSED -> filterReversePortsByTargetPortNumber(targetPortNumber)
        }
    }

    /**
     * Returns the forwarded ports of the given direction whose counterpart port number matches [counterpartPortNumber].
     *
     * The receiver is the list of all forwarded ports.
     *
     * @param portDirectionType The direction filter to determine whether to fetch direct or reverse forwarded ports.
     * @param counterpartPortNumber The counterpart port number to filter by.
     */
    fun List<ForwardedPort>.filterForwardedPortsByCounterpartPortNumber(portDirectionType: PortDirectionType, counterpartPortNumber: Int): List<ForwardedPort> {
        return when (portDirectionType) {
            PortDirectionType.DIRECT -> filterDirectPortsByCounterpartPortNumber(counterpartPortNumber)
            PortDirectionType.REVERSED -> filterReversePortsByCounterpartPortNumber(counterpartPortNumber)
        }
    }

    /**
     * Returns all backend forwarded ports based on configurations and forwarded port info:
     * direct ports matched by target port number followed by reverse ports matched by counterpart port number.
     *
     * The receiver is the list of all forwarded ports.
     *
     * @param portNumber The specific backend port number to filter by.
     */
    fun List<ForwardedPort>.filterBackendForwardedPorts(portNumber: Int): List<ForwardedPort> {
        return filterDirectPortsByTargetPortNumber(portNumber) + filterReversePortsByCounterpartPortNumber(portNumber)
    }

    /**
     * Returns all frontend forwarded ports based on configurations and forwarded port info:
     * direct ports matched by counterpart port number followed by reverse ports matched by target port number.
     *
     * The receiver is the list of all forwarded ports.
     *
     * @param portNumber The specific frontend port number to filter by.
     */
    fun List<ForwardedPort>.filterFrontendForwardedPorts(portNumber: Int): List<ForwardedPort> {
        return filterDirectPortsByCounterpartPortNumber(portNumber) + filterReversePortsByTargetPortNumber(portNumber)
    }

    /**
     * Filters the receiver to include only DIRECT forwarded ports matching the given [targetPortNumber].
     *
     * DIRECT ports:
     * - Target a **backend** port
     * - Forward it to a **frontend** port
     *
     * Example:
     * - Frontend: http://127.0.0.1:54954 →
     * - Backend: ssh://127.0.0.1:22
     *
     * Here, port 22 (ssh) is the **backend**, and 54954 (http) is the **frontend**.
     *
     * A DIRECT port matches when [targetPortNumber] equals the port’s **targetPortNumber**.
     *
     * @param targetPortNumber The specific backend port number to filter by.
     */
    private fun List<ForwardedPort>.filterDirectPortsByTargetPortNumber(targetPortNumber: Int): List<ForwardedPort> {
        return filter {
            val isDirect = isGlobalForwardedPort(it.configuration) || isPerClientDirectForwardedPort(it.configuration)

            isDirect && it.targetPortNumber == targetPortNumber
        }
    }

    /**
     * Filters the receiver to include only DIRECT forwarded ports matching the given [counterpartPortNumber].
     *
     * DIRECT ports:
     * - Target a **backend** port
     * - Forward it to a **frontend** port
     *
     * Example:
     * - Frontend: http://127.0.0.1:54954 →
     * - Backend: ssh://127.0.0.1:22
     *
     * Here, port 22 (ssh) is the **backend**, and 54954 (http) is the **frontend**.
     *
     * A DIRECT port matches when [counterpartPortNumber] equals the port’s **counterpartPortNumber**.
     *
     * @param counterpartPortNumber The specific frontend port number to filter by.
     */
    private fun List<ForwardedPort>.filterDirectPortsByCounterpartPortNumber(counterpartPortNumber: Int): List<ForwardedPort> {
        return filter {
            val isDirect = isGlobalForwardedPort(it.configuration) || isPerClientDirectForwardedPort(it.configuration)
            isDirect && it.counterpartPortNumber == counterpartPortNumber
        }
    }

    /**
     * Filters the receiver to include only REVERSE forwarded ports matching the given [targetPortNumber].
     *
     * REVERSE ports:
     * - Target a **frontend** port
     * - Forward it to a **backend** port
     *
     * Example:
     * - Frontend: http://127.0.0.1:54954 →
     * - Backend: ssh://127.0.0.1:22
     *
     * Here, 54954 (http) is the **frontend**, and 22 (ssh) is the **backend**.
     *
     * A REVERSE port matches when [targetPortNumber] equals the port’s **targetPortNumber**.
     *
     * @param targetPortNumber The specific frontend port number to filter by.
     */
    private fun List<ForwardedPort>.filterReversePortsByTargetPortNumber(targetPortNumber: Int): List<ForwardedPort> {
        return filter {
            val isPerClientReverseForwarded = isPerClientReversedForwardedPort(it.configuration)

            isPerClientReverseForwarded && it.targetPortNumber == targetPortNumber
        }
    }

    /**
     * Filters the receiver to include only REVERSE forwarded ports matching the given [counterpartPortNumber].
     *
     * REVERSE ports:
     * - Target a **frontend** port
     * - Forward it to a **backend** port
     *
     * Example:
     * - Frontend: http://127.0.0.1:54954 →
     * - Backend: ssh://127.0.0.1:22
     *
     * Here, 54954 (http) is the **frontend**, and 22 (ssh) is the **backend**.
     *
     * A REVERSE port matches when [counterpartPortNumber] equals the port’s **counterpartPortNumber**.
     *
     * @param counterpartPortNumber The specific backend port number to filter by.
     */
    private fun List<ForwardedPort>.filterReversePortsByCounterpartPortNumber(
        counterpartPortNumber: Int
    ): List<ForwardedPort> {
        return filter {
            val isPerClientReverseForwarded = isPerClientReversedForwardedPort(it.configuration)

            isPerClientReverseForwarded && it.counterpartPortNumber == counterpartPortNumber
        }
    }

}
