/*
 * Modal dialog that lists the component files in PATH_COMPONENTS whose names end in EYC in any
 * case, previews the selected one, and inserts or deletes it. Selecting an entry stores its name
 * in m_sFileName, deserializes an Element into m_element and draws a scaled preview straight onto
 * componentDisplay. OK reads the same file again and adds the element to the sketch model. Delete
 * removes the file after confirmation and reloads the list. The filter field keeps only names that
 * start with its upper-cased text once it holds three or more characters, and the x button clears
 * it.
 */
package Composants;

import Application.CL_Application;
import Application.Model.CL_Translations;
import Application.Sketcher.Element;
import Application.Sketcher.Sketcher;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Dateformat;
import Util.CL_File;
import Util.CL_OptionPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CL_ComposantsDialog
		extends JDialog
	implements ActionListener, ListSelectionListener, CL_Constants {

	private static final long serialVersionUID = 1L;

	private Sketcher				theApp						= null;
	private JTextField				txtFiltre					= null;
	/**
	 * Name of the selected file relative to PATH_COMPONENTS, set in valueChanged and read by OK
	 * and Delete; it becomes null when the selection is cleared.
	 */
	private String					m_sFileName					= "";
	private DefaultListModel<String>	modComponents				= null;
	private Element					m_element					= null;

	public CL_ComposantsDialog(final Sketcher _theApp) {

		// Being modal and owned by the application window, the dialog blocks input to that window
		// while it is shown.
		super(_theApp.getWindow(),true);

		setTitle(CL_Translations.titleByID(173,CL_Application.m_sLang));

		theApp				= _theApp;

		JPanel	pnlComponents	= new JPanel();
		pnlComponents.setLayout(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = 2;

			modComponents = new DefaultListModel<String>();

			// File.list returns null when the folder is missing or unreadable, which leaves the
			// list empty.
			String[] files = new File(PATH_COMPONENTS + File.separator).list();

			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					// The test runs on the upper-cased name, so abc.eyc and abc.EyC both qualify,
					// as would a name ending in eyc with no dot.
					if (files[i].toUpperCase().endsWith("EYC")) modComponents.addElement(files[i]);
				}
			}

			componentsList = new JList<String>(modComponents);
			componentsList.setValueIsAdjusting(true);
			componentsList.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_16));
			componentsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			componentsList.addListSelectionListener(this);

			JScrollPane listScrollPane = new JScrollPane(componentsList);
			listScrollPane.setPreferredSize(new Dimension(360,320));
			listScrollPane.setWheelScrollingEnabled(true);

		pnlComponents.add(listScrollPane,c);

			c.gridx = 0;
			c.gridy = 1;
			c.gridwidth = 1;

			txtFiltre = new JTextField();
				txtFiltre.setPreferredSize(new Dimension(320,23));
				txtFiltre.addKeyListener(new KeyListener() {
					@Override
					public void keyTyped(KeyEvent e) { }
					@Override
					public void keyPressed(KeyEvent e) { }
					@Override
					public void keyReleased(KeyEvent e) {

						txtFiltre.setText(txtFiltre.getText().toUpperCase());

						// Below three characters every component is listed, so typing AB still
						// shows all files while ABC shows only names starting with ABC.
						if(txtFiltre.getText().length() >= 3) {

							// If an entry was selected, clearing the selection fires valueChanged,
							// which sets m_sFileName to null.
							componentsList.clearSelection();
							modComponents.clear();
							//Fill la liste des composants
							final String[] files = new File(PATH_COMPONENTS + File.separator).list();

						 	if(files != null){
								for(int i=0 ; i < files.length ; i++){
									if(files[i].toUpperCase().startsWith(txtFiltre.getText()) && files[i].toUpperCase().endsWith("EYC")) modComponents.addElement(files[i]);
								}
							}

						}else {

							componentsList.clearSelection();
							modComponents.clear();
							//Fill la liste des composants
							final String[] files = new File(PATH_COMPONENTS + File.separator).list();

							if(files != null){
								for(int i=0 ; i < files.length ; i++){
									if(files[i].toUpperCase().endsWith("EYC")) modComponents.addElement(files[i]);
								}
							}

						}
				}});

		pnlComponents.add(txtFiltre,c);

			c.gridx = 1;
			c.gridy = 1;

			// Empties the filter field and refills the list with every component file.
			btnClearFilter = new JButton("x");
			btnClearFilter.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_8));
			btnClearFilter.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					componentsList.clearSelection();
					modComponents.clear();
					txtFiltre.setText("");
					//Fill la liste des composants
					final String[] files = new File(PATH_COMPONENTS + File.separator).list();

				 	if(files != null){
						for(int i=0 ; i < files.length ; i++){
							if(files[i].toUpperCase().endsWith("EYC")) modComponents.addElement(files[i]);
						}
					}
			}});

		pnlComponents.add(btnClearFilter,c);

		componentDisplay = new JPanel();
		componentDisplay.setPreferredSize(new Dimension(600,360));

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,pnlComponents,componentDisplay);

		getContentPane().add(splitPane,BorderLayout.CENTER);

		JPanel	buttonPane	= new JPanel();
		// The buttons are kept in fields because actionPerformed identifies the clicked one by
		// comparing the event source against them.
		buttonPane.add(ok		= CL_AWT.createButton120(this,CL_Translations.translateByID(56,CL_Application.m_sLang)));
		buttonPane.add(delete	= CL_AWT.createButton120(this,CL_Translations.translateByID(14,CL_Application.m_sLang)));
		buttonPane.add(cancel	= CL_AWT.createButton120(this,CL_Translations.translateByID(15,CL_Application.m_sLang)));

		getContentPane().add(buttonPane,BorderLayout.SOUTH);

		pack();

		setLocationRelativeTo(_theApp.getWindow());

		setResizable(false);
		// The dialog is built hidden, so the caller must show it; OK and Cancel only hide it
		// again, so it can be reused.
		setVisible(false);
	}

	JButton createButton(String label) {

		JButton button = new JButton(label);
		button.setPreferredSize(new Dimension(80,20));
		button.addActionListener(this);
		return button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == ok) {

			// Returns silently if the selected file is no longer on disk.
			if(! new File(PATH_COMPONENTS + File.separator + m_sFileName).exists()) return;

			if(CL_File.getExtension(new File(PATH_COMPONENTS + File.separator + m_sFileName)).toLowerCase().equals("eyc")) {

				//Objet element a charger du fichier
				try (InputStream  fin = new FileInputStream(new File(PATH_COMPONENTS + File.separator + m_sFileName));
					ObjectInputStream in = new ObjectInputStream(fin)) {

					// Reading the file again gives an element independent of the preview copy in
					// m_element.
					theApp.getModel().addElement((Element)in.readObject(), theApp.getModel().getBackgroundIMG());

					in.close();
						fin.close();

					// These steps run only after deserialization succeeds; any exception skips
					// them and leaves the dialog open with the error text.
					theApp.getWindow().undoRedoMenuEnabled();
					theApp.getWindow().setSketchEYDChanged(true);
					theApp.getView().repaint();

					setVisible(false);

				}catch(Exception e1) {
					CL_OptionPane.showMessageDialog(this,CL_AWT.createLabel(CL_Translations.translateByID(67,CL_Application.m_sLang) + " [" + e1.getMessage() + "]"),"EasyDraw",JOptionPane.ERROR_MESSAGE);
				}
			}else CL_OptionPane.showMessageDialog(theApp.getWindow(),CL_AWT.createLabel(CL_Translations.translateByID(68,CL_Application.m_sLang)),"EasyDraw",JOptionPane.ERROR_MESSAGE);

		} else if (e.getSource() == delete) {

			// With no selection nothing is deleted, but the list is still refreshed.
			if(m_sFileName == null || m_sFileName.equals("")) {
				// Do nothing
			}else {

				// Any answer other than Yes, including closing the confirmation box, returns
				// without refreshing the list.
				if(JOptionPane.YES_OPTION != CL_OptionPane.showConfirmDialog(this,CL_AWT.createLabel(CL_Translations.translateByID(223,CL_Application.m_sLang) + " : " + CL_Translations.translateByID(154,CL_Application.m_sLang) + " [" + m_sFileName + "]"),"EasyDraw",JOptionPane.YES_NO_OPTION)) return;

				if(new File(PATH_COMPONENTS + File.separator + m_sFileName).exists()) new File(PATH_COMPONENTS + File.separator + m_sFileName).delete();
			}

			refreshComponents();
		}
		else if (e.getSource() == cancel) {
			setVisible(false);
		}

	}

	@Override
	public void valueChanged(ListSelectionEvent e) {

		// Ignores the intermediate events fired while the selection is still changing.
		if(!e.getValueIsAdjusting()) {

			m_sFileName = componentsList.getSelectedValue();

			if(m_sFileName != null && !m_sFileName.equals("") && new File(PATH_COMPONENTS + File.separator + m_sFileName).exists()) {

				InputStream  fin = null;
				ObjectInputStream in = null;

				try {

					 //Objet element a charger du fichier
					fin = new FileInputStream(new File(PATH_COMPONENTS + File.separator + m_sFileName));
					in = new ObjectInputStream(fin);

					// A read failure, or a file that does not hold an Element, sets m_element to
					// null in the catch, so no element is drawn.
					m_element  = (Element)in.readObject();

					m_element.setHighlighted(false);

				}catch(Exception e1) { m_element = null; }finally {

									// Each stream is closed in its own try, so an error closing
									// one still lets the other be closed.
									try {
										if(in != null) 	in.close();
									}catch(Exception e1) {}
									try {
									 	if(fin != null) fin.close();
								 	}catch(Exception e2) {}
				}
			}

			// The preview is painted directly on the panel's Graphics, so it is redrawn only when
			// the selection changes.
			Graphics2D g2D = (Graphics2D)componentDisplay.getGraphics();

			g2D.setColor(new Color(232,232,232));
			// Fills 600x400, which covers the whole 600x360 panel before the new preview is drawn.
			g2D.fillRect(0, 0, 600, 400);

			g2D.setColor(Color.BLACK);
			g2D.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_16));

			if(m_sFileName != null) {
				g2D.drawString(m_sFileName, 10, 15);
				// Shows the file's last-modified time below the name; File.lastModified returns 0
				// for a missing file.
				g2D.drawString(CL_Dateformat.getddMMyyyyHHmmss().format(new File(PATH_COMPONENTS + File.separator + m_sFileName).lastModified()), 10, 30);
			}

			// The scale is applied after the two text lines, so they stay full size and only the
			// element shrinks: a shape 1000x800 units wide is drawn as 400x320.
			g2D.scale(0.4f, 0.4f);

			if(m_element != null) m_element.draw(g2D);

			// The Graphics came from getGraphics, so this method must dispose it.
			g2D.dispose();
		}

	}

	/**
	 * Reloads the list from disk using the current filter text; an empty filter matches every
	 * name, and unlike the key handler a filter of one or two characters is applied here too.
	 */
	public void refreshComponents() {

		componentsList.clearSelection();
		modComponents.clear();
		//Fill la liste des composants
		final String[] files = new File(PATH_COMPONENTS + File.separator).list();

	 	if(files != null){
			for(int i=0 ; i < files.length ; i++){
				if(files[i].toUpperCase().startsWith(txtFiltre.getText()) && files[i].toUpperCase().endsWith("EYC")) modComponents.addElement(files[i]);
			}
		}
	}

	/* Member declaration */
	private JList<String>		componentsList		= null;
	private JButton				ok					= null;
	private JButton				cancel				= null;
	private JButton				delete				= null;
	private JButton				btnClearFilter		= null;
	private JPanel				componentDisplay 	= null;
}
