package Util;

import Application.Model.CL_Parameters;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Date formats made on each call (SimpleDateFormat is not thread safe).
 */
public class CL_Dateformat
{
	public static DateFormat getyyyyMMdd()
	{
		return new SimpleDateFormat("yyyyMMdd");
	}

	/**
	 * Day and month in the order chosen in the style dialog (parameter DATEFORMAT_IS_FR).
	 */
	public static DateFormat getddMMyyyyHHmmss()
	{
		// Any value other than "true" in any case, including a missing one, gives month first.
		if (Boolean.parseBoolean(CL_Parameters.get("DATEFORMAT_IS_FR")))
			return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	}
}
