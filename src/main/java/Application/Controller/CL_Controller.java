package Application.Controller;

import Application.Sketcher.Sketcher;

/**
 * Starts the main window: creates the Sketcher and builds its GUI.
 */
public class CL_Controller
{
	private Sketcher m_sketcher = null;

	public CL_Controller()
	{
		m_sketcher = new Sketcher();
		m_sketcher.createGUI();
	}
}
