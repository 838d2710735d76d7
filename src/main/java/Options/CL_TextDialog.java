/*
 * Edits the single-line text of a text element in a modal window. The constructor fills a text
 * field from the element's text and font, the font button passes its choice through a font dialog,
 * and Save checks the field with controls() before it writes the text and font back and adds the
 * element to the model. The window is built hidden and must be shown by the caller.
 */
package Options;

import Application.CL_Application;
import Application.Model.CL_Translations;
import Application.Sketcher.Element;
import Application.Sketcher.Sketcher;

import Constants.CL_Constants;

import Fonts.CL_FontElementTextDialog;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CL_TextDialog extends JDialog implements CL_Constants, ActionListener {
	private static final long serialVersionUID = -6972162174265326230L;
	
	private Sketcher theApp = null;
	private Element m_element = null;
	private JButton m_btnSave = null;
	private JButton m_btnCancel = null;
	private JButton m_btnFont = null;
	private JTextField m_txtText = null;
	private CL_FontElementTextDialog m_fontDlg = null;

	public CL_TextDialog(Sketcher _theApp, Element _element) {
		 super();
		 
		 setModal(true);
		 setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		 	
		 setTitle("EasyDraw");
		 setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		 
		 theApp = _theApp;
		 m_element = _element;
		 
		 m_fontDlg = new CL_FontElementTextDialog(_theApp.getWindow());
		 // _element must be an Element.Text for these casts; the element's font reaches the font
		 // dialog only when its text is not empty.
		 if (!((Element.Text)_element).getText().equals(""))
			 m_fontDlg.setFont(((Element.Text)_element).getFont());
		 
		 JPanel pnlDatas = new JPanel();
		 pnlDatas.setLayout(new GridBagLayout());
   		 GridBagConstraints c = new GridBagConstraints();

		 c.fill = GridBagConstraints.NONE;
		 c.ipadx = 10;
		 c.ipady = 10;
		 
		 c.gridx = 0;
		 c.gridy = 0;
		 pnlDatas.add(CL_AWT.createLabelB(CL_Translations.translateByID(78, CL_Application.m_sLang)), c);
		 
		 c.gridx = 0;
		 c.gridy = 1;
		 // The field starts from the element's text member, while the test above used getText().
		 m_txtText = CL_AWT.createTextField500(((Element.Text)_element).text);
		 pnlDatas.add(m_txtText, c);
		 m_txtText.setFont(((Element.Text)_element).getFont());
		 
		 c.gridx = 1;
		 c.gridy = 1;
		 m_btnFont = CL_AWT.createButton30(this, new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/text.png")));
		 pnlDatas.add(m_btnFont, c);
		 
		 getContentPane().add(pnlDatas, BorderLayout.CENTER);
		 
		 JPanel pnlButtons = new JPanel();
		 m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(52, CL_Application.m_sLang));
		 pnlButtons.add(m_btnSave);
		 m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(15, CL_Application.m_sLang));
		 pnlButtons.add(m_btnCancel);
		 getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		 
		 pack();
		 setResizable(false);
		 setLocationRelativeTo(theApp.getWindow());  
		 setVisible(false);
	}

	/**
	 * Resets the field to white, then marks it red and returns false when it is empty; a single
	 * space counts as not empty and passes.
	 */
	private boolean controls() {
		boolean isOK = true;
		
		m_txtText.setBackground(Color.WHITE);
		if (m_txtText.getText().equals("")) {
			m_txtText.setBackground(Color.RED);
			isOK = false;
		}
		
		return isOK;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnSave) {
			// Nothing is written to the element unless controls() passes, so a failed Save keeps
			// the window open with a red field.
			if (controls()) { 
				((Element.Text)m_element).setText(m_txtText.getText());
				((Element.Text)m_element).setFont(m_fontDlg.getFont());
				// The element goes into the model along with the model's background image; the
				// undo/redo menu, the changed flag and the view are then refreshed in that order.
				theApp.getModel().addElement(m_element, theApp.getModel().getBackgroundIMG());
				
				theApp.getWindow().undoRedoMenuEnabled();
				theApp.getWindow().setSketchEYDChanged(true);
				theApp.getView().repaint();
				setVisible(false);
			}
		}
		
		else
			if (e.getSource() == m_btnCancel)
				setVisible(false);
			
			else
				if (e.getSource() == m_btnFont) {
					// The field takes the font dialog's font as soon as setVisible returns, and
					// Save later reads the same font from that dialog.
					m_fontDlg.setVisible(true);
					m_txtText.setFont(m_fontDlg.getFont());
				}
	}
}
