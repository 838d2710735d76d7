/*
 * Modal single-row dialog that collects a free-text AI instruction, with a run button and an
 * options button. The field is loaded from and saved to the INSTRUCTION_AI parameter, and at
 * construction it is enabled only when the ESREF parameter is non-empty. Run, when the main
 * window's options dialog reports a non-empty ESREf, validates and stores the text, hides itself
 * and calls the window's aiApply. Otherwise, and always on the options button, the options dialog
 * is shown over the main window.
 */
package IA;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;
import Application.Sketcher.Sketcher;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CL_AIDialog extends JDialog implements CL_Constants, ActionListener, Serializable
{
	private static final long serialVersionUID = 4790804931016682934L;

	private Sketcher m_theApp = null;

	private JTextField m_txtInstructionAI = null;
	private JButton m_btnSave = null;
	private JButton m_btnOptions = null;

	public CL_AIDialog(Sketcher _theApp)
	{
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle(CL_Translations.titleByID(224, CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/ampoule.png"));
		setModal(true);

		m_theApp = _theApp;

		JPanel pnlC = new JPanel();
		pnlC.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;

		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 0;
		pnlC.add(m_txtInstructionAI = CL_AWT.createTextField500x32(), c);
		// The enabled state is fixed here from ESREF; setInructionAIEnabled can change it later
		// without rebuilding the dialog.
		m_txtInstructionAI.setEnabled(!CL_Parameters.get("ESREF").equals(""));

		c.gridx = 1;
		c.gridy = 0;
		pnlC.add(m_btnSave = CL_AWT.createButton32x32(this, ""), c);

		c.gridx = 2;
		c.gridy = 0;
		pnlC.add(m_btnOptions = CL_AWT.createButton32x32(this, ""), c);

		m_btnSave.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/run.png"));
		m_btnOptions.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/options.png"));

		getContentPane().add(pnlC, BorderLayout.CENTER);

		// Prefills the field with the last stored instruction before pack(), so the dialog opens
		// with it.
		restoreParameters();

		pack();
		setResizable(false);
		setLocationRelativeTo(_theApp.getWindow());
		// The dialog is built hidden; callers make it visible when needed.
		setVisible(false);
	}

	private void restoreParameters()
	{
		m_txtInstructionAI.setText(CL_Parameters.get("INSTRUCTION_AI"));
	}

	private void updateParameters()
	{
		CL_Parameters.set("INSTRUCTION_AI", m_txtInstructionAI.getText());
	}

	private boolean controlsOK()
	{
		// The background is reset first so a red mark from an earlier empty submit clears once
		// text is entered.
		m_txtInstructionAI.setBackground(Color.white);
		if (m_txtInstructionAI.getText().equals(""))
		{
			m_txtInstructionAI.setBackground(Color.red);
			return false;
		}
		return true;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_btnSave)
		{
			// This test reads ESREf from the options dialog, not the ESREF parameter used at
			// construction.
			if (!m_theApp.getWindow().getTranslateAIOptionsDialog().getESREf().equals(""))
			{
				if (controlsOK())
				{
					// The instruction is stored and the modal dialog hidden before aiApply runs,
					// so the parameter already holds the new text.
					updateParameters();
					setVisible(false);
					m_theApp.getWindow().aiApply();
				}
			}
			else
			{
				m_theApp.getWindow().getTranslateAIOptionsDialog().setLocationRelativeTo(m_theApp.getWindow());
				m_theApp.getWindow().getTranslateAIOptionsDialog().setVisible(true);
			}
		}
		else if (e.getSource() == m_btnOptions)
		{
			m_theApp.getWindow().getTranslateAIOptionsDialog().setLocationRelativeTo(m_theApp.getWindow());
			m_theApp.getWindow().getTranslateAIOptionsDialog().setVisible(true);
		}
	}

	public void setInructionAIEnabled(boolean _isValue)
	{
		m_txtInstructionAI.setEnabled(_isValue);
	}

	public String getInstructionAI()
	{
		return m_txtInstructionAI.getText();
	}
}
