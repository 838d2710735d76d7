package IP;

/**
 * Periodic check of the registration with the activation server (ACTION=VERIFY, see CL_IP).
 * The first line of the answer is OK, EXPIRED or DEPRECATED; anything else means the licence is
 * no longer accepted.
 */
public class CL_IP2
{
	/**
	 * Answer of the last verify. All flags are false until verify is first called.
	 */
	private static boolean m_bNotConnected = false;
	private static boolean m_bExpired = false;
	private static boolean m_bDeprecated = false;
	private static boolean m_bNotOK = false;
	private static boolean m_bOK = false;

	/**
	 * Ask the server about this registration; exactly one of the is... answers is true afterwards.
	 */
	public static void verify(String _user, String _code)
	{
		// All flags are cleared first, so only the latest answer's flag is true.
		m_bNotConnected = m_bExpired = m_bDeprecated = m_bNotOK = m_bOK = false;
		String sLine = CL_IP.getFirstLine("VERIFY", _user, _code);
		// Answers are trimmed but compared case-sensitively, so "ok" counts as not OK.
		if (sLine == null)
			m_bNotConnected = true;
		else if (sLine.trim().equals("OK"))
			m_bOK = true;
		else if (sLine.trim().equals("EXPIRED"))
			m_bExpired = true;
		else if (sLine.trim().equals("DEPRECATED"))
			m_bDeprecated = true;
		else
			m_bNotOK = true;
	}

	public static boolean isNotConnected()
	{
		return m_bNotConnected;
	}

	public static boolean isExpired()
	{
		return m_bExpired;
	}

	public static boolean isDeprecated()
	{
		return m_bDeprecated;
	}

	public static boolean isNotOK()
	{
		return m_bNotOK;
	}

	public static boolean isOK()
	{
		return m_bOK;
	}
}
