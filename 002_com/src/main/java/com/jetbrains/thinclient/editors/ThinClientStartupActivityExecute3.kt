/*
 * Notifies the startup activity about imported configs for the project, doing nothing once the
 * project is disposed.
 */
package com.jetbrains.thinclient.editors

import com.intellij.openapi.project.Project

internal class ThinClientStartupActivityExecute3(
    private val project: Project,
    private val activity: ThinClientStartupActivity
) {
    operator fun invoke() {
        if (project.isDisposed) return
        activity.notifyAboutImportedConfigs(project)
    }
}
