package Util;

import java.util.Random;

/**
 * The vendor's download hosts; each call picks one, spreading the downloads.
 */
public class CL_Servers
{
	private static final String[] SERVERS = { "www.vendor.example", "www1.vendor.example", "dwnld.vendor.example" };

	public static String getRandomServer()
	{
		// Each of the three hosts is equally likely, and no earlier pick is remembered.
		return SERVERS[new Random().nextInt(SERVERS.length)];
	}
}
