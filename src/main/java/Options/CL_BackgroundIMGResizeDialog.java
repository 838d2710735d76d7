/*
 * Modal dialog that scales the background image to a new pixel size and hands the result to the
 * view. The constructor reads the image's original size once into m_iWidth and m_iHeight. Each
 * spinner change rewrites the pixel text fields as that original size times the percent over 100.
 * While the checkbox is selected, the two spinners are kept equal so both sides scale alike. Save
 * runs controls() on the text fields, and only if both pass does it call resizeImage and hide the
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
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CL_BackgroundIMGResizeDialog extends JDialog implements
		CL_Constants, ActionListener {
	private static final long serialVersionUID = -6972162174265326230L;
	private Sketcher theApp = null;
	private JButton m_btnSave = null;
	private JButton m_btnCancel = null;

	/**
	 * Original background size, set at the end of the constructor; every percent is applied to
	 * these, never to the current text, so repeated spinner moves do not compound.
	 */
	private int m_iWidth = 0;
	private int m_iHeight = 0;
	private JTextField m_txtWidth = null;
	private JTextField m_txtHeight = null;
	private JSpinner m_spiWidth = null;
	private JSpinner m_spiHeight = null;
	/**
	 * When selected, links the width and height spinners so one percent drives both.
	 */
	private JCheckBox m_chkPourcent = null;

	public CL_BackgroundIMGResizeDialog(Sketcher _theApp) {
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
		pnlDatas.add(CL_AWT.createLabelB(CL_Translations.translateByID(128, CL_Application.m_sLang)), c);
		c.gridx = 1;
		c.gridy = 1;
		pnlDatas.add(m_txtWidth = CL_AWT.createTextField120(), c);
		c.gridx = 2;
		c.gridy = 1;
		pnlDatas.add(CL_AWT.createLabelB("px"), c); //$NON-NLS-1$
		c.gridx = 3;
		c.gridy = 1;
		// Percent of the original width, from 1 to 500 in steps of 1, starting at 100 to match the
		// initial text.
		pnlDatas.add(m_spiWidth = new JSpinner(new SpinnerNumberModel(100, 1,
						500, 1)), c);
		// Example: original width 333 with the spinner at 50 gives 333*50/100 = 166, truncated by
		// integer division. Setting the height spinner fires its own listener, which copies the
		// same value back; the number model fires only on a real change, so the exchange stops
		// there.
		m_spiWidth.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (m_chkPourcent.isSelected()) {
					m_spiHeight.setValue(m_spiWidth.getValue());
					m_txtHeight.setText(m_iHeight
							* Integer.parseInt(m_spiHeight.getValue()
									.toString()) / 100 + "");
				}

				m_txtWidth.setText(m_iWidth
						* Integer.parseInt(m_spiWidth.getValue().toString())
						/ 100 + "");
			}
		});
		c.gridx = 4;
		c.gridy = 1;
		pnlDatas.add(CL_AWT.createLabelB("%"), c); //$NON-NLS-1$
		c.gridx = 5;
		c.gridy = 1;
		pnlDatas
				.add(m_chkPourcent = CL_AWT.createCheckBox(), c);
		m_chkPourcent.setSelected(true);
		// Runs on both check and uncheck, and each time snaps the height percent to the width
		// percent and recomputes both pixel fields.
		m_chkPourcent.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				m_spiHeight.setValue(m_spiWidth.getValue());
				m_txtHeight.setText(m_iHeight
						* Integer.parseInt(m_spiHeight.getValue().toString())
						/ 100 + "");
				m_txtWidth.setText(m_iWidth
						* Integer.parseInt(m_spiWidth.getValue().toString())
						/ 100 + "");
			}

		});
		// Row
		c.gridx = 0;
		c.gridy = 2;
		pnlDatas.add(CL_AWT.createLabelB(CL_Translations.translateByID(127, CL_Application.m_sLang)), c);
		c.gridx = 1;
		c.gridy = 2;
		pnlDatas.add(m_txtHeight = CL_AWT.createTextField120(), c);
		c.gridx = 2;
		c.gridy = 2;
		pnlDatas.add(CL_AWT.createLabelB("px"), c); //$NON-NLS-1$
		c.gridx = 3;
		c.gridy = 2;
		pnlDatas.add(m_spiHeight = new JSpinner(new SpinnerNumberModel(100, 1,
						500, 1)), c);
		// Mirror of the width listener: with the link on, the width spinner follows and its pixel
		// field is recomputed before the height field.
		m_spiHeight.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (m_chkPourcent.isSelected()) {
					m_spiWidth.setValue(m_spiHeight.getValue());
					m_txtWidth.setText(m_iWidth
							* Integer.parseInt(m_spiWidth.getValue()
									.toString()) / 100 + "");
				}
				m_txtHeight.setText(m_iHeight
						* Integer.parseInt(m_spiHeight.getValue().toString())
						/ 100 + "");
			}
		});
		c.gridx = 4;
		c.gridy = 2;
		pnlDatas.add(CL_AWT.createLabelB("%"), c); //$NON-NLS-1$
		// Row
		c.gridx = 0;
		c.gridy = 5;
		pnlDatas.add(new JLabel(" "), c); //$NON-NLS-1$

		getContentPane().add(pnlDatas, BorderLayout.CENTER);

		// Buttons
		JPanel pnlButtons = new JPanel();
		pnlButtons.add(m_btnSave = CL_AWT.createButton200(this, CL_Translations.translateByID(84, CL_Application.m_sLang)));
		pnlButtons.add(m_btnCancel = CL_AWT.createButton200(this, CL_Translations.translateByID(15, CL_Application.m_sLang)));
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);

		// The model's background image must be non-null here. Its size at construction is the base
		// for all percent arithmetic, and the fields start at 100%.
		m_iWidth = theApp.getModel().getBackgroundIMG().getWidth();
		m_iHeight = theApp.getModel().getBackgroundIMG().getHeight();
		m_txtWidth.setText(m_iWidth + ""); //$NON-NLS-1$
		m_txtHeight.setText(m_iHeight + ""); //$NON-NLS-1$

		pack();
		setResizable(false);
		setLocationRelativeTo(theApp.getWindow());
		setVisible(false);
	}

	/**
	 * Resets both fields to white, then marks red any field that is not an integer or lies outside
	 * 1 to 3000, e.g. "0", "3001" or "12a". Both fields are always checked, so every bad field is
	 * flagged in one pass.
	 */
	private boolean controls() {
		boolean bOK = true;

		m_txtWidth.setBackground(Color.WHITE);
		m_txtHeight.setBackground(Color.WHITE);

		// Controls
		try {
			if (Integer.parseInt(m_txtWidth.getText()) <= 0) {
				m_txtWidth.setBackground(Color.RED);
				bOK = false;
			}
			if (Integer.parseInt(m_txtWidth.getText()) > 3000) {
				m_txtWidth.setBackground(Color.RED);
				bOK = false;
			}
		} catch (Exception e) {
			m_txtWidth.setBackground(Color.RED);
			bOK = false;
		}
		try {
			if (Integer.parseInt(m_txtHeight.getText()) <= 0) {
				m_txtHeight.setBackground(Color.RED);
				bOK = false;
			}
			if (Integer.parseInt(m_txtHeight.getText()) > 3000) {
				m_txtHeight.setBackground(Color.RED);
				bOK = false;
			}
		} catch (Exception e) {
			m_txtHeight.setBackground(Color.RED);
			bOK = false;
		}

		return bOK;
	}

	/**
	 * Listener for the save button and cancel button
	 */
	public void actionPerformed(ActionEvent e) {
		// The size comes from the text fields rather than the spinners, so pixel values typed by
		// hand are honoured once they pass controls().
		if (e.getSource() == m_btnSave) {
			if (controls()) {
				theApp.getView().setBackgroundIMG(resizeImage(theApp.getModel().getBackgroundIMG(),
						Integer.parseInt(m_txtWidth.getText()), Integer.parseInt(m_txtHeight.getText())), true);
				setVisible(false);
			}
		} else if (e.getSource() == m_btnCancel) {
			setVisible(false);
		}
	}

	/**
	 * Scales by drawing the whole source rectangle into the whole target rectangle, keeping the
	 * source image type (ARGB for a custom one). Nearest-neighbour interpolation keeps hard pixel edges.
	 */
	public BufferedImage resizeImage(BufferedImage bImage, int _iWidth,
			int _iHeight) {
		BufferedImage bImageNew = null;

		try {
			bImageNew = new BufferedImage(_iWidth, _iHeight, bImage.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : bImage.getType());
			Graphics2D graphics = bImageNew.createGraphics();
			graphics.setRenderingHint(RenderingHints.KEY_RENDERING,
					RenderingHints.VALUE_RENDER_QUALITY);
			graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
					RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
			// Source corners (0,0) to (width,height) are mapped onto the target's full area, so
			// unequal percents stretch the picture.
			graphics.drawImage(bImage, 0, 0, _iWidth, _iHeight, 0, 0,
					bImage.getWidth(), bImage.getHeight(), null);

			graphics.dispose();
			graphics = null;
			bImage = null;

			return bImageNew;
		} catch (OutOfMemoryError e1) {
			CL_OptionPane.showMessageDialog(theApp.getWindow(), CL_AWT
					.createLabel(e1.getMessage()), "EasyDraw", JOptionPane.ERROR_MESSAGE);
			return bImage;
		}
	}
}
