package com.jetbrains.rd.platform.codeWithMe.ui

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.jetbrains.codeWithMe.session.SessionToken
import java.awt.GridLayout
import java.util.concurrent.CompletableFuture
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

/**
 * Asks the host whether a guest may join: shows the guest's name and key fingerprint; [result] completes with
 * true when the dialog is closed with OK, false otherwise.
 */
open class CWMBaseAcceptUserDialog(
  val project: Project,
  val userName: String,
  val clientId: ClientId,
) : DialogWrapper(true) {
  val result: CompletableFuture<Boolean?> = CompletableFuture()

  private val nameLabel = JLabel(userName)
  private val fingerprintLabel = JLabel()

  var token: SessionToken? = null
    private set
  var tokenKey: String? = null
    private set

  init {
    title = userName
    init()
  }

  fun setFingerprintString(fingerprint: String) {
    fingerprintLabel.text = fingerprint
  }

  fun getFingerprintString(): String = fingerprintLabel.text

  fun setToken(key: String?, token: SessionToken?) {
    this.tokenKey = key
    this.token = token
  }

  override fun createCenterPanel(): JComponent = JPanel(GridLayout(0, 1)).apply {
    add(nameLabel)
    add(fingerprintLabel)
  }

  override fun close(exitCode: Int) {
    super.close(exitCode)
    result.complete(exitCode == OK_EXIT_CODE)
  }
}
