package IA;

import Application.CL_Application;

import Constants.CL_Constants;

import Upgrade.CL_HTTPGetFile;
import Upgrade.CL_UpgradeSoftwares;

import Util.CL_Path;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Keeps the AI models of the install folder up to date. The index served at URL_IAMODELS +
 * language holds the models' version on its first line, then one file path per line, relative
 * both to the server's root and to the install folder. The version installed is kept in
 * XML/IAMODELS.TXT.
 */
public class CL_IAModelsUpdater implements CL_Constants
{
	/**
	 * Download the listed models when the index's version is higher than the one installed.
	 *
	 * @return true when the check succeeded (already up to date, or all files downloaded)
	 */
	public static boolean downloadIfNewer()
	{
		// The index goes to the temp folder and is overwritten at each check.
		String sIndex = PATH_TEMP + "IAMODELS.TXT";
		if (!CL_HTTPGetFile.getFile(URL_IAMODELS + CL_Application.m_sLang, sIndex))
			return false;
		try
		{
			List<String> lines = Files.readAllLines(new File(sIndex).toPath(), StandardCharsets.UTF_8);
			// An empty index throws here, so the check returns false.
			String sVersion = lines.get(0).trim();
			File local = new File(CL_Path.getDefault() + "XML/IAMODELS.TXT");
			// With no local file the version counts as 0, so any index version above 0 installs.
			String sLocal = local.exists() ? new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8).trim() : "0";
			if (!CL_UpgradeSoftwares.isHigher(sVersion, sLocal))
				return true;
			// Files come from the root of the index's host, e.g. https://dwnld.vendor.example/
			String sBase = URL_IAMODELS.substring(0, URL_IAMODELS.indexOf('/', "https://".length()) + 1);
			for (int i = 1; i < lines.size(); i++)
			{
				String sFile = lines.get(i).trim();
				if (sFile.equals(""))
					continue;
				File dst = new File(CL_Path.getDefault() + sFile);
				dst.getParentFile().mkdirs();
				// The first failed file stops the update. Files already fetched stay, and the
				// whole list is fetched again at the next check.
				if (!CL_HTTPGetFile.getFile(sBase + sFile, dst.getPath()))
					return false;
			}
			// Written last, so an interrupted update is done again at the next check.
			Files.write(local.toPath(), sVersion.getBytes(StandardCharsets.UTF_8));
			return true;
		}
		catch (Exception e)
		{
			// An unreadable index or a version part that is not a number also gives false.
			return false;
		}
	}
}
