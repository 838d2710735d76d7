package Util;

import java.io.File;

public class CL_Delete
{
	public static boolean delete(File _f)
	{
		return _f.delete();
	}

	/**
	 * Delete the files of a directory whose name ends with the extension (e.g. ".jpg", any case).
	 */
	public static void deleteFilesWithExtension(String _dir, String _ext)
	{
		File[] files = new File(_dir).listFiles();
		// listFiles gives null for a missing or unreadable folder, so nothing is deleted.
		if (files == null)
			return;
		for (File f : files)
			if (f.isFile() && f.getName().toLowerCase().endsWith(_ext.toLowerCase()))
				f.delete();
	}
}
