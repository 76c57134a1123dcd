/*
 * Stand-in for the host IDE platform: runs a command line sent to the running IDE: the starter it names, or else
 * the projects whose folders it gives are opened.
 */
package com.intellij.ide

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import java.nio.file.Files
import java.nio.file.Path

class CommandLineProcessorResult(val project: Project?, val future: Deferred<CliResult>)

object CommandLineProcessor {
  fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CommandLineProcessorResult {
    val starter = args.firstOrNull()?.let { findStarter(it) }
    if (starter != null && starter.canProcessExternalCommandLine()) {
      return CommandLineProcessorResult(null, CoroutineScope(Dispatchers.Default).async {
        starter.processExternalCommandLine(args, currentDirectory)
      })
    }
    var lastProject: Project? = null
    for (arg in args) {
      val path = (currentDirectory?.let { Path.of(it).resolve(arg) } ?: Path.of(arg)).normalize()
      if (!Files.isDirectory(path)) {
        return CommandLineProcessorResult(null, CompletableDeferred(CliResult(1, "Cannot open $path")))
      }
      lastProject = ProjectManager.getInstance().loadAndOpenProject(path.toString())
    }
    return CommandLineProcessorResult(lastProject, CompletableDeferred(CliResult.OK))
  }
}
