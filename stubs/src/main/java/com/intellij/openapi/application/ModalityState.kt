// Stand-in for the host's modality states; the stand-in shows no modal dialogs, so every state is the non-modal one or "any".
package com.intellij.openapi.application

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import java.awt.EventQueue
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ModalityState private constructor(private val name: String) {
  /** Whether work requested for [requestedModality] may run while this state is current. */
  fun accepts(requestedModality: ModalityState): Boolean = true

  override fun toString(): String = "ModalityState.$name"

  companion object {
    private val NON_MODAL = ModalityState("NON_MODAL")
    private val ANY = ModalityState("ANY")

    @JvmStatic
    fun nonModal(): ModalityState = NON_MODAL

    @JvmStatic
    fun any(): ModalityState = ANY

    @JvmStatic
    fun current(): ModalityState = NON_MODAL

    @JvmStatic
    fun defaultModalityState(): ModalityState = NON_MODAL
  }
}

/** The modality a coroutine runs under. */
class ModalityStateElement(val modalityState: ModalityState) : AbstractCoroutineContextElement(ModalityStateElement) {
  companion object Key : CoroutineContext.Key<ModalityStateElement>
}

fun ModalityState.asContextElement(): CoroutineContext = ModalityStateElement(this)

private object EdtDispatcher : CoroutineDispatcher() {
  override fun isDispatchNeeded(context: CoroutineContext): Boolean = !EventQueue.isDispatchThread()

  override fun dispatch(context: CoroutineContext, block: Runnable) = EventQueue.invokeLater(block)

  override fun toString(): String = "Dispatchers.EDT"
}

/** Runs coroutines on the event dispatch thread. */
@Suppress("UnusedReceiverParameter")
val Dispatchers.EDT: CoroutineDispatcher get() = EdtDispatcher
