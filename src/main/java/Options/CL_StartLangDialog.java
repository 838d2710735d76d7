/*
 * First-start dialog that asks for the interface language before the application opens. The combo
 * lists every known language and preselects the one stored under LANG. Its button stores the
 * choice, sets FIRSTSTART to false, hides the dialog and calls the application's start(). Closing
 * the window ends the process, so the application never starts without a choice.
 */
package Options;

import Application.CL_Application;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class CL_StartLangDialog extends JDialog implements CL_Constants,
		ActionListener {

	private static final long serialVersionUID = 4790804931016682934L;

	/**
	 * Closing the dialog exits the JVM instead of continuing startup.
	 */
	class WindowHandler extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			System.exit(0);
		}
	}

	private CL_Application m_application = null;
	private JButton m_btnSave = null;
	private JComboBox<String> m_cboLang = null;

	public CL_StartLangDialog(CL_Application _application) {
		super();
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle(CL_Translations.titleByID(190, CL_Application.m_sLang)); //$NON-NLS-1$
		setIconImage(Toolkit.getDefaultToolkit().getImage(
						CL_Path.getDefault() + "Images/easydraw.gif")); //$NON-NLS-1$

		m_application = _application;

		// Datas
		JPanel pnlDatas = new JPanel();

		// Setup
		pnlDatas.setLayout(new GridLayout(1, 2, 3, 3));

		pnlDatas.add(CL_AWT.createLabel120(CL_Translations
				.translateByID(44, CL_Application.m_sLang))); //$NON-NLS-1$
		pnlDatas.add(m_cboLang = CL_AWT.createCombo120());
		ArrayList<CL_BeanLanguage> al = CL_Languages
				.selectAll();
		// Items are added in selectAll order because the combo index doubles as the language ID,
		// both when restoring by code and when saving by index.
		for (int i = 0; i < al.size(); i++) {
			m_cboLang.addItem(al.get(i).getCountry());
		}

		getContentPane().add(pnlDatas, BorderLayout.CENTER);

		// Buttons
		JPanel pnlButtons = new JPanel();
		pnlButtons.add(m_btnSave = CL_AWT.createButton120(this,
				CL_Translations.translateByID(52, CL_Application.m_sLang))); //$NON-NLS-1$
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);

		restoreParameters();

		addWindowListener(new WindowHandler());

		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		setVisible(false);
	}

	/**
	 * Listener for the save button
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnSave) {
			// Parameters are written before start() so that startup reads the chosen language and
			// the cleared first-start flag.
			updateParameters();
			setVisible(false);
			m_application.start();
		}
	}

	private void restoreParameters() {
		// The stored code is turned into an ID and used as the combo index, which relies on IDs
		// matching list positions.
		m_cboLang.setSelectedIndex(CL_Languages.selectByCode(
				CL_Parameters.get("LANG")).getID()); //$NON-NLS-1$
	}

	private void updateParameters() {
		CL_Parameters.set(
				"LANG", CL_Languages.selectByID( //$NON-NLS-1$
						m_cboLang.getSelectedIndex()).getCode());
		CL_Parameters.set("FIRSTSTART", "false"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
