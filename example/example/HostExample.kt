/*
 * The host example: it plays the launcher's part. It creates the stand-in application from the plug-in descriptor,
 * then runs the starter registered under the command name given as the first argument, passing all the arguments on;
 * with no arguments it lists what the descriptor registers.
 */
@file:JvmName("HostExampleKt")
package example

import com.intellij.ide.findStarter
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.application.impl.ApplicationImpl
import kotlinx.coroutines.runBlocking
import java.awt.EventQueue
import kotlin.system.exitProcess

fun main(args: Array<String>) {
  val application = ApplicationImpl.fromPluginDescriptors()
  ApplicationManager.setApplication(application)
  if (args.isEmpty()) {
    println("Registered in META-INF/plugin.xml:")
    for (declaration in application.declarations) {
      println("  ${declaration.point()} ${declaration.attributes()}")
    }
    return
  }
  val starter = findStarter(args[0])
  if (starter == null) {
    System.err.println("No starter is registered under the command name '${args[0]}'")
    exitProcess(1)
  }
  val arguments = args.toList()
  starter.premain(arguments)
  if (starter is ModernApplicationStarter) {
    runBlocking { starter.start(arguments) }
  }
  else {
    EventQueue.invokeAndWait { starter.main(arguments) }
  }
}
