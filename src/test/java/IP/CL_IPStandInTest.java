package IP;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import Licence.CL_RegistryUser;

import org.junit.jupiter.api.Test;

/**
 * Registration against the stand-in of the vendor's activation server, which always refuses
 * (skipped without it).
 */
class CL_IPStandInTest
{
	@Test
	void theActivationServerRefusesAndNothingIsRegistered()
	{
		assumeTrue(System.getProperty("javax.net.ssl.trustStore") != null, "needs the stand-in of the vendor's servers");
		assertEquals(CL_IP.REFUSED, CL_IP.install("EDSI-TEST-052026", "AAAA-BBBB-CCCC-DDDD"));
		assertEquals(CL_IP.REFUSED, CL_IP.uninstall("EDSI-TEST-052026", "AAAA-BBBB-CCCC-DDDD"));
		CL_IP2.verify("EDSI-TEST-052026", "AAAA-BBBB-CCCC-DDDD");
		assertTrue(CL_IP2.isNotOK());
		assertFalse(CL_IP2.isOK() || CL_IP2.isNotConnected());
		assertEquals("", CL_RegistryUser.getName());
	}
}
