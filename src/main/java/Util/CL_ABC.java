package Util;

/**
 * Writes the digits of a code as letters (0 gives A ... 9 gives J); other characters are kept.
 */
public class CL_ABC
{
	public static String convert(String _s)
	{
		StringBuilder sb = new StringBuilder();
		for (char c : _s.toCharArray())
			sb.append((c >= '0' && c <= '9') ? (char) ('A' + (c - '0')) : c);
		return sb.toString();
	}
}
