/*
 * Starts the application and runs a fixed sequence of startup checks before handing off to the
 * licence dialog. `initialize` first confirms the install folder, then merges or copies the XML
 * parameter, licence and language files staged in `XMLNEW`, then reads `LANG` and `STYLE` to pick
 * a look and feel. After that it runs a dated licence check, the `TRYS` gate, a splash screen and
 * a 30-day upgrade check. It ends in either the first-start language dialog or `start`. The static
 * fields hold the state that other classes read once startup is done.
 */
package Application;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Parameters3;

import Bean.CL_BeanParameter;

import Constants.CL_Constants;

import IP.CL_IP2;

import Licence.CL_LicenceDialog;
import Licence.CL_RegistryUser;

import Options.CL_StartLangDialog;

import Pirates.CL_PiratesDlg;

import SplashScreen.CL_AsyncImageLoader;
import SplashScreen.CL_SplashScreen;

import Upgrade.CL_AutomaticUpgradeThread;

import Util.CL_AWT;
import Util.CL_CryptoAES;
import Util.CL_Dateformat;
import Util.CL_File;
import Util.CL_Path;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class CL_Application implements CL_Constants{

	/**
	 * Install directory passed on the command line; defaults to the working directory and is
	 * replaced only when exactly one argument is given.
	 */
	public static String DEFAULT_JAR = System.getProperty("user.dir");

	/**
	 * Stays null until `initializeApplication` runs, so `getController` returns null before then.
	 */
	public static CL_Controller m_controller = null;

	public static String m_sLang  = "FRA";

	public static String m_sStyle = null;

	public static void main(final String[] args) {
		// Runs startup at minimum priority, so the splash and loader threads are not starved.
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		if (args.length == 1) {
			DEFAULT_JAR = args[0];
		}
		final CL_Application theApp = new CL_Application();
		theApp.initialize();
	}

	public CL_Controller getController() {
		return (m_controller);
	}

	/**
	 * Every failed check ends in `System.exit(0)` rather than an exception, so nothing after a
	 * failed step runs.
	 */
	public void initialize() {
		try {
			// The marker file proves the program was started from its install folder; the error
			// dialog shows the launch command with the install path as its single argument.
			if (!(new File(CL_Path.getDefault() + "XML/" + "EASYDRAW.HERE")).exists()) {
				JOptionPane.showMessageDialog(null, "java -jar '$INSTALL_PATH" + File.separator + "src" + File.separator + "easydraw.jar' '$INSTALL_PATH" + File.separator + "src" + File.separator + "'", "EasyDraw", JOptionPane.ERROR_MESSAGE);
                System.exit(0);
			}
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(null, "java -jar '$INSTALL_PATH" + File.separator + "src" + File.separator + "easydraw.jar' '$INSTALL_PATH" + File.separator + "src" + File.separator + "'", "EasyDraw", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
		}

		// Runs before any parameter file is touched, so the current `PARAMETERS.XML` is handled
		// first.
		CL_Parameters.makeBak();

		// Removes any leftover merge file so the merge below always starts from the new template.
		if ((new File(CL_Path.getDefault() + "XML/" + "PARAMETERS3.XML")).exists()) {
			new File(CL_Path.getDefault() + "XML/" + "PARAMETERS3.XML").delete();
		}

		// When both files exist, the new file is copied to `PARAMETERS3.XML` and each existing
		// name/value pair is written into it through `CL_Parameters3`. That copy then replaces
		// `PARAMETERS.XML`, so new parameters are added while existing values are kept. With no
		// existing file, the new one is copied as is.
		if ((new File(CL_Path.getDefault() + "XMLNEW/" + "PARAMETERS.XML")).exists()) {
			if ((new File(CL_Path.getDefault() + "XML/" + "PARAMETERS.XML")).exists()) {
				CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/" + "PARAMETERS.XML"), new File(CL_Path.getDefault() + "XML/" + "PARAMETERS3.XML"));
				new File(CL_Path.getDefault() + "XMLNEW/" + "PARAMETERS.XML").delete();
				final ArrayList<CL_BeanParameter> parameters = CL_Parameters.selectAll();
				for (int i = 0; i < parameters.size(); i++) {
					CL_Parameters3.updateRecord(parameters.get(i).getName(), parameters.get(i).getValue());
				}
				CL_File.copy(new File(CL_Path.getDefault() + "XML/" + "PARAMETERS3.XML"), new File(CL_Path.getDefault() + "XML/" + "PARAMETERS.XML"));
			}
			else {
				CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/" + "PARAMETERS.XML"), new File(CL_Path.getDefault() + "XML/" + "PARAMETERS.XML"));
				new File(CL_Path.getDefault() + "XMLNEW/" + "PARAMETERS.XML").delete();
			}
		}
		// Licence and language files from `XMLNEW` are installed only when no current copy exists,
		// so existing ones are never overwritten.
		if ((!(new File(CL_Path.getDefault() + "XML/" + "LICENCE.XML")).exists())&&(new File(CL_Path.getDefault() + "XMLNEW/" + "LICENCE.XML")).exists()) {
			CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/" + "LICENCE.XML"), new File(CL_Path.getDefault() + "XML/" + "LICENCE.XML"));
		}
		if ((!(new File(CL_Path.getDefault() + "XML/" + "LANGUAGES.XML")).exists())&&(new File(CL_Path.getDefault() + "XMLNEW/" + "LANGUAGES.XML")).exists()) {
			CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/" + "LANGUAGES.XML"), new File(CL_Path.getDefault() + "XML/" + "LANGUAGES.XML"));
		}
		// Clears the staged files and the folder once they are used; `File.delete` on a missing
		// file just returns false.
		if ((new File(CL_Path.getDefault() + "XMLNEW").exists())) {
			new File(CL_Path.getDefault() + "XMLNEW/" + "PARAMETERS.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/" + "LICENCE.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/" + "LANGUAGES.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW").delete();
			if ((new File(CL_Path.getDefault() + "advertising.jar")).exists()) {
				new File(CL_Path.getDefault() + "advertising.jar").delete();
			}
		}
		m_sLang = CL_Parameters.get("LANG");

		m_sStyle = CL_Parameters.get("STYLE");

		// The look and feel must be set here, before the splash screen or any dialog is built.
		// Each failure is only printed, leaving the default look, and any style not listed also
		// keeps the default.
		if (m_sStyle.equals("Windows")) {
			try {
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			}
			catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			}
			catch (InstantiationException e1) {
				e1.printStackTrace();
			}
			catch (IllegalAccessException e1) {
				e1.printStackTrace();
			}
			catch (UnsupportedLookAndFeelException e1) {
				e1.printStackTrace();
			}
		}
		else if (m_sStyle.equals("Motif")) {
			try {
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
			}
			catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			}
			catch (InstantiationException e1) {
				e1.printStackTrace();
			}
			catch (IllegalAccessException e1) {
				e1.printStackTrace();
			}
			catch (UnsupportedLookAndFeelException e1) {
				e1.printStackTrace();
			}
		}
		else if (m_sStyle.equals("GTK")) {
			try {
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
			}
			catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			}
			catch (InstantiationException e1) {
				e1.printStackTrace();
			}
			catch (IllegalAccessException e1) {
				e1.printStackTrace();
			}
			catch (UnsupportedLookAndFeelException e1) {
				e1.printStackTrace();
			}
		}
		else if (m_sStyle.equals("MacOS")) {
			try {
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.macos.MacOsLookAndFeel");
			}
			catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			}
			catch (InstantiationException e1) {
				e1.printStackTrace();
			}
			catch (IllegalAccessException e1) {
				e1.printStackTrace();
			}
			catch (UnsupportedLookAndFeelException e1) {
				e1.printStackTrace();
			}
		}
		else if (m_sStyle.equals("Kunststoff")) {
			try {
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.kunststoff.KunststoffLookAndFeel");
			}
			catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			}
			catch (InstantiationException e1) {
				e1.printStackTrace();
			}
			catch (IllegalAccessException e1) {
				e1.printStackTrace();
			}
			catch (UnsupportedLookAndFeelException e1) {
				e1.printStackTrace();
			}
		}
		else if (m_sStyle.equals("Java")) {
			// The "Java" style keeps the default look and feel but has frames and dialogs draw
			// their own decorations.
			JFrame.setDefaultLookAndFeelDecorated(true);
			JDialog.setDefaultLookAndFeelDecorated(true);
		}

		// The dated check runs only for a registered user. `BASE` holds the encrypted date of the
		// last successful check. Example: if `BASE` is day D, nothing is checked until the current
		// time is past D+1. If the check then finds no connection, the program keeps running until
		// D+30 and exits after that.
		if (!CL_RegistryUser.getName().equals("")) {
			final Calendar cal = Calendar.getInstance();
			final Calendar baseCal = Calendar.getInstance();
			cal.setTime(new Date());
			try {
				baseCal.setTime(DATEFORMATyyyyMMdd.parse(CL_CryptoAES.decrypt(CL_Parameters.get("BASE"))));
				baseCal.add(Calendar.DAY_OF_YEAR, 1);
				if (baseCal.getTime().before(cal.getTime())) {
					CL_IP2.verify(CL_RegistryUser.getName(), CL_RegistryUser.getLicence());
					if (CL_IP2.isNotConnected()) {
						baseCal.add(Calendar.DAY_OF_YEAR, 29);
						if (baseCal.getTime().before(cal.getTime())) {
							JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE VERIFICATION. CONNECTION INTERNET REQUIRED !"), "EasyDraw", JOptionPane.INFORMATION_MESSAGE);
                            System.exit(0);
						}
					}
					else if (CL_IP2.isExpired()) {
						CL_RegistryUser.resetKEYS();
						JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE - EXPIRED !"), "EasyDraw", JOptionPane.ERROR_MESSAGE);
                        System.exit(0);
					}
					else if (CL_IP2.isDeprecated()) {
						JOptionPane.showMessageDialog(null, CL_AWT.createLabel("SOFTWARE (VERSION) - DEPRECATED !"), "EasyDraw", JOptionPane.ERROR_MESSAGE);
                        System.exit(0);
					}
					else if (CL_IP2.isNotOK()) {
						CL_RegistryUser.resetKEYS();
						JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE UNINSTALLED BY INTERNET !"), "EasyDraw", JOptionPane.INFORMATION_MESSAGE);
                        System.exit(0);
					}
					else if (CL_IP2.isOK()) {
						// Only an OK result moves `BASE` to today, so every other result that does
						// not exit leaves it where it was.
						CL_Parameters.set("BASE", CL_CryptoAES.encrypt(CL_Dateformat.getyyyyMMdd().format(cal.getTime())));
					}
				}
				else {
					// `baseCal` is D+1 here, so subtracting 31 gives D-30. If that is still after
					// now, `BASE` lies more than 30 days in the future and is reset to a fixed old
					// value, which makes the next start run the check.
					baseCal.add(Calendar.DAY_OF_YEAR, -(31));
					if (baseCal.getTime().after(cal.getTime())) {
						CL_Parameters.set("BASE", CL_CryptoAES.encrypt("20000101"));
					}
				}
			}
			catch (ParseException e) {
				CL_Parameters.set("BASE", CL_CryptoAES.encrypt("20000101"));
				JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE VERIFICATION. CONNECTION INTERNET REQUIRED !"), "EasyDraw", JOptionPane.INFORMATION_MESSAGE);
                System.exit(0);
			}
		}

		// When `TRYS` parses as true, the dialog is shown for 30 seconds and then the program
		// exits without starting.
		if (Boolean.parseBoolean(CL_Parameters.get("TRYS"))) {
			final CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
			piratesDlg.setVisible(true);
			try {
				Thread.sleep(30000L);
			}
			catch (InterruptedException e) {
			}
			piratesDlg.setVisible(false);

			System.exit(0);
		}
		final CL_SplashScreen splashScreen = new CL_SplashScreen();
		splashScreen.setUndecorated(true);
		splashScreen.positionAtCenter(1, 1);
		splashScreen.setVisible(true);
		// The image is loaded on its own thread while the main thread holds the splash open for 3
		// seconds.
		final CL_AsyncImageLoader loader = new CL_AsyncImageLoader(splashScreen, CL_Path.getDefault() + "Images/splashimage.gif");
		loader.start();
		try {
			Thread.sleep(3000);
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}
		splashScreen.setVisible(false);

		try {
			final Calendar cal = Calendar.getInstance();
			// Starts the upgrade thread at most once every 30 days after the stored
			// `AUTOMATICDOWNLOAD` date. Example: a stored date of day D triggers it once now is
			// past D+30, and the date is then set to today.
			cal.setTime(DATEFORMATyyyyMMdd.parse(CL_Parameters.get("AUTOMATICDOWNLOAD")));
			cal.add(Calendar.DAY_OF_YEAR, 30);
			if (cal.getTime().before(new Date())) {
				new CL_AutomaticUpgradeThread(true);
				CL_Parameters.set("AUTOMATICDOWNLOAD", DATEFORMATyyyyMMdd.format(new Date()));
			}
		}
		catch (Exception e) {
			CL_Parameters.set("AUTOMATICDOWNLOAD", DATEFORMATyyyyMMdd.format(new Date()));
		}

		// On first start the language dialog receives this instance so it can continue startup;
		// otherwise startup goes straight to `start`.
		if (Boolean.parseBoolean(CL_Parameters.get("FIRSTSTART"))) {
			final CL_StartLangDialog startDlg = new CL_StartLangDialog(this);
			startDlg.setVisible(true);
		}
		else {
			this.start();
		}
	}

	/**
	 * Builds the controller that `getController` returns.
	 */
	public void initializeApplication() {
		m_controller = new CL_Controller();
	}

	public void start() {
		// Reads `LANG` again, so a language saved after `initialize` read it, such as in the
		// first-start dialog, is the one in use.
		m_sLang = CL_Parameters.get("LANG");
		final CL_LicenceDialog licenceDialog = new CL_LicenceDialog(this);
		licenceDialog.start();
	}

}
