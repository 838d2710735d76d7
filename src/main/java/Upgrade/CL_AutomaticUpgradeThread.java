/*
 * Runs an update check once, on its own thread, which the constructor starts. It first asks the
 * model updater to download newer models, and opens a language-specific web page when that call
 * returns false. It then downloads a version file to PATH_UPGRADE and compares it with VERSION. If
 * the version is higher and the user agrees, it downloads the Windows installer or the Java
 * installer, chosen by os.name. It then stores the new version under AUTOMATICVERSION, opens the
 * downloaded file and exits the JVM. If the version file cannot be downloaded, nothing is
 * reported.
 */
package Upgrade;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IA.CL_IAModelsUpdater;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;
import Util.CL_Servers;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;

import javax.swing.JOptionPane;

public class CL_AutomaticUpgradeThread extends Thread implements CL_Constants {
	boolean isAutomatic = false;
	/**
	 * Field initialisers run before the constructor body, so the server is picked before start();
	 * each URL field calls getRandomServer separately.
	 */
	String URL_AUTO_UPGRADE_WIN = "https://" + CL_Servers.getRandomServer() + "/DOWNLOADS/" + "EasyDraw".toLowerCase() + "_win32_setup.exe";
	String PATH_AUTO_UPGRADE_WIN = CL_Path.getDefault() + "Upgrade/" + "EasyDraw".toLowerCase() + "_win32_setup.exe";

	String URL_AUTO_UPGRADE_OTHER = "https://" + CL_Servers.getRandomServer() + "/DOWNLOADS/java_" + "EasyDraw".toLowerCase() + "_install.jar";
	String PATH_AUTO_UPGRADE_OTHER = CL_Path.getDefault() + "Upgrade/java_" + "EasyDraw".toLowerCase() + "_install.jar";

	/**
	 * Constructor
	 *
	 * @param _isAutomatic automatic
	 */
	public CL_AutomaticUpgradeThread(boolean _isAutomatic) {
		isAutomatic = _isAutomatic;
		// isAutomatic is assigned before start(), so run() is guaranteed to see the value passed
		// in.
		start();
	}

	@Override
	public void run() {
		// Download IA Models, otherwise open the download page
		if (!CL_IAModelsUpdater.downloadIfNewer())
			if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				try {
					Desktop.getDesktop().browse(new URI(
							"https://dwnld.appvendor.example/iamodels.aspx?" + "LANGUAGE=" + CL_Application.m_sLang));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		// Get upgrade file
		if (CL_HTTPGetFile.getFile("https://www.appvendor.example/UPGRADE/easydraw.txt", PATH_UPGRADE)) {
			if (CL_UpgradeSoftwares.versionIsHigher(PATH_UPGRADE, VERSION)) {
				if (JOptionPane.YES_OPTION == CL_OptionPane.showConfirmDialog(null, CL_Translations.translateByID(187, CL_Application.m_sLang),
						"EasyDraw " + CL_UpgradeSoftwares.VERSIONUPGRADE, JOptionPane.YES_NO_OPTION)) {
					if (System.getProperty("os.name").toLowerCase().contains("win")) {
						// Start download
						if (CL_HTTPGetFileWithProgress.getFile(URL_AUTO_UPGRADE_WIN, PATH_AUTO_UPGRADE_WIN)) {
							// Set automatic version
							CL_Parameters.set("AUTOMATICVERSION", CL_UpgradeSoftwares.VERSIONUPGRADE);
							try {
								if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
									try {
										Desktop.getDesktop().open(new File(PATH_AUTO_UPGRADE_WIN));
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								}
								// The JVM exits even when OPEN is unsupported or opening the
								// installer failed, after AUTOMATICVERSION has already been
								// stored.
								System.exit(0);
							} catch (Exception ex) {
							}
						}
					} else {
						// Start download
						if (CL_HTTPGetFileWithProgress.getFile(URL_AUTO_UPGRADE_OTHER, PATH_AUTO_UPGRADE_OTHER)) {
							// Set automatic version
							CL_Parameters.set("AUTOMATICVERSION", CL_UpgradeSoftwares.VERSIONUPGRADE);
							try {
								if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
									try {
										Desktop.getDesktop().open(new File(PATH_AUTO_UPGRADE_OTHER));
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								}
								System.exit(0);
							} catch (Exception ex) {
							}
						}
					}
				}
			}
			// Not a newer version
			else {
				// An automatic check stays silent when there is no newer version; only a check the
				// user asked for shows the up-to-date message.
				if (!isAutomatic) {
					// Inform user that the version is up to date
					CL_OptionPane.showMessageDialog(null,
							CL_AWT.createLabel(CL_Translations.translateByID(189, CL_Application.m_sLang)),
							"EasyDraw", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
	}
}
