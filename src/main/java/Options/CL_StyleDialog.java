/*
 * Modal options dialog for the interface language, the look-and-feel name and the date order. The
 * constructor fills the three combos and preselects the values stored in the parameters. Save
 * writes all three back, shows a translated notice and hides the dialog. It only stores
 * parameters; nothing in this dialog applies them to the running interface.
 */
package Options;

import Application.CL_Application;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;
import Application.Sketcher.Sketcher;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class CL_StyleDialog extends JDialog implements CL_Constants,
		ActionListener {

	private static final long serialVersionUID = 4790804931016682934L;
	private Sketcher theApp = null;
	private JButton m_btnSave = null;
	private JComboBox<String> m_cboLang = null;
	private JComboBox<String> m_cboStyle = null;
	private JComboBox<String> m_cboDate = null;

	public CL_StyleDialog(Sketcher _theApp) {
		super();
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle(CL_Translations.titleByID(23, CL_Application.m_sLang)); //$NON-NLS-1$
		setIconImage(Toolkit.getDefaultToolkit().getImage(
						CL_Path.getDefault() + "Images/easyiconmaker.gif")); //$NON-NLS-1$
		setModal(true);

		theApp = _theApp;

		// Datas
		JPanel pnlDatas = new JPanel();

		// Setup
		pnlDatas.setLayout(new GridLayout(3, 2, 3, 3));

		pnlDatas.add(CL_AWT.createLabel120(CL_Translations
				.translateByID(44, CL_Application.m_sLang))); //$NON-NLS-1$
		pnlDatas.add(m_cboLang = CL_AWT.createCombo120());
		ArrayList<CL_BeanLanguage> al = CL_Languages
				.selectAll();
		for (int i = 0; i < al.size(); i++) {
			m_cboLang.addItem(al.get(i).getCountry());
		}

		pnlDatas.add(CL_AWT.createLabel120(CL_Translations
				.translateByID(45, CL_Application.m_sLang))); //$NON-NLS-1$
		// The chosen name is stored verbatim under STYLE. A stored value not in this list matches
		// no item, so the combo keeps its first entry.
		String[] styleList = { "Java", "Windows", "Motif", "GTK", "Kunststoff", "MacOS" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		pnlDatas.add(m_cboStyle = CL_AWT.createCombo120(styleList));

		pnlDatas.add(CL_AWT.createLabel150B(CL_Translations .translateByID(174, CL_Application.m_sLang))); //$NON-NLS-1$
		// Index 0 is the day-first order, saved as DATEFORMAT_IS_FR true; index 1 saves false.
		String[] dateList = { "dd/MM/yyyy", "MM/dd/yyyy" }; //$NON-NLS-1$ //$NON-NLS-2$
		pnlDatas.add(m_cboDate = CL_AWT.createCombo120(dateList));

		getContentPane().add(pnlDatas, BorderLayout.CENTER);

		// Buttons
		JPanel pnlButtons = new JPanel();
		pnlButtons.add(m_btnSave = CL_AWT.createButton120(this,
				CL_Translations.translateByID(52, CL_Application.m_sLang))); //$NON-NLS-1$
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);

		restoreParameters();

		pack();
		setResizable(false);
		setLocationRelativeTo(theApp.getWindow());
		setVisible(false);
	}

	private void restoreParameters() {
		// Like the start dialog, this relies on the language ID equalling its position in the
		// combo.
		m_cboLang.setSelectedIndex(CL_Languages.selectByCode(
				CL_Parameters.get("LANG")).getID()); //$NON-NLS-1$
		m_cboStyle.setSelectedItem(CL_Parameters.get("STYLE")); //$NON-NLS-1$
		// parseBoolean yields false for a missing value or anything other than "true", so an
		// absent parameter selects the month-first order.
		if (Boolean.parseBoolean(CL_Parameters.get("DATEFORMAT_IS_FR"))) //$NON-NLS-1$
			m_cboDate.setSelectedIndex(0);
		else
			m_cboDate.setSelectedIndex(1);
	}

	private void updateParameters() {
		CL_Parameters.set(
				"LANG", CL_Languages.selectByID( //$NON-NLS-1$
						m_cboLang.getSelectedIndex()).getCode());
		CL_Parameters.set("STYLE", m_cboStyle.getSelectedItem().toString()); //$NON-NLS-1$
		// Concatenating the boolean with an empty string stores the text "true" or "false", which
		// restoreParameters parses back.
		CL_Parameters.set("DATEFORMAT_IS_FR", ((m_cboDate.getSelectedIndex() == 0)+"")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Listener for the save button
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnSave) {
			updateParameters();
			CL_OptionPane
					.showMessageDialog(
							theApp.getWindow(),
							CL_AWT
									.createLabel(CL_Translations
											.translateByID(43, CL_Application.m_sLang)), "EasyDraw", JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			setVisible(false);
		}
	}
}
