/*
 * A registration window with user and code fields, a demo button and a register button, where
 * every refusal ends the process. start() chooses what happens first: stored user keys that verify
 * start the application directly, otherwise the window is shown, sometimes after several browser
 * pages are opened. The demo button starts the application only while the trial counter from
 * CL_Registry is above zero. The register button trims the fields, validates them with
 * CL_Licence.controlLicence and calls CL_IP.install. It then checks the CL_IP counters, stores the
 * keys, clears the pirate mark and starts the application.
 */
package Licence;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IP.CL_IP;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class proposes the user to enter its registration number or to activate the demonstration version.
 */
public class CL_LicenceDialog extends JFrame implements ActionListener, CL_Constants
{
	private static final long	serialVersionUID	= 8774626589910221950L;

	/**
	 * Closing the frame from the window controls ends the process instead of falling back to demo
	 * mode.
	 */
	class WindowHandler extends WindowAdapter
	{
		/**
		 * When the window is closing, terminates the application.
		 * 
		 * @param event
		 *          Window event
		 */
		@Override
		public void windowClosing(WindowEvent event)
		{
			System.exit(0);
		}
	}

	private JButton				m_btnDemo		= null;
	private JButton				m_btnSave		= null;
	/**
	 * Holds this frame so controlLicence can hide it before its own dialog appears.
	 */
	private CL_LicenceDialog	m_licenceDlg	= null;
	private CL_Application		theApp			= null;
	private JTextField			m_TxtCode		= null;
	private JTextField			m_TxtUser		= null;

