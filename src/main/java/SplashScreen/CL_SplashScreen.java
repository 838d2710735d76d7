/*
 * Shows a splash window that paints a shared static image and, over it, the part of VERSION before
 * its first dot in large black text. Painting does nothing until outside code sets splashImage and
 * then imageLoaded. update calls paint directly, and focus changes trigger a repaint.
 * positionAtCenter sets the window's size and centres it on the screen.
 */
package SplashScreen;

import Constants.CL_Constants;

import Util.CL_Path;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JFrame;

public class CL_SplashScreen extends JFrame implements CL_Constants {
	/**
	 * Set this only once splashImage is non-null, because paint dereferences the image whenever
	 * this flag is true.
	 */
	public static boolean imageLoaded = false;
	private static final long serialVersionUID = -5734243938589578280L;
	public static Image splashImage = null;

	/**
	 * Constructor
	 */
	public CL_SplashScreen() {
		setTitle("EasyDraw");
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/easydraw.gif"));
		setUndecorated(false);
		setResizable(false);
		addWindowFocusListener(new WindowFocusListener() {
			@Override
			public void windowGainedFocus(WindowEvent event) {
				repaint();
			}

			@Override
			public void windowLostFocus(WindowEvent event) {
				repaint();
			}
		});
	}

	/**
	 * Paint the image to the dialog
	 *
	 * @param g graphics
	 */
	@Override
	public void paint(Graphics g) {
		if (imageLoaded) {
			g.drawImage(splashImage, 0, 0, null);

			g.setColor(Color.BLACK);
			g.setFont(CL_Constants.FONT_ARIAL_PLAIN_62);
			// VERSION must contain a dot, or indexOf returns -1 and substring throws; "7.2" draws
			// "7", at y = 190 for a 300-pixel-high image (300/2 + 40).
			g.drawString(VERSION.substring(0, VERSION.indexOf(".")), 20, (splashImage.getHeight(null) / 2) + 20 + 20);
		}
	}

	/**
	 * Position the window at the center of the screen
	 *
	 * @param width  window width
	 * @param height window height
	 */
	public void positionAtCenter(final int width, final int height) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// For example, a 1920x1080 screen and a 600x400 window give x = 660 and y = 340.
		setBounds((screenSize.width - width) / 2, (screenSize.height - height) / 2, width, height);
	}

	/**
	 * Override update
	 *
	 * @param g g
	 */
	@Override
	public void update(final Graphics g) {
		paint(g);
	}
}
