/*
 * Label showing its text underlined through HTML, in blue, with a hand cursor and the address as
 * tooltip. A click asks the desktop to browse the address only when the platform supports
 * browsing; otherwise nothing happens.
 */
package Util;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JLabel;

/**
 * A blue, underlined label that opens its address in the browser when clicked.
 */
public class CL_LinkLabel extends JLabel implements CL_Constants
{
	private static final long serialVersionUID = -3521734781512730561L;

	private String m_sURL = null;

	public CL_LinkLabel(String _text, String _url)
	{
		// The text is put into HTML as is, so markup characters in it are read as HTML.
		super("<html><u>" + _text + "</u></html>");
		m_sURL = _url;
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setForeground(Color.BLUE);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		setToolTipText(_url);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
					try {
						// A malformed address throws here, and that error is printed like a browse
						// failure instead of reaching the caller.
						Desktop.getDesktop().browse(new URI(m_sURL));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		});
	}
}
