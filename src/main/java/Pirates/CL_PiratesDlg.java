/*
 * Builds a fixed-size dialog centred on the screen. It shows a translated heading above a 130x130
 * image in the left column, with a translated message in a read-only, line-wrapped, scrollable
 * text area to the image's right. The message is laid out right-to-left when the language code is
 * "ARA". The constructor only builds and sizes the dialog; it never makes it visible.
 */
package Pirates;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CL_PiratesDlg extends JDialog implements CL_Constants {

	private static final long serialVersionUID = 1L;

	public CL_PiratesDlg() {
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle("xxx PIRATE xxx");
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/easydraw.gif"));
		// The window's close button does nothing, so the dialog goes away only when code hides or
		// disposes it.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		JPanel pnl = new JPanel();
		pnl.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 0;
		pnl.add(CL_AWT.createLabelB24(CL_Translations.translateByID(197, CL_Application.m_sLang)), c);
		c.gridx = 0;
		c.gridy = 1;
		JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit()
				.getImage(CL_Path.getDefault() + "Images/pirate.gif")));
		lblImg.setPreferredSize(new Dimension(130, 130));
		pnl.add(lblImg, c);
		c.gridx = 1;
		c.gridy = 1;
		JTextArea taa = new JTextArea(CL_Translations.translateByID(198, CL_Application.m_sLang));
		// m_sLang must be non-null here, since equals is called on it.
		if(CL_Application.m_sLang.equals("ARA"))
			taa.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		taa.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		taa.setEditable(false);
		taa.setLineWrap(true);
		JScrollPane scroll = new JScrollPane(taa);
		scroll.setPreferredSize(new Dimension(500, 100));
		pnl.add(scroll, c);
		getContentPane().add(pnl);
		
		// pack sizes the dialog from the preferred sizes before centring, so
		// setLocationRelativeTo(null) centres the final size on the screen.
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
	}
}
