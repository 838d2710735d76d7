/*
 * Points the static server URL at an .invalid host that cannot be reached before each test and
 * puts the saved one back afterwards. Install then falls back to the count 999999, and verify
 * reports not connected rather than OK or not OK.
 */
package IP;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CL_IPTest
{
	/**
	 * URL_SERVER is static and shared, so its value is kept here for tearDown to restore.
	 */
	private final String m_sServer = CL_IP.URL_SERVER;

	@BeforeEach
	void unreachableServer()
	{
		// .invalid never resolves, whatever the machine's network or hosts file.
		CL_IP.URL_SERVER = "https://activ.vendor.invalid/install.aspx?";
	}

	@AfterEach
	void tearDown()
	{
		CL_IP.URL_SERVER = m_sServer;
	}

	@Test
	void installWithoutServerGivesTheManualActivationCount()
	{
		assertEquals(999999, CL_IP.install("EDSI-TEST-052026", "CODE"));
		assertEquals(999999, CL_IP.getCount());
	}

	@Test
	void verifyWithoutServerIsNotConnected()
	{
		CL_IP2.verify("EDSI-TEST-052026", "CODE");
		assertTrue(CL_IP2.isNotConnected());
		assertFalse(CL_IP2.isOK());
		assertFalse(CL_IP2.isNotOK());
	}
}
