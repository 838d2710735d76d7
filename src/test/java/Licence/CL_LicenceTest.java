/*
 * Checks the licence code through its static entry points. A wrong pair and a short key are both
 * refused, and they leave the user name empty, the registry flag false and parameter TRYS at
 * "false". The trial test clears three user preference keys, inserts fresh ones, expects 30 days
 * and then puts the old values back.
 */
package Licence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import Application.Model.CL_Parameters;

import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

class CL_LicenceTest
{
	@Test
	void wrongLicenceIsRefusedAndMarksNothing()
	{
		assertFalse(CL_Licence.controlLicence(null, "EDSI-TEST-USER", "1-2-3-4"));
		assertFalse(CL_Licence.controlLicence(null, "EDSHORT", ""));
		assertEquals("", CL_RegistryUser.getName());
		assertFalse(CL_Registry.isPirate());
		assertEquals("false", CL_Parameters.get("TRYS"));
	}

	@Test
	void trialCountsThirtyDaysFromTheFirstStart()
	{
		Preferences p = Preferences.userRoot();
		// The keys are saved and removed so that insertKEYS behaves as on a first start; finally
		// restores or removes each one.
		String[] keys = {"EDKEY", "EDYEARKEY", "EDOKKEY"};
		String[] saved = new String[keys.length];
		for (int i = 0; i < keys.length; i++)
		{
			saved[i] = p.get(keys[i], null);
			p.remove(keys[i]);
		}
		try
		{
			CL_Registry.insertKEYS();
			assertEquals(30, CL_Registry.verifyKEYS());
		}
		finally
		{
			for (int i = 0; i < keys.length; i++)
			{
				if (saved[i] == null)
					p.remove(keys[i]);
				else
					p.put(keys[i], saved[i]);
			}
		}
	}
}
