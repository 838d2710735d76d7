package Application.Controller;

import Application.Sketcher.Sketcher;

/**
 * Starts the main window: creates the Sketcher and builds its GUI.
 */
public class CL_Controller
{
	/**
	 * Building the controller opens the main window; the controller keeps nothing.
	 */
	public CL_Controller()
	{
		new Sketcher().createGUI();
	}
}
