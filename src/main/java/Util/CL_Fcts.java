package Util;

public class CL_Fcts
{
	/**
	 * Cut a decimal number written with a dot to at most _decimals digits after the dot
	 * ("0.33333334", 3 gives "0.333").
	 */
	public static String maxDigits(String _number, int _decimals)
	{
		int i = _number.indexOf('.');
		// No dot, or few enough decimals, returns the text unchanged. Digits are cut, never
		// rounded. For example, "2.75" with 0 gives "2.".
		if (i < 0 || _number.length() - i - 1 <= _decimals)
			return _number;
		return _number.substring(0, i + 1 + _decimals);
	}
}
