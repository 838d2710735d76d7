package SplashScreen;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * Loads the splash image in the background, then sizes the splash to it, centres it and repaints.
 */
public class CL_AsyncImageLoader extends Thread {
	private CL_SplashScreen m_splash = null;
	private String m_sPath = null;

	/**
	 * @param _splash splash screen to fill
	 * @param _path   path of the image file
	 */
	public CL_AsyncImageLoader(CL_SplashScreen _splash, String _path) {
		m_splash = _splash;
		m_sPath = _path;
		// Daemon, so a slow load never keeps the program from exiting.
		setDaemon(true);
	}

	@Override
	public void run() {
		// ImageIcon waits until the image is loaded; a missing file gives a width of -1.
		final Image image = new ImageIcon(m_sPath).getImage();
		if (image.getWidth(null) <= 0) return;
		// Only an image that loaded reaches these fields. They are set before the repaint is
		// queued, so the paint sees the image.
		CL_SplashScreen.splashImage = image;
		CL_SplashScreen.imageLoaded = true;
		// Sizing and repaint run on the event thread, as Swing requires.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				m_splash.positionAtCenter(image.getWidth(null), image.getHeight(null));
				m_splash.repaint();
			}
		});
	}
}
