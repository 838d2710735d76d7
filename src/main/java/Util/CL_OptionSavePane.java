package Util;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;

/**
 * Save dialog with filters; a name without extension gets the extension of the chosen filter.
 */
public class CL_OptionSavePane
{
	/**
	 * @return the file to write, or null when cancelled
	 */
	public static File showSaveDialogFileWithFilters(Component _parent, JFileChooser _chooser, ArrayList<CL_Filter> _filters, String _title, String _approveText, File _startFile)
	{
		// The filter read below is the one the user left selected when approving.
		File file = CL_OptionOpenPane.showOpenDialogFileWithFilters(_parent, _chooser, _filters, _title, _approveText, _startFile);
		if (file == null)
			return null;
		// Only a name with no extension is completed, e.g. "report" with a png filter becomes
		// "report.png". A name that already has an extension is kept unchanged.
		if (CL_File.getExtension(file) == null && _chooser.getFileFilter() instanceof CL_Filter)
			file = new File(file.getPath() + "." + ((CL_Filter) _chooser.getFileFilter()).getExtension());
		return file;
	}
}
