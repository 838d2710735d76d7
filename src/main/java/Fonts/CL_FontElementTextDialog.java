package Fonts;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal font chooser: family, bold, italic and size, with a preview. getFont gives the font last
 * accepted with the select button; cancelling keeps the previous one.
 */
public class CL_FontElementTextDialog extends JDialog implements ActionListener, CL_Constants
{
	private static final long serialVersionUID = 6127348919457264401L;

	private Font m_font = null;

	private JComboBox<String> m_cboFamily = null;
	private JComboBox<Integer> m_cboSize = null;
	private JCheckBox m_chkBold = null;
	private JCheckBox m_chkItalic = null;
	private JLabel m_lblPreview = null;
	private JButton m_btnOK = null;
	private JButton m_btnCancel = null;

	/**
	 * @param _parent window of the dialog; its font (the current text font) is the starting font
	 */
	public CL_FontElementTextDialog(JFrame _parent)
	{
		// true makes the dialog modal, so the caller's setVisible(true) returns only once select
		// or cancel hides it.
		super(_parent, "EasyDraw", true);
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/easydraw.gif"));

		JPanel pnlDatas = new JPanel();
		pnlDatas.add(m_cboFamily = new JComboBox<String>(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()));
		m_cboFamily.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		pnlDatas.add(m_chkBold = new JCheckBox("x X y Y z Z"));
		m_chkBold.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		pnlDatas.add(m_chkItalic = new JCheckBox("x X y Y z Z"));
		// The italic check box shows its label in italic, as the bold one shows its label in bold.
		m_chkItalic.setFont(CL_AWT.getFont(new Font("Arial Unicode MS", Font.ITALIC, 14)));
		pnlDatas.add(m_cboSize = new JComboBox<Integer>());
		m_cboSize.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		// The size list holds only these steps, so setFont must round a font's size to one of
		// them.
		for (int i = POINT_SIZE_MIN; i <= POINT_SIZE_MAX; i += POINT_SIZE_STEP)
			m_cboSize.addItem(i);
		// Listeners are added after the items are filled, so filling the size list fires no
		// preview update.
		m_cboFamily.addActionListener(this);
		m_chkBold.addActionListener(this);
		m_chkItalic.addActionListener(this);
		m_cboSize.addActionListener(this);
		getContentPane().add(pnlDatas, BorderLayout.NORTH);

		m_lblPreview = new JLabel("x X y Y z Z", JLabel.CENTER);
		JScrollPane scroll = new JScrollPane(m_lblPreview);
		scroll.setPreferredSize(new Dimension(500, 150));
		getContentPane().add(scroll, BorderLayout.CENTER);

		JPanel pnlButtons = new JPanel();
		pnlButtons.add(m_btnOK = CL_AWT.createButton120(this, CL_Translations.translateByID(56, CL_Application.m_sLang)));
		pnlButtons.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(15, CL_Application.m_sLang)));
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);

		// Runs after every control exists, so the starting font is shown in them. DEFAULT_FONT is
		// used when the parent has no font.
		setFont(_parent != null && _parent.getFont() != null ? _parent.getFont() : DEFAULT_FONT);

		pack();
		setResizable(false);
		// Centred on the parent, or on the screen when _parent is null.
		setLocationRelativeTo(_parent);
	}

	/**
	 * The font chosen (or the one given with setFont while nothing was accepted).
	 */
	@Override
	public Font getFont()
	{
		return m_font;
	}

	/**
	 * Set the font shown and returned until the user accepts another.
	 */
	@Override
	public void setFont(Font _font)
	{
		// Kept for the window too, or its peer sets it to its default font.
		super.setFont(_font);
		m_font = _font;
		// JDialog's constructor may call setFont before the fields exist.
		if (m_cboSize == null || _font == null)
			return;
		m_cboFamily.setSelectedItem(_font.getFamily());
		m_chkBold.setSelected(_font.isBold());
		m_chkItalic.setSelected(_font.isItalic());
		// A size between two steps shows the next step; the font keeps its own size until changed.
		int iSize = Math.max(POINT_SIZE_MIN, Math.min(POINT_SIZE_MAX, _font.getSize()));
		// The division rounds up to the next step. For example, with a minimum of 8 and a step of
		// 4, size 13 gives 8 + (5 + 3) / 4 * 4 = 16.
		m_cboSize.setSelectedItem(POINT_SIZE_MIN + (iSize - POINT_SIZE_MIN + POINT_SIZE_STEP - 1) / POINT_SIZE_STEP * POINT_SIZE_STEP);
		m_lblPreview.setFont(_font);
	}

	/**
	 * Font built from the controls, so its size is always one of the listed steps.
	 */
	private Font getSelectedFont()
	{
		int iStyle = (m_chkBold.isSelected() ? Font.BOLD : 0) | (m_chkItalic.isSelected() ? Font.ITALIC : 0);
		return new Font((String) m_cboFamily.getSelectedItem(), iStyle, (Integer) m_cboSize.getSelectedItem());
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Select accepts the controls' font and cancel restores the last accepted one. Any other
		// source only updates the preview.
		if (e.getSource() == m_btnOK)
		{
			m_font = getSelectedFont();
			setVisible(false);
		}
		else if (e.getSource() == m_btnCancel)
		{
			// Puts the controls and the preview back on the last accepted font, so the next
			// showing starts from it.
			setFont(m_font);
			setVisible(false);
		}
		else
			m_lblPreview.setFont(getSelectedFont());
	}
}
