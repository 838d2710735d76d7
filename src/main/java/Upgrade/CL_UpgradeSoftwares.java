package Upgrade;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads the downloaded upgrade file, whose first line is the newest version (e.g. 2026.6.1).
 */
public class CL_UpgradeSoftwares {
	/**
	 * Newest version read by the last versionIsHigher.
	 */
	public static String VERSIONUPGRADE = "";

	/**
	 * @param _path           upgrade file
	 * @param _currentVersion version running
	 * @return true when the file's version is higher than the current one
	 */
	public static boolean versionIsHigher(String _path, String _currentVersion) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(_path), StandardCharsets.UTF_8))) {
			String sLine = in.readLine();
			// An empty file reads as "". That fails to parse in isHigher, so the result is false.
			VERSIONUPGRADE = sLine == null ? "" : sLine.trim();
			return isHigher(VERSIONUPGRADE, _currentVersion);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Compare dotted versions number by number ("2026.10.1" is higher than "2026.9.30"); a missing
	 * part counts as 0.
	 *
	 * @throws NumberFormatException when a part is not a number
	 */
	public static boolean isHigher(String _version, String _currentVersion) {
		// split takes a regular expression, hence the escaped dot.
		String[] v1 = _version.split("\\.");
		String[] v2 = _currentVersion.split("\\.");
		for (int i = 0; i < Math.max(v1.length, v2.length); i++) {
			int n1 = i < v1.length ? Integer.parseInt(v1[i].trim()) : 0;
			int n2 = i < v2.length ? Integer.parseInt(v2[i].trim()) : 0;
			// The first differing part decides, and equal versions give false. For example,
			// "2026.6" is not higher than "2026.6.0".
			if (n1 != n2) return n1 > n2;
		}
		return false;
	}
}
