package Util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CL_File
{
	/**
	 * Copy a file over the destination.
	 *
	 * @return true when copied
	 */
	public static boolean copy(File _src, File _dst)
	{
		try
		{
			// The destination is overwritten. A missing source or any copy error prints and gives
			// false.
			Files.copy(_src.toPath(), _dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Extension of the file name after its last dot, case kept ("a.b.TXT" gives "TXT").
	 *
	 * @return the extension, or null when the name has none
	 */
	public static String getExtension(File _f)
	{
		String sName = _f.getName();
		int i = sName.lastIndexOf('.');
		// i > 0 means a name starting with a dot (".txt") has no extension. A name ending with a
		// dot ("a.") has none either.
		if (i > 0 && i < sName.length() - 1)
			return sName.substring(i + 1);
		return null;
	}
}
