/*
 * Configures the caller's JFileChooser as an open dialog, either for files under a list of
 * CL_Filter filters with the accept-all filter off, or for directories only. Both return the
 * selected File, or null when the dialog closes with anything but approve. Each call sets the
 * title, mode and start selection on the chooser passed in, so settings it does not touch stay as
 * earlier calls left them.
 */
package Util;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;

/**
 * Open dialogs for a file (with filters) or a directory.
 */
public class CL_OptionOpenPane
{
	/**
	 * @return the chosen file, or null when cancelled
	 */
	public static File showOpenDialogFileWithFilters(Component _parent, JFileChooser _chooser, ArrayList<CL_Filter> _filters, String _title, String _approveText, File _startFile)
	{
		_chooser.setDialogTitle(_title);
		_chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		_chooser.setAcceptAllFileFilterUsed(false);
		for (CL_Filter filter : _filters)
			_chooser.addChoosableFileFilter(filter);
		// With an empty list no filter is made current, and the chooser keeps whichever filter it
		// already had.
		if (!_filters.isEmpty())
			_chooser.setFileFilter(_filters.get(0));
		if (_startFile != null)
			_chooser.setSelectedFile(_startFile);
		if (_chooser.showDialog(_parent, _approveText) != JFileChooser.APPROVE_OPTION)
			return null;
		return _chooser.getSelectedFile();
	}

	/**
	 * @return the chosen directory, or null when cancelled
	 */
	public static File showOpenDialogDirectory(Component _parent, JFileChooser _chooser, String _title, String _approveText, File _startDir)
	{
		_chooser.setDialogTitle(_title);
		_chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (_startDir != null)
			_chooser.setSelectedFile(_startDir);
		if (_chooser.showDialog(_parent, _approveText) != JFileChooser.APPROVE_OPTION)
			return null;
		return _chooser.getSelectedFile();
	}
}
