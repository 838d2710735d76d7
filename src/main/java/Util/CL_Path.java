package Util;

import Application.CL_Application;

import java.io.File;

/**
 * The install folder of the program (the argument given at start, or the working directory).
 */
public class CL_Path {

	/**
	 * @return the install folder with a trailing separator
	 */
	public static String getDefault() {
		// A path ending in "/" is also accepted on systems whose separator is "\".
		if (CL_Application.DEFAULT_JAR.endsWith(File.separator) || CL_Application.DEFAULT_JAR.endsWith("/")) {
			return CL_Application.DEFAULT_JAR;
		}
		// For example, "C:\App" becomes "C:\App\".
		return CL_Application.DEFAULT_JAR + File.separator;
	}
}
