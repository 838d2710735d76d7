/*
 * Edits the multi-line text of a text-area element in a modal window. The constructor copies the
 * element's text and font into a scrolling text area and builds the buttons, and actionPerformed
 * handles the clicks. The font button opens a font dialog that belongs to this window and copies
 * its font onto the text area. Save writes the text and that dialog's font back to the element and
 * adds the element to the model. The window is built hidden, so the caller must make it visible.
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
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CL_TextAreaDialog extends JDialog implements CL_Constants, ActionListener {
	private static final long serialVersionUID = -6972162174265326230L;
	
	private Sketcher theApp = null;
	private Element m_element = null;
	private JButton m_btnSave = null;
	private JButton m_btnCancel = null;
	private JButton m_btnFont = null;
	private JTextArea m_txtText = null;
	
	/**
	 * Holds the font that Save puts on the element; Save reads the font from here, not from the
	 * text area.
	 */
	private CL_FontElementTextDialog m_fontDlg = null;

	public CL_TextAreaDialog(Sketcher _theApp, Element _element) {
		 super();
		 
		 setModal(true);
		 setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		 	
		 setTitle("EasyDraw");
		 setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		 
		 theApp = _theApp;
		 m_element = _element;
		 
		 m_fontDlg = new CL_FontElementTextDialog(_theApp.getWindow());
		 // Only an element with non-empty text hands its font to the font dialog; with empty text
		 // the dialog keeps its own starting font, and Save applies that font.
		 if (!((Element.TextArea)_element).getText().equals(""))
			 m_fontDlg.setFont(((Element.TextArea)_element).getFont());
		 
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
		 // _element must be an Element.TextArea, or these casts throw ClassCastException.
		 m_txtText = new JTextArea(((Element.TextArea)_element).getText());
		 m_txtText.setFont(((Element.TextArea)_element).getFont());
		 JScrollPane scroll = new JScrollPane(m_txtText); 
		 scroll.setPreferredSize(new Dimension(400, 400)); 
		 m_txtText.setEditable(true); 
		 pnlDatas.add(scroll, c);
		 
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

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnSave) {
			// The white reset clears a red mark left by an earlier empty Save; the field turns red
			// again below if the text is still empty, and the window then stays open.
			m_txtText.setBackground(Color.WHITE);
			if (!m_txtText.getText().equals("")) { 
				((Element.TextArea)m_element).setText(m_txtText.getText());
				((Element.TextArea)m_element).setFont(m_fontDlg.getFont());
				// Only Save adds the element to the model, together with the model's background
				// image; Cancel just hides the window and leaves the element as it was.
				theApp.getModel().addElement(m_element, theApp.getModel().getBackgroundIMG());
				
				theApp.getWindow().undoRedoMenuEnabled();
				theApp.getWindow().setSketchEYDChanged(true);
				theApp.getView().repaint();
				setVisible(false);
			}
			
			else
				 m_txtText.setBackground(Color.RED);
		}
		
		else
			if (e.getSource() == m_btnCancel)
				setVisible(false);
			
			else
				if (e.getSource() == m_btnFont) {
					// The font is copied as soon as setVisible returns, so the text area shows the
					// font the font dialog holds at that moment.
					m_fontDlg.setVisible(true);
					m_txtText.setFont(m_fontDlg.getFont());
				}
	}
}
