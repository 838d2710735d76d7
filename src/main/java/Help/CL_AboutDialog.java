/*
 * Builds a modal about box showing the translated version line, a masked registered-user name, a
 * read-only text block, two language-specific web links, the running Java home, version and
 * bitness, and the working directory, plus an uninstall button and a close button. The constructor
 * only lays out the widgets, and the user label holds just its caption at that point. initialize()
 * must be called afterwards to fill in the name and to enable uninstall from the registry data.
 * actionPerformed hides the dialog on close; for uninstall it checks the licence, calls the remote
 * uninstall, and ends the process with System.exit(0) on every path.
 */
package Help;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IP.CL_IP;

import Licence.CL_Licence;
import Licence.CL_RegistryUser;

import Util.CL_AWT;
import Util.CL_LinkLabel;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CL_AboutDialog extends JDialog implements ActionListener, CL_Constants
{
	private static final long serialVersionUID = -7821497888177722419L;
	
	/**
	 * Created in the constructor with only the caption; initialize() rewrites its text once a
	 * registered name is known.
	 */
	private JLabel m_lblUser = null;
	private JButton m_btnUninstall = null;
	private JButton m_btnClose = null;

	public CL_AboutDialog()
	{
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle(CL_Translations.titleByID(26, CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/easydraw.gif"));
		setModal(true);

		JPanel pnl = new JPanel();
		pnl.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		// Horizontal fill stretches every row to the widest component, which is the 400-pixel
		// scroll pane below, so labels and links line up.
		c.fill = GridBagConstraints.HORIZONTAL;

		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 0;
		pnl.add(CL_AWT.createLabelB(CL_Translations.translateByID(30, CL_Application.m_sLang)
				+ " " + VERSION), c);

		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 1;
		pnl.add(m_lblUser = CL_AWT.createLabelB(
				CL_Translations.translateByID(29, CL_Application.m_sLang) + " "), c);

		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 2;
		JTextArea txtArea = new JTextArea(CL_Translations.translateByID(9, CL_Application.m_sLang));
		txtArea.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		JScrollPane scroll = new JScrollPane(txtArea);
		// pack() sizes the dialog from preferred sizes, so this fixed 400x100 sets its width, and
		// line wrapping keeps long translated text inside it.
		scroll.setPreferredSize(new Dimension(400, 100));
		txtArea.setLineWrap(true);
		txtArea.setEditable(false);
		pnl.add(scroll, c);

		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 3;
		pnl.add(new JLabel(" "), c);

		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 4;
		pnl.add(new CL_LinkLabel("https://www.product-vendor.example/",
								 "https://www.product-vendor.example/default.aspx?LANGUAGE="
								 + CL_Application.m_sLang), c);

		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 5;
		pnl.add(new CL_LinkLabel("e-Commerce / e-support",
								 "https://e-commerce-support.product-vendor.example/default.aspx?LANGUAGE="
								 + CL_Application.m_sLang), c);

		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 6;
		pnl.add(new JLabel(" "), c);

		JPanel pnlJava = new JPanel();
		// The thick 5-pixel left edge in red marks the Java block, and the blue one further down
		// marks the working-directory block, setting both apart from the text above.
		pnlJava.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 1, Color.RED));
		pnlJava.setLayout(new GridBagLayout());
		GridBagConstraints j = new GridBagConstraints();
		// No fill here, so the two-column key/value labels keep their natural widths instead of
		// stretching.
		j.fill = GridBagConstraints.NONE;

		j.ipadx = 10;
		j.ipady = 10;
		j.gridx = 0;
		j.gridy = 0;
		pnlJava.add(CL_AWT.createLabelB("JAVA HOME : "), j);

		j.gridx = 1;
		j.gridy = 0;
		pnlJava.add(CL_AWT.createLabel(System.getProperty("java.home")), j);

		j.gridx = 0;
		j.gridy = 1;
		pnlJava.add(CL_AWT.createLabelB("JAVA VERSION : "), j);

		j.gridx = 1;
		j.gridy = 1;
		// sun.arch.data.model is the JVM's data-model property, giving for example "17.0.2 - 64
		// Bits".
		pnlJava.add(CL_AWT.createLabel(System.getProperty("java.version") + " - " + System.getProperty("sun.arch.data.model") + " Bits"), j);

		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 7;
		pnl.add(pnlJava, c);

		c.gridx = 0;
		c.gridy = 8;
		pnl.add(new JLabel(" "), c);

		JPanel pnlPath = new JPanel();
		pnlPath.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 1, Color.BLUE));
		pnlPath.setLayout(new GridBagLayout());
		GridBagConstraints p = new GridBagConstraints();
		p.fill = GridBagConstraints.NONE;

		p.ipadx = 10;
		p.ipady = 10;
		p.gridx = 0;
		p.gridy = 0;
		pnlPath.add(CL_AWT.createLabel(System.getProperty("user.dir")), p);

		c.gridx = 0;
		c.gridy = 9;
		pnl.add(pnlPath, c);

		c.gridx = 0;
		c.gridy = 10;
		pnl.add(new JLabel(" "), c);

		c.gridx = 0;
		c.gridy = 11;
		pnl.add(m_btnUninstall = CL_AWT.createButton300(
				this, CL_Translations.translateByID(200, CL_Application.m_sLang)), c);

		c.gridx = 0;
		c.gridy = 12;
		pnl.add(new JLabel(" "), c);

		getContentPane().add(pnl, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel();
		buttonPane.add(m_btnClose = CL_AWT.createButton120(
				this,
				CL_Translations.translateByID(28, CL_Application.m_sLang)));

		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		// setLocationRelativeTo(null) centres on the screen, and it must come after pack() so the
		// final size is known.
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
	}

	public void initialize()
	{
		String sUser = CL_RegistryUser.getName();

		// Uninstall is possible only when a registered name exists; with an empty name the button
		// stays disabled.
		m_btnUninstall.setEnabled(!sUser.equals(""));

		// With a stored name of "AB-CD-EF" the label reads caption + " AB*EF": everything between
		// the first and last hyphen collapses to one asterisk.
		if (!sUser.equals(""))
		{
			// Show only the first and last parts of the registered name
			m_lblUser.setText(CL_Translations.translateByID(29, CL_Application.m_sLang) + " "
							  + sUser.substring(0, sUser.indexOf("-")) + "*"
							  + sUser.substring(sUser.lastIndexOf("-") + 1, sUser.length()));
		}
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Close only hides the dialog, so the same instance can be shown again.
		if (e.getSource() == m_btnClose)
			setVisible(false);

		else if (e.getSource() == m_btnUninstall)
		{
			// Name and licence are read again from the registry here rather than taken from the
			// masked label.
			String sName = CL_RegistryUser.getName();
			String sLicence = CL_RegistryUser.getLicence();

			// With no registered name, the application exits without contacting the uninstall
			// service.
			if (sName.equals(""))
				System.exit(0);
			else
				if (CL_Licence.controlLicence(null, sName, sLicence))
				{
					// The return codes 999999 and 9999 each show their own message and exit before
					// the local keys are touched; any other value falls through as the result
					// shown to the user.
					int iResult = CL_IP.uninstall(sName, sLicence);
					if (iResult == 999999)
					{
						CL_OptionPane.showMessageDialog((JFrame) null,
								CL_AWT.createLabel(CL_Translations.translateByID(196, CL_Application.m_sLang) + " [https://activ.product-vendor.example/]"),
								"EasyDraw",
								JOptionPane.INFORMATION_MESSAGE);

						System.exit(0);
					}
					if (iResult == 9999)
					{
						CL_OptionPane.showMessageDialog((JFrame) null,
								CL_AWT.createLabel(CL_Translations.translateByID(206, CL_Application.m_sLang)),
								"EasyDraw",
								JOptionPane.ERROR_MESSAGE);

						System.exit(0);
					}

					// Local registration keys are cleared only after both special codes are ruled
					// out. The returned value is then shown in message 205, e.g. "<text 205> 42".
					CL_RegistryUser.resetKEYS();

					CL_OptionPane.showMessageDialog((JFrame) null,
							CL_AWT.createLabel(CL_Translations.translateByID(204, CL_Application.m_sLang)),
							"EasyDraw",
							JOptionPane.INFORMATION_MESSAGE);

					CL_OptionPane.showMessageDialog((JFrame) null,
							CL_AWT.createLabel(CL_Translations.translateByID(205, CL_Application.m_sLang) + " " + iResult),
							"EasyDraw",
							JOptionPane.INFORMATION_MESSAGE);

					System.exit(0);
				}
				else
					System.exit(0);
		}
	}
}
