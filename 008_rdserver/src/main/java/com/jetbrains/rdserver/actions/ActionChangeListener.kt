/*
 * Rebuilds an action's registration model and sends it to the client whenever a watched property
 * of that action changes.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.runInEdt
import com.jetbrains.rd.ide.model.AsyncActionsModel
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener

class ActionChangeListener(
  private val host: BackendActionsRegistrationHost,
  private val action: AnAction,
  private val options: BackendActionConverter.Options,
  private val actionsModel: AsyncActionsModel,
) : PropertyChangeListener {
  override fun propertyChange(evt: PropertyChangeEvent) {
    // The event itself is ignored: conversion runs on the EDT and rebuilds the model from the
    // action's current state.
    runInEdt {
      val model = host.converter.createModel(action, options)
      // If conversion returns null, nothing is sent.
      if (model != null) {
        actionsModel.registerActions.fire(arrayListOf(model))
      }
    }
  }
}
