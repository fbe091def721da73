// Stand-in for the host's mod commands: the changes an intention asks for, described as data, and the executor that carries them out.
package com.intellij.modcommand

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

class ActionContext(val project: Project, val offset: Int)

sealed interface ModCommand {
  companion object {
    /** A command that shows [message] as an error. */
    @JvmStatic
    fun error(message: String): ModCommand = ModDisplayMessage(message, ModDisplayMessage.MessageKind.ERROR)
  }
}

object ModNothing : ModCommand
class ModChooseAction(val title: String, val actions: List<Any>) : ModCommand
class ModCopyToClipboard(val content: String) : ModCommand
class ModOpenUrl(val url: String) : ModCommand
class ModCreateFile(val file: VirtualFile, val text: String) : ModCommand
class ModDeleteFile(val file: VirtualFile) : ModCommand
class ModMoveFile(val file: VirtualFile, val targetPath: String) : ModCommand
class ModDisplayMessage(val messageText: String, val kind: MessageKind) : ModCommand {
  enum class MessageKind { INFORMATION, ERROR }
}
class ModHighlight(val file: VirtualFile, val ranges: List<IntRange>) : ModCommand
class ModNavigate(val file: VirtualFile, val caret: Int) : ModCommand
class ModStartRename(val file: VirtualFile, val offset: Int) : ModCommand
class ModStartTemplate(val file: VirtualFile, val fields: List<IntRange>) : ModCommand
class ModUpdateFileText(val file: VirtualFile, val oldText: String, val newText: String) : ModCommand
class ModUpdateReferences(val file: VirtualFile, val oldText: String) : ModCommand
class ModShowConflicts(val conflicts: Map<Any, List<String>>, val nextStep: ModCommand) : ModCommand
class ModEditOptions(val title: String) : ModCommand
class ModUpdateSystemOptions(val options: Map<String, Any?>) : ModCommand
class ModCompositeCommand(private val commands: List<ModCommand>) : ModCommand {
  fun commands(): List<ModCommand> = commands
}

interface ModCommandExecutor {
  /** The outcome of a command run without asking the user. */
  interface BatchExecutionResult {
    val message: String?
  }

  enum class Result(override val message: String?) : BatchExecutionResult { SUCCESS(null), NOTHING(null), CONFLICTS("Conflicts found") }

  class Error(override val message: String) : BatchExecutionResult

  fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?)

  fun executeInBatch(context: ActionContext, command: ModCommand): BatchExecutionResult
}
