/*
 * Inserts a key pair that does not match, expects both the check and isLicenceOK to be false, and
 * resets the keys after each test.
 */
package Licence;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CL_RegistryUserTest
{
	@AfterEach
	void tearDown()
	{
		// Clears the inserted pair so it does not reach other tests.
		CL_RegistryUser.resetKEYS();
	}

	@Test
	void wrongPairIsRefused()
	{
		CL_RegistryUser.insertKEYS("EDSI-TEST-052026", "AAAA-BBBB-CCCC-DDDD");
		assertFalse(CL_RegistryUser.verifyKEYS());
		assertFalse(CL_RegistryUser.isLicenceOK);
	}
}
