package Util;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The message and confirm dialogs of JOptionPane, plus an input dialog with a sized text field.
 */
public class CL_OptionPane extends JOptionPane
{
	private static final long serialVersionUID = 2409376115206329544L;

	/**
	 * Ask the user for a line of text.
	 *
	 * @param _parent       parent component
	 * @param _title        title of the dialog
	 * @param _message      message shown above the field
	 * @param _initialValue text the field starts with
	 * @param _columns      width of the field in columns
	 * @return the text entered, or null when the dialog is cancelled or closed
	 */
	public static String showInputDialog(Component _parent, String _title, Object _message, String _initialValue, int _columns)
	{
		// The field starts with _initialValue, and _columns sets its preferred width, not a limit
		// on the text length.
		JTextField txt = new JTextField(_initialValue, _columns);
		JPanel pnl = new JPanel(new BorderLayout(5, 5));
		// A component message is shown as it is; anything else becomes a label of its text, so a
		// null message shows "null".
		if (_message instanceof Component)
			pnl.add((Component) _message, BorderLayout.NORTH);
		else
			pnl.add(CL_AWT.createLabel(String.valueOf(_message)), BorderLayout.NORTH);
		pnl.add(txt, BorderLayout.CENTER);
		// Closing the dialog counts as cancel, so only OK returns the text, which may be empty.
		if (showConfirmDialog(_parent, pnl, _title, OK_CANCEL_OPTION, QUESTION_MESSAGE) != OK_OPTION)
			return null;
		return txt.getText();
	}
}
