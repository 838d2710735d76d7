/*
 * Writes an upgrade file whose first line is a version and compares it with a local version
 * through versionIsHigher.
 */
package Upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CL_UpgradeSoftwaresTest
{
	@TempDir
	Path m_dir;

	/**
	 * The version goes on the first line and a notes line follows; the file's path is returned.
	 */
	private String upgradeFile(String _firstLine) throws IOException
	{
		return Files.writeString(m_dir.resolve("easydraw.txt"), _firstLine + "\nnotes\n").toString();
	}

	@Test
	void versionsAreComparedNumberByNumber() throws IOException
	{
		// 10 is higher than 9 as a number, even though "2026.10.1" sorts below "2026.9.30" as
		// text.
		assertTrue(CL_UpgradeSoftwares.versionIsHigher(upgradeFile("2026.10.1"), "2026.9.30"));
		assertEquals("2026.10.1", CL_UpgradeSoftwares.VERSIONUPGRADE);
	}

	@Test
	void sameOrOlderVersionIsNotHigher() throws IOException
	{
		// An equal version is not higher, and neither is an older one.
		assertFalse(CL_UpgradeSoftwares.versionIsHigher(upgradeFile("2026.5.20"), "2026.5.20"));
		assertFalse(CL_UpgradeSoftwares.versionIsHigher(upgradeFile("2025.12.31"), "2026.5.20"));
	}
}
