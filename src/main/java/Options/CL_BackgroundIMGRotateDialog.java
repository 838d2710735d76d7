/*
 * Modal dialog that rotates the background image by a multiple of 90 degrees and gives the result
 * to the view. The angle spinner only offers 90, 180 and 270. Save passes the model's current
 * background image and the chosen angle to rotateImage, hands the result to the view and hides the
 * dialog; Cancel only hides it.
 */
package Options;

import Application.CL_Application;
import Application.Model.CL_Translations;
import Application.Sketcher.Sketcher;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class CL_BackgroundIMGRotateDialog extends JDialog implements
		CL_Constants, ActionListener {
	private static final long serialVersionUID = -6972162174265326230L;
	private Sketcher theApp = null;
	private JButton m_btnSave = null;
	private JButton m_btnCancel = null;

	private JSpinner m_spiAngle = null;

	public CL_BackgroundIMGRotateDialog(Sketcher _theApp) {
		super();
		setModal(true);
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle("EasyDraw"); //$NON-NLS-1$
		setIconImage(Toolkit.getDefaultToolkit().getImage(
						CL_Path.getDefault() + "Images/splashimage.gif")); //$NON-NLS-1$

		theApp = _theApp;

		// Datas
		JPanel pnlDatas = new JPanel();

		// Setup
		pnlDatas.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.ipadx = 5;
		c.ipady = 5;

		// Row
		c.gridx = 0;
		c.gridy = 0;
		pnlDatas.add(new JLabel(" "), c); //$NON-NLS-1$
		// Row
		c.gridx = 0;
		c.gridy = 1;
		pnlDatas
		.add(
				CL_AWT.createLabelB(CL_Translations
						.translateByID(169, CL_Application.m_sLang)), c);
		c.gridx = 1;
		c.gridy = 1;
		// Range 90 to 270 in steps of 90, so only the three angles rotateImage handles can be
		// chosen.
		pnlDatas.add(m_spiAngle = new JSpinner(new SpinnerNumberModel(90, 90,
						270, 90)), c);

		c.gridx = 2;
		c.gridy = 1;
		pnlDatas.add(CL_AWT.createLabelB(" \u00b0"), c); //$NON-NLS-1$

		// Row
		c.gridx = 0;
		c.gridy = 2;
		pnlDatas.add(new JLabel(" "), c); //$NON-NLS-1$

		getContentPane().add(pnlDatas, BorderLayout.CENTER);

		// Buttons
		JPanel pnlButtons = new JPanel();
		pnlButtons.add(m_btnSave = CL_AWT.createButton200(this, CL_Translations.translateByID(60, CL_Application.m_sLang)));
		pnlButtons.add(m_btnCancel = CL_AWT.createButton200(this, CL_Translations.translateByID(15, CL_Application.m_sLang)));
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);

		pack();
		setResizable(false);
		setLocationRelativeTo(theApp.getWindow());
		setVisible(false);
	}

	private boolean controls() {
		boolean bOK = true;

		return bOK;
	}

	/**
	 * Listener for the save button and cancel button
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnSave) {
			if (controls()) {
				theApp.getView().setBackgroundIMG( rotateImage(theApp.getModel().getBackgroundIMG(), 
								Integer.parseInt(m_spiAngle.getValue().toString())), true	);
				setVisible(false);
			}
		} else if (e.getSource() == m_btnCancel) {
			setVisible(false);
		}
	}

	/**
	 * Java2D's positive angles turn clockwise on screen, and the translation moves the turned
	 * image back into the visible quadrant. Example: a 200x100 image at 90 degrees gives a 100x200
	 * result with translate(100,0), so source (x,y) lands at (100-y, x). At 180 it lands at (w-x,
	 * h-y), and at 270 at (y, h-x). Any other angle leaves w and h at 0, which the BufferedImage
	 * constructor rejects.
	 */
	public BufferedImage rotateImage(BufferedImage _image, int _angle) {
		int w = 0;
		int h = 0;
		int tx = 0;
		int ty = 0;
		if (_angle == 90) {
			w = _image.getHeight();
			h = _image.getWidth();
			tx = w;
			ty = 0;
		}
		if (_angle == 180) {
			w = _image.getWidth();
			h = _image.getHeight();
			tx = w;
			ty = h;
		}
		if (_angle == 270) {
			w = _image.getHeight();
			h = _image.getWidth();
			tx = 0;
			ty = h;
		}

		BufferedImage result = null;

		try {
			// A custom-type source is drawn into an ARGB buffer, since a custom type cannot be
			// passed to this constructor.
			result = new BufferedImage(w, h, _image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : _image.getType());

			Graphics2D g = result.createGraphics();

			g.translate(tx, ty);
			g.rotate(Math.toRadians(_angle));

			g.drawRenderedImage(_image, null);

			g.dispose();
			g = null;
			_image = null;

			return result;
		} catch (OutOfMemoryError e1) {
			CL_OptionPane
			.showMessageDialog(theApp.getWindow(), CL_AWT
					.createLabel(e1.getMessage()), "EasyDraw", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			return _image;
		}
	}
}
