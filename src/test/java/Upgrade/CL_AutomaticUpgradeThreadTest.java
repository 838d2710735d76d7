/*
 * Runs the upgrade check thread against the served files beside the trust store, and is skipped
 * when no trust store property is set. The model index is set to "0" so that part has nothing to
 * do. The upgrade file then holds the running VERSION, which must give the up-to-date message, and
 * after that 2099.1.1, which must offer the newer version. Each expected dialog is queued with
 * answer before the thread starts, and join waits at most 30 s for it. The upgrade file and the
 * index are restored in finally.
 */
package Upgrade;

import static Application.Sketcher.SketcherFixture.NO;
import static Application.Sketcher.SketcherFixture.OK;
import static Application.Sketcher.SketcherFixture.answer;
import static Application.Sketcher.SketcherFixture.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import Application.CL_Application;
import Application.Model.CL_Translations;
import Application.Sketcher.SketcherFixture.Reply;

import Constants.CL_Constants;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

/**
 * Help > check for upgrade against the stand-in of the vendor's servers (skipped without it). The
 * download offered is declined: accepting it ends the program.
 */
class CL_AutomaticUpgradeThreadTest implements CL_Constants
{
	@Test
	void upgradeCheckSaysUpToDateOrOffersTheNewerVersion() throws Exception
	{
		String sTrustStore = System.getProperty("javax.net.ssl.trustStore");
		assumeTrue(sTrustStore != null, "needs the stand-in of the vendor's servers");
		Path files = Paths.get(sTrustStore).getParent().resolve("files");
		Path upgrade = files.resolve("UPGRADE/easydraw.txt"), index = files.resolve("iamodels_" + CL_Application.m_sLang + ".txt");
		byte[] savedUpgrade = Files.readAllBytes(upgrade), savedIndex = Files.exists(index) ? Files.readAllBytes(index) : null;
		try
		{
			// the AI models, checked first, are up to date
			Files.writeString(index, "0\n");
			// VERSION comes from CL_Constants, so the served version matches the running one.
			Files.writeString(upgrade, VERSION + "\n");
			CompletableFuture<String> answered = answer(Reply.click(OK));
			new CL_AutomaticUpgradeThread(false).join(30000);
			assertTrue(texts(answered).contains(CL_Translations.translateByID(189, CL_Application.m_sLang)));

			Files.writeString(upgrade, "2099.1.1\nnotes\n");
			// NO declines the offer.
			answered = answer(Reply.click(NO));
			new CL_AutomaticUpgradeThread(false).join(30000);
			String sShown = texts(answered);
			// The shown text begins with the program name and the served version.
			assertTrue(sShown.startsWith("EasyDraw 2099.1.1"), sShown);
			assertTrue(sShown.contains(CL_Translations.translateByID(187, CL_Application.m_sLang)), sShown);
			// The check also stores the served version in the static VERSIONUPGRADE.
			assertEquals("2099.1.1", CL_UpgradeSoftwares.VERSIONUPGRADE);
		}
		finally
		{
			Files.write(upgrade, savedUpgrade);
			if (savedIndex == null)
				Files.deleteIfExists(index);
			else
				Files.write(index, savedIndex);
		}
	}
}
