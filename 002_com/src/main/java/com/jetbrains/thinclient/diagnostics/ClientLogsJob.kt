package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.project.Project
import java.nio.file.Path

// Collects the local client logs for the given project.
internal suspend fun clientLogsJob(project: Project): Path {
    return collectLocalLogs(project)
}
