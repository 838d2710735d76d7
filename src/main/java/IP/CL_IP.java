package IP;

import Constants.CL_Constants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Client of the vendor's activation server (URL_INSTALL). A request is a GET with the query
 * ACTION=INSTALL|UNINSTALL|VERIFY&USER=..&CODE=..&SOFTWARE=..&VERSION=..; the server answers in the
 * first line of the body. For INSTALL and UNINSTALL the answer is "count;max" (activations used
 * and allowed); any other answer is a refusal.
 */
public class CL_IP implements CL_Constants
{
	/** Count and max when the server cannot be reached (the user activates by hand). */
	public static final int NOTCONNECTED = 999999;
	/** Count and max when the server refuses. */
	public static final int REFUSED = 9999;

	/** Address of the server, the query is appended to it. */
	static String URL_SERVER = URL_INSTALL;

	/**
	 * Answer of the last install or uninstall. It is the same value that ask returns.
	 */
	private static int m_iCount = 0;
	private static int m_iMax = 0;

	/**
	 * Declare this installation to the server.
	 *
	 * @return the count of activations, NOTCONNECTED or REFUSED
	 */
	public static int install(String _user, String _code)
	{
		return ask("INSTALL", _user, _code);
	}

	/**
	 * Withdraw this installation from the server.
	 *
	 * @return the count of activations left, NOTCONNECTED or REFUSED
	 */
	public static int uninstall(String _user, String _code)
	{
		return ask("UNINSTALL", _user, _code);
	}

	public static int getCount()
	{
		return m_iCount;
	}

	public static int getMax()
	{
		return m_iMax;
	}

	/**
	 * Sends one request and parses the answer. For example, "3;5" gives count 3 and max 3;5's 5,
	 * and returns 3. No answer gives NOTCONNECTED, and anything else gives REFUSED.
	 */
	private static int ask(String _action, String _user, String _code)
	{
		String sLine = getFirstLine(_action, _user, _code);
		if (sLine == null)
		{
			m_iCount = m_iMax = NOTCONNECTED;
			return m_iCount;
		}
		try
		{
			// A line without ';' gives only one part, so parts[1] throws and the answer counts as
			// a refusal.
			String[] parts = sLine.trim().split(";");
			int iCount = Integer.parseInt(parts[0].trim());
			int iMax = Integer.parseInt(parts[1].trim());
			// Both fields are assigned only after both numbers parse, so a half-valid answer never
			// mixes with old values.
			m_iCount = iCount;
			m_iMax = iMax;
		}
		catch (Exception e)
		{
			m_iCount = m_iMax = REFUSED;
		}
		return m_iCount;
	}

	/**
	 * Send one request to the server.
	 *
	 * @return the first line of the answer ("" for an empty body), or null when the server could
	 *         not be reached or did not answer with HTTP 200
	 */
	static String getFirstLine(String _action, String _user, String _code)
	{
		HttpURLConnection conn = null;
		try
		{
			// The query is appended directly, so URL_SERVER must already end where a query can
			// begin. Only the user and the code are URL-encoded.
			String sURL = URL_SERVER + "ACTION=" + _action
					+ "&USER=" + URLEncoder.encode(_user, StandardCharsets.UTF_8)
					+ "&CODE=" + URLEncoder.encode(_code, StandardCharsets.UTF_8)
					+ "&SOFTWARE=" + SOFTWARE + "&VERSION=" + VERSION;
			conn = (HttpURLConnection) new URL(sURL).openConnection();
			// 15 s limits on connecting and on reading, so an unresponsive server cannot hold the
			// caller indefinitely.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestProperty("User-Agent", USER_AGENT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)))
			{
				String sLine = in.readLine();
				// An empty body gives "" rather than null, so callers treat it as an answer, not
				// as no connection.
				return sLine == null ? "" : sLine;
			}
		}
		catch (Exception e)
		{
			return null;
		}
		finally
		{
			// Runs on every path, including the early return on a code other than 200.
			if (conn != null)
				conn.disconnect();
		}
	}
}
