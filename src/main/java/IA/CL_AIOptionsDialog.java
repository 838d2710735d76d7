/*
 * Modal dialog that shows the ESREF parameter in a text field and, on save, stores the trimmed
 * text through CL_Parameters. It then enables the AI instruction on the main window's AI dialog
 * only when the stored value is not empty. The field is filled when the dialog is built, so it
 * shows the value current at that moment.
 */
package IA;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;
import Application.Sketcher.Sketcher;

import Constants.CL_Constants;

import Util.CL_AWT;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog editing the reference of the AI account (parameter ESREF).
 */
public class CL_AIOptionsDialog extends JDialog implements CL_Constants, ActionListener
{
	private static final long serialVersionUID = 6120934470317385411L;

	private Sketcher m_theApp = null;

	private JTextField m_txtESRef = null;
	private JButton m_btnSave = null;

	public CL_AIOptionsDialog(Sketcher _theApp)
	{
		m_theApp = _theApp;
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle(CL_Translations.titleByID(373, CL_Application.m_sLang));
		setModal(true);

		JPanel pnlC = new JPanel();
		pnlC.add(CL_AWT.createLabel200(CL_Translations.translateByID(382, CL_Application.m_sLang)));
		pnlC.add(m_txtESRef = CL_AWT.createTextField300(CL_Parameters.get("ESREF")));
		getContentPane().add(pnlC, BorderLayout.CENTER);

		JPanel pnlS = new JPanel();
		pnlS.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(30, CL_Application.m_sLang)));
		getContentPane().add(pnlS, BorderLayout.SOUTH);

		pack();
		setResizable(false);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Only the save button is handled, so closing the window any other way leaves the
		// parameter unchanged.
		if (e.getSource() == m_btnSave)
		{
			// Trimming makes a value of only spaces count as empty in the next step.
			CL_Parameters.set("ESREF", m_txtESRef.getText().trim());
			// The value is read back through getESREf rather than from the field, so the enabled
			// state follows what CL_Parameters holds after the set.
			m_theApp.getWindow().getAIDialog().setInructionAIEnabled(!getESREf().equals(""));
			setVisible(false);
		}
	}

	public String getESREf()
	{
		return CL_Parameters.get("ESREF");
	}
}
