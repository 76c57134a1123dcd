package com.intellij.codeWithMe.ui

import com.intellij.openapi.ui.DialogWrapper
import java.awt.BorderLayout
import java.awt.Component
import java.awt.FlowLayout
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

/**
 * A message with a check box and one button per option; the exit code is the index of the option chosen, -1 when
 * the dialog is closed without a choice. [defaultOptionIndex] is the default button, [focusedOptionIndex] takes
 * the focus.
 */
class ConfirmationWithCheckboxDialog(
  private val message: String,
  title: String,
  private val options: Array<String>,
  checkboxText: String,
  checked: Boolean,
  private val defaultOptionIndex: Int,
  private val focusedOptionIndex: Int,
  private val icon: Icon?,
  private val parent: Component?,
) : DialogWrapper(true) {
  private val checkBox = JCheckBox(checkboxText, checked)
  private var chosenOption = -1

  val isChecked: Boolean
    get() = checkBox.isSelected

  init {
    this.title = title
    init()
  }

  override fun createCenterPanel(): JComponent = JPanel(BorderLayout()).apply {
    add(JLabel(message, icon, JLabel.LEADING), BorderLayout.NORTH)
    add(checkBox, BorderLayout.CENTER)
    add(JPanel(FlowLayout(FlowLayout.RIGHT)).apply {
      options.forEachIndexed { index, option ->
        val button = JButton(option)
        button.addActionListener {
          chosenOption = index
          close(index)
        }
        if (index == defaultOptionIndex) rootPane.defaultButton = button
        add(button)
      }
    }, BorderLayout.SOUTH)
  }

  override fun getExitCode(): Int = chosenOption
}
