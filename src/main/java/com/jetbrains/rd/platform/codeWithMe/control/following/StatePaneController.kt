package com.jetbrains.rd.platform.codeWithMe.control.following

import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.codeWithMe.control.CodeWithMeColors
import com.jetbrains.rd.platform.codeWithMe.users.UserManager
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import java.awt.BorderLayout
import javax.swing.BorderFactory
import javax.swing.JLabel
import javax.swing.JPanel

/**
 * The pane that tells the local user whom it follows or how many follow it, framed in the leader's colour.
 */
class StatePaneController(
  private val userManager: UserManager,
  private val state: Property<State>,
  private val borderThickness: () -> Int,
  private val lead: Property<RdUserModel?>,
) {
  private val label = JLabel()
  val pane: JPanel = JPanel(BorderLayout()).apply {
    add(label, BorderLayout.CENTER)
    isVisible = false
  }

  init {
    state.advise(Lifetime.Eternal) { update() }
    lead.advise(Lifetime.Eternal) { update() }
  }

  private fun update() {
    val current = state.value
    val leader = lead.value
    pane.isVisible = current != State.NONE
    label.text = when (current) {
      State.FOLLOWED_BY -> userManager.followers.joinToString { it.name }
      else -> leader?.name ?: ""
    }
    pane.border = leader?.let {
      val thickness = borderThickness()
      BorderFactory.createMatteBorder(thickness, thickness, thickness, thickness, CodeWithMeColors.getUserColor(it))
    }
  }
}