	/**
	 * Initialize the registration dialog box, the user can enter its registration number or activate the demonstration version.
	 * 
	 * @param _theApp
	 *          Object EasyDraw
	 */
	public CL_LicenceDialog(CL_Application _theApp)
	{
		// Create the dialog
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle(CL_Translations.titleByID(41, CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/easydraw.gif"));

		// Must run before verifyKEYS below, which parses the stored day and year with
		// Integer.parseInt and would throw NumberFormatException on the empty default.
		CL_Registry.insertKEYS();
		theApp = _theApp;
		m_licenceDlg = this;

		JPanel licencePane = new JPanel();
		// Two rows: the user label and field, then the code label and field.
		licencePane.setLayout(new GridLayout(2, 2, 3, 3));
		licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByID(39, CL_Application.m_sLang)));
		licencePane.add(m_TxtUser = CL_AWT.createTextField300L());
		licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByID(40, CL_Application.m_sLang)));
		licencePane.add(m_TxtCode = CL_AWT.createTextField300L());
		getContentPane().add(licencePane, BorderLayout.CENTER);

		JPanel pnlS = new JPanel();
		// The demo label begins with the remaining trial days, for example "12 " followed by the
		// translated text.
		pnlS.add(m_btnDemo = CL_AWT.createButton200(this, new StringBuilder().append(CL_Registry.verifyKEYS()).append(" ").append(CL_Translations.translateByID(38, CL_Application.m_sLang)).toString()));
		pnlS.add(m_btnSave = CL_AWT.createButton200(this, CL_Translations.translateByID(52, CL_Application.m_sLang)));
		getContentPane().add(pnlS, BorderLayout.SOUTH);

		addWindowListener(new WindowHandler());
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		// Left hidden here; start() decides whether the frame appears.
		setVisible(false);
	}

	/**
	 * EasyDraw action handler.
	 * 
	 * @param _evt
	 *          Action event
	 */
	@Override
	public void actionPerformed(ActionEvent _evt)
	{
		if(_evt.getSource() == m_btnDemo)
		{
			setVisible(false);

			// User has opted the demonstration version
			if(CL_Registry.verifyKEYS() <= 0)
			{
				// A trial count of zero or below shows a message and exits; otherwise the
				// application is initialised without registration.
				CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(193, CL_Application.m_sLang)), "EasyDraw", JOptionPane.INFORMATION_MESSAGE);
				System.exit(0);
			}
			theApp.initializeApplication();
		}
		else if(_evt.getSource() == m_btnSave)
		{
			// The trimmed text is written back so the substring and indexOf calls below read
			// exactly what controlLicence validated.
			m_TxtUser.setText(m_TxtUser.getText().trim());
			m_TxtCode.setText(m_TxtCode.getText().trim());
			if(m_TxtUser.getText().equals("") || m_TxtCode.getText().equals(""))
			{
				// A click with either field empty is ignored and the frame stays open.
				return;
			}

			// The user has entered its registration code
			if(CL_Licence.controlLicence(m_licenceDlg, m_TxtUser.getText(), m_TxtCode.getText()) == true)
			{
				// The counters are read through getCount and getMax only after this install call.
				CL_IP.install(m_TxtUser.getText(), m_TxtCode.getText());

				// Special counter value 999999: show the activation address and quit
				if(CL_IP.getCount() == 999999)
				{
					CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(196, CL_Application.m_sLang) + " [https://activation.vendor.example/]"), "EasyDraw", JOptionPane.INFORMATION_MESSAGE);
					System.exit(0);
				}
				// Special counter value 9999: refuse the registration and quit
				if(CL_IP.getCount() == 9999)
				{
					CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(206, CL_Application.m_sLang)), "EasyDraw", JOptionPane.ERROR_MESSAGE);
					System.exit(0);
				}

				// Verify the language code of EasyDraw and the headline of the registration number
				if(m_TxtUser.getText().substring(2, 4).equals("SI") || m_TxtUser.getText().substring(2, 4).equals("EN"))
				{
					// Characters 2 and 3 select the branch; controlLicence already required more
					// than ten characters, so substring(2, 4) is in range. "SI" and "EN" compare
					// the count with a maximum, and any other pair takes the temporary branch
					// below.
					if(CL_IP.getMax() == 9999)
					{
						// Special maximum value 9999: refuse the registration and quit
						CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(206, CL_Application.m_sLang)), "EasyDraw", JOptionPane.ERROR_MESSAGE);
						System.exit(0);
					}

					// Control of the unique private counter
					if(CL_IP.getCount() <= CL_IP.getMax())
					{
						// Keys are stored and the pirate mark cleared only when count <= max; with
						// count 3 and maximum 5 the message ends "3/5".
						CL_RegistryUser.insertKEYS(m_TxtUser.getText(), m_TxtCode.getText());
						CL_Registry.unblockPirate();
						CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(195, CL_Application.m_sLang)), "EasyDraw", JOptionPane.INFORMATION_MESSAGE);
						CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(205, CL_Application.m_sLang) + " " + CL_IP.getCount() + "/" + CL_IP.getMax()), "EasyDraw", JOptionPane.INFORMATION_MESSAGE);
						setVisible(false);
						theApp.initializeApplication();
					}
					else
					{
						// Unique private counter exceeded
						CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(202, CL_Application.m_sLang) + " [" + CL_IP.getCount() + " > " + CL_IP.getMax() + "]"),
								"EasyDraw", JOptionPane.ERROR_MESSAGE);
						System.exit(0);
					}
				}
				else
				{
					// Control of the temporary private counter  
					if(CL_IP.getCount() <= 0 || CL_IP.getCount() > Integer.parseInt(m_TxtUser.getText().substring(2, m_TxtUser.getText().indexOf("-"))))
					{
						// The limit is the number between index 2 and the first hyphen; for a name
						// starting "ED30-" a count of 0 or 31 is refused. With no hyphen, or
						// non-digits there, substring or parseInt throws out of this handler.
						CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(202, CL_Application.m_sLang)), "EasyDraw", JOptionPane.ERROR_MESSAGE);
						System.exit(0);
					}

					CL_RegistryUser.insertKEYS(m_TxtUser.getText(), m_TxtCode.getText());
					CL_Registry.unblockPirate();
					CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(195, CL_Application.m_sLang)), "EasyDraw", JOptionPane.INFORMATION_MESSAGE);
					// Shows the uses left as limit minus count; a limit of 30 with count 12 shows
					// 18.
					CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(201, CL_Application.m_sLang) + " " + (Integer.parseInt(m_TxtUser.getText().substring(2, m_TxtUser.getText().indexOf("-"))) - CL_IP.getCount())),
							"EasyDraw", JOptionPane.INFORMATION_MESSAGE);
					CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(203, CL_Application.m_sLang)), "EasyDraw", JOptionPane.INFORMATION_MESSAGE);
					setVisible(false);
					theApp.initializeApplication();
				}
			}
			else
			{
				// A wrong code only shows a message, and the frame stays open for another attempt.
				CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(194, CL_Application.m_sLang)), "EasyDraw", JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	/**
	 * Starts the registration dialog box of EasyDraw.
	 */
	public void start()
	{
		if(CL_Registry.isPirate() == false)
		{
			// Verified stored user keys skip this frame entirely.
			if(CL_RegistryUser.verifyKEYS() == true)
			{
				theApp.initializeApplication();
			}
			else
			{
				// verifyKEYS is called three times, and each call can store the expiry block;
				// pages open only when the remaining days are exactly 30, 20, 10 or 0.
				if(CL_Registry.verifyKEYS() >= 0 && CL_Registry.verifyKEYS() < 31 && (CL_Registry.verifyKEYS() % 10) == 0)
				{
					if(Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
					{
						// Each page is followed by a one-second sleep on the calling thread; an
						// IOException or URISyntaxException silently skips the remaining pages.
						try
						{
							Desktop.getDesktop().browse(new URI("https://www.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));
							try
							{
								Thread.sleep(1000);
							}
							catch(Exception ex)
							{
							}
							Desktop.getDesktop().browse(new URI("https://www.vendor.example/shareware-windows-macintosh-linux-solaris-easydraw/easydraw.aspx?LANGUAGE=" + CL_Application.m_sLang));
							try
							{
								Thread.sleep(1000);
							}
							catch(Exception ex)
							{
							}
							Desktop.getDesktop().browse(new URI("https://www.vendor.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang));
							try
							{
								Thread.sleep(1000);
							}
							catch(Exception ex)
							{
							}
							Desktop.getDesktop().browse(new URI("https://e-commerce-support.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));
							try
							{
								Thread.sleep(1000);
							}
							catch(Exception ex)
							{
							}
							Desktop.getDesktop().browse(new URI("https://redirections.vendor.example/redirections.aspx?SOFTWARE=ED&LANGUAGE=" + CL_Application.m_sLang));
						}
						catch(IOException e)
						{
						}
						catch(URISyntaxException e)
						{
						}
					}
				}
				// The frame is shown whether or not any page opened.
				setVisible(true);
			}
		}
		else
		{
			// A pirate-marked copy opens the same pages on every start, as long as browsing is
			// supported, before showing the message and the frame.
			if(Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			{
				try
				{
					Desktop.getDesktop().browse(new URI("https://www.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));
					try
					{
						Thread.sleep(1000);
					}
					catch(Exception ex)
					{
					}
					Desktop.getDesktop().browse(new URI("https://www.vendor.example/shareware-windows-macintosh-linux-solaris-easydraw/easydraw.aspx?LANGUAGE=" + CL_Application.m_sLang));
					try
					{
						Thread.sleep(1000);
					}
					catch(Exception ex)
					{
					}
					Desktop.getDesktop().browse(new URI("https://www.vendor.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang));
					try
					{
						Thread.sleep(1000);
					}
					catch(Exception ex)
					{
					}
					Desktop.getDesktop().browse(new URI("https://e-commerce-support.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));
					try
					{
						Thread.sleep(1000);
					}
					catch(Exception ex)
					{
					}
					Desktop.getDesktop().browse(new URI("https://redirections.vendor.example/redirections.aspx?SOFTWARE=ED&LANGUAGE=" + CL_Application.m_sLang));
				}
				catch(IOException e)
				{
				}
				catch(URISyntaxException e)
				{
				}
			}
			CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(192, CL_Application.m_sLang)), "EasyDraw", JOptionPane.INFORMATION_MESSAGE);
			// A successful registration from this frame clears the mark through unblockPirate.
			setVisible(true);
		}
	}
}
