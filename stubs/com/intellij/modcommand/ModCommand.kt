/* Stand-in for the host IDE platform: a command an intention returns, to be executed on the files and the UI. */
package com.intellij.modcommand

sealed interface ModCommand {
  companion object {
    @JvmStatic
    fun nop(): ModCommand = ModNothing()

    @JvmStatic
    fun error(message: String): ModCommand = ModDisplayMessage(message, ModDisplayMessage.MessageKind.ERROR)
  }
}

class ModCompositeCommand(private val commands: List<ModCommand>) : ModCommand {
  fun commands(): List<ModCommand> = commands
}

class ModNothing : ModCommand

class ModDisplayMessage(val messageText: String, val kind: MessageKind) : ModCommand {
  enum class MessageKind { INFORMATION, ERROR }
}

class ModUpdateSystemOptions(val options: List<Any>) : ModCommand
class ModShowConflicts(val conflicts: Map<Any, List<String>>, val nextStep: ModCommand) : ModCommand
class ModEditOptions(val title: String) : ModCommand
class ModChooseAction(val title: String, val actions: List<Any>) : ModCommand
class ModCopyToClipboard(val content: String) : ModCommand
class ModOpenUrl(val url: String) : ModCommand
class ModCreateFile(val path: String, val content: String) : ModCommand
class ModDeleteFile(val path: String) : ModCommand
class ModMoveFile(val path: String, val targetPath: String) : ModCommand
class ModHighlight(val path: String, val ranges: List<IntRange>) : ModCommand
class ModNavigate(val path: String, val selectionStart: Int, val selectionEnd: Int, val caret: Int) : ModCommand
class ModStartRename(val path: String, val offset: Int, val nameSuggestions: List<String>) : ModCommand
class ModStartTemplate(val path: String, val fields: List<Any>) : ModCommand
class ModUpdateFileText(val path: String, val oldText: String, val newText: String) : ModCommand
class ModUpdateReferences(val path: String, val oldText: String) : ModCommand
