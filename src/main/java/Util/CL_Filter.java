package Util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter on one extension (given without the dot, e.g. "jpg"); folders always pass.
 */
public class CL_Filter extends FileFilter
{
	private String m_sExtension = null;
	private String m_sDescription = null;

	public CL_Filter(String _extension, String _description)
	{
		m_sExtension = _extension;
		m_sDescription = _description;
	}

	@Override
	public boolean accept(File _f)
	{
		// Folders pass so the user can browse into them.
		if (_f.isDirectory())
			return true;
		String sExtension = CL_File.getExtension(_f);
		// Files without an extension never pass. Case is ignored, so "PHOTO.JPG" passes "jpg".
		return sExtension != null && sExtension.equalsIgnoreCase(m_sExtension);
	}

	@Override
	public String getDescription()
	{
		return m_sDescription;
	}

	public String getExtension()
	{
		return m_sExtension;
	}
}
