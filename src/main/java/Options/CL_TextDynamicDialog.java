/*
 * Links a text element to a text file instead of typed text. The read-only field shows a file
 * path. Create writes a sample file and Browse checks the lines of an existing one. Save stores
 * the path and the chosen font on the element and adds it to the model. Only Create, or a Browse
 * whose file passes the line check, can fill the field. currentTextFile keeps the last chosen file
 * between clicks and is the starting selection of the next file chooser.
 */
package Options;

import Application.CL_Application;
import Application.Model.CL_Translations;
import Application.Sketcher.Element;
import Application.Sketcher.Sketcher;

import Constants.CL_Constants;

import Fonts.CL_FontElementTextDialog;

import Util.CL_AWT;
import Util.CL_File;
import Util.CL_Filter;
import Util.CL_OptionOpenPane;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialogue pour le texte dynamique.
 */
public class CL_TextDynamicDialog extends JDialog implements CL_Constants, ActionListener {
	private static final long serialVersionUID = -6972162174265326230L;
	
	private Sketcher theApp = null;

	private Element m_element = null;
	private JButton m_btnSave = null;
	private JButton m_btnCancel = null;
	private JButton m_btnFont = null;
	private JButton m_btnBrowse = null;
	private JButton m_btnCreate = null;
	private JTextField m_txtText = null;
	/**
	 * Last file picked through Create or Browse; it is null until the first pick, and Create then
	 * builds a default name.
	 */
	private File currentTextFile = null;
	
	private CL_FontElementTextDialog m_fontDlg = null;

	/**
	 * Constructeur avec attributs.
	 * @param _theApp application
	 * @param _element élément texte à éditer
	 */
	public CL_TextDynamicDialog(final Sketcher _theApp, final Element _element) {
		 super();
		 
		 this.setModal(true);
		 this.setFont(CL_AWT.getFont(CL_Constants.FONT_ARIAL_PLAIN_14));
		 	
		 this.setTitle("EasyDraw");
		 this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		 
		 this.theApp = _theApp;
		 this.m_element = _element;
		 
		 this.m_fontDlg = new CL_FontElementTextDialog(_theApp.getWindow());
		 // _element must be an Element.Text; its font reaches the font dialog only when its text
		 // is not empty.
		 if (!((Element.Text)_element).getText().equals(""))
			 this.m_fontDlg.setFont(((Element.Text)_element).getFont());
		 
		 final JPanel pnlDatas = new JPanel();
		 pnlDatas.setLayout(new GridBagLayout());
   		 final GridBagConstraints c = new GridBagConstraints();

		 c.fill = GridBagConstraints.NONE;
		 c.ipadx = 10;
		 c.ipady = 10;
		 
		 c.gridx = 0;
		 c.gridy = 0;
		 pnlDatas.add(CL_AWT.createLabelB(CL_Translations.translateByID(78, CL_Application.m_sLang)), c);
		 
		 c.gridx = 0;
		 c.gridy = 1;
		 // If getFile() returns null, this line throws NullPointerException.
		 this.m_txtText = CL_AWT.createTextField500(((Element.Text)_element).getFile().getPath());
		 pnlDatas.add(this.m_txtText, c);
		 // Disabled so no path can be typed in; only Create and Browse change it.
		 this.m_txtText.setEnabled(false);
		 
		 c.gridx = 1;
		 c.gridy = 1;
		 this.m_btnFont = CL_AWT.createButton30(this, new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/text.png")));
		 pnlDatas.add(this.m_btnFont, c);
		 
		 this.getContentPane().add(pnlDatas, BorderLayout.CENTER);
		 
		 final JPanel pnlButtons = new JPanel();

		 this.m_btnCreate = CL_AWT.createButton120(this, CL_Translations.translateByID(129, CL_Application.m_sLang));
		 pnlButtons.add(this.m_btnCreate);

		 this.m_btnBrowse = CL_AWT.createButton120(this, CL_Translations.translateByID(31, CL_Application.m_sLang));
		 pnlButtons.add(this.m_btnBrowse);
		 
		 this.m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(52, CL_Application.m_sLang));
		 pnlButtons.add(this.m_btnSave);
		 
		 this.m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(15, CL_Application.m_sLang));
		 pnlButtons.add(this.m_btnCancel);

		 this.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		 
		 this.pack();
		 this.setResizable(false);
		 this.setLocationRelativeTo(this.theApp.getWindow());  
		 this.setVisible(false);
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (e.getSource() == this.m_btnSave) {
			this.m_txtText.setBackground(Color.WHITE);
			// Save needs a non-empty path that names an existing regular file; any failed test
			// turns the field red and keeps the window open.
			if (!this.m_txtText.getText().equals("")) { // si champ PAS vide
				if (new File(this.m_txtText.getText()).isFile()) { // si C'EST un fichier
					if (new File(this.m_txtText.getText()).exists()) { // si ce fichier existe
						((Element.Text)this.m_element).setFile(new File(this.m_txtText.getText()));
						((Element.Text)this.m_element).setFont(this.m_fontDlg.getFont());
						// Only now does the element, with its file and font, go into the model;
						// the menus, the changed flag and the view are refreshed afterwards.
						this.theApp.getModel().addElement(this.m_element, this.theApp.getModel().getBackgroundIMG());
						
						this.theApp.getWindow().undoRedoMenuEnabled();
						this.theApp.getWindow().setSketchEYDChanged(true);
						this.theApp.getView().repaint();
						this.setVisible(false);
					}
					else
						 this.m_txtText.setBackground(Color.RED);
				}
				else
					 this.m_txtText.setBackground(Color.RED);
			}
			else
				 this.m_txtText.setBackground(Color.RED);
		}
		else
			if (e.getSource() == this.m_btnCreate) {
				File file = null;
				ArrayList<CL_Filter> alFilters = new ArrayList<CL_Filter>();
				alFilters.add(new CL_Filter("txt", "TXT - Text"));    
				alFilters.add(new CL_Filter("eyt", "EYT - EasyDraw Dynamic Text"));

				// Si currentTextFile = null alors on donne un nom par défaut
				if (this.currentTextFile == null)
					this.currentTextFile = new File(new JFileChooser().getCurrentDirectory() + "/" +  "TRANSLATIONS_0000_" + this.theApp.getWindow().getEYTLang() + ".EYT");

				// The last chosen file is passed in as the starting selection; a null result means
				// the user cancelled, and nothing happens.
				file = CL_OptionOpenPane.showOpenDialogFileWithFilters(this.theApp.getWindow(), new JFileChooser(), alFilters, CL_Translations.translateByID(175, CL_Application.m_sLang), CL_Translations.translateByID(129, CL_Application.m_sLang), currentTextFile);
				if (file != null) {
					 currentTextFile = file;	
					 // Sans extension, on ajoute .txt
					 if (CL_File.getExtension(currentTextFile) == null)
						 currentTextFile = new File(currentTextFile.getPath() + ".txt");
					 // Permis que si le fichier se termine par .eyt ou .txt
					 if (CL_File.getExtension(currentTextFile).toLowerCase().equals("eyt") || CL_File.getExtension(currentTextFile).toLowerCase().equals("txt")) {
						// Any answer but Yes (No, or the window closed) cancels before the
						// existing file is overwritten.
						if (currentTextFile.exists())
							if (JOptionPane.YES_OPTION != CL_OptionPane.showConfirmDialog(this.theApp.getWindow(), CL_AWT.createLabel(file.getName() + " " + CL_Translations.translateByID(63, CL_Application.m_sLang)), "EasyDraw", JOptionPane.YES_NO_OPTION))
								return;
						OutputStreamWriter osw = null;
						FileOutputStream fos = null;
						try {
							// createNewFile only makes the file when it is absent; the
							// FileOutputStream below empties an existing file in any case.
							currentTextFile.createNewFile();
							
							fos = new FileOutputStream(currentTextFile);
							osw = new OutputStreamWriter(fos, "UTF-8");
							
							// Writes 101 sample lines, for i from 0 to 100, with the same padded
							// number as start and end: i = 7 gives 000007-000007  TEXT7. This is
							// the layout Browse accepts, since equal start and end values pass.
							for (int i = 0; i <= 100; i ++)
								 osw.write(addZero(i) + "-" + addZero(i) + "  TEXT" + i + '\n');
						}
						catch (IOException ex) {
							// A write error is shown in a message box, and the streams are still
							// closed in the finally block.
							JOptionPane.showMessageDialog(this.theApp.getWindow(), ex.getMessage(), "EasyDraw", JOptionPane.ERROR_MESSAGE);
						}// (IOException ex)
						finally {
							// The writer is closed before the stream it wraps, and errors on
							// closing are ignored.
							if (osw != null)
								try {
									osw.close();
								}
								catch (Exception ex) {
								}
							osw = null;
							
							if (fos != null)
								try {
									fos.close();
								}
								catch (Exception ex) {
								}
							fos = null;
						}// finally
						// This follows the finally block, so the field gets the path even if the
						// write failed.
						this.m_txtText.setText(currentTextFile.getPath());
						
						// Opens the new file in the system's default application for editing, when
						// the desktop supports opening; a failure is only printed.
						if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) { // Ouvre le fichier créé
							try {
								Desktop.getDesktop().open(currentTextFile);
							}
							catch (IOException e1) {
								e1.printStackTrace();
							}//catch (IOException e1)
						}//if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
					 }//if (CL_File.getExtension(currentTextFile).toLowerCase().equals("eyt") || CL_File.getExtension(currentTextFile).toLowerCase().equals("txt"))
					 else
						 CL_OptionPane.showMessageDialog(this.theApp.getWindow(), CL_AWT.createLabel(CL_Translations.translateByID(67, CL_Application.m_sLang) + " [" + currentTextFile.getName() + "]"), "EasyDraw", JOptionPane.ERROR_MESSAGE);
				}// if (file != null)
			}//if (e.getSource() == m_btnCreate)
			else
				if (e.getSource() == this.m_btnBrowse) {
					File file = null;
					ArrayList<CL_Filter> alFilters = new ArrayList<CL_Filter>();
					alFilters.add(new CL_Filter("txt", "TXT - Text"));    
					alFilters.add(new CL_Filter("eyt", "EYT - EasyDraw Dynamic Text"));

					// Same extension filters as Create; the chosen file becomes the starting
					// selection of the next chooser even if it fails the checks below.
					file = CL_OptionOpenPane.showOpenDialogFileWithFilters(this.theApp.getWindow(), new JFileChooser(), alFilters, CL_Translations.translateByID(133, CL_Application.m_sLang), CL_Translations.translateByID(2, CL_Application.m_sLang), currentTextFile);
					if (file != null) {
						 currentTextFile = file;	
						// Permis que si le fichier se termine par .eyt ou .txt
						 if (CL_File.getExtension(currentTextFile) != null && (CL_File.getExtension(currentTextFile).toLowerCase().equals("eyt") || CL_File.getExtension(currentTextFile).toLowerCase().equals("txt"))) {
								BufferedReader in = null;
								String sLine = null;
								// Counts every line read, blank ones included, so that error
								// messages can name the line.
								int iCount = 0;
								try {
									 in = new BufferedReader(new FileReader(file));
									 
									 boolean bStop = false;
									 // The next line is read before bStop is tested, so after an
									 // error one more line is read and then the loop ends.
									 while (((sLine = in.readLine()) != null) && (!bStop)) {
										 iCount ++;
										 if (!sLine.equals("")) {
											 // A line needs a '-' and a double space. For
											 // 000010-000020  Hello, the start is the text before
											 // the first '-' (10) and the end is the text between
											 // that '-' and the first double space (20).
											 if ((sLine.indexOf("-") >= 0) && (sLine.indexOf("  ") >= 0)) {
												 // Values
												 String sStartValue = null;
												 int iStartValue = 0;
												 try {
													 sStartValue = sLine.substring(0, sLine.indexOf("-"));
													 iStartValue = Integer.parseInt(sStartValue);
												 }
												 catch (Exception e3) {
													 // A start value that does not parse shows its line
													 // number, as in 3: v1 ?, and stops the scan;
													 // iStartValue then stays 0 for the comparison below.
													 CL_OptionPane.showMessageDialog(this.theApp.getWindow(), CL_AWT.createLabel(iCount + ": v1 ?"), "EasyDraw", JOptionPane.ERROR_MESSAGE);
													 bStop = true;
												 }//catch (Exception e3)
												 
												 // Values
												 String sEndValue = null;
												 int iEndValue = 0;
												 try {
													 sEndValue = sLine.substring(sLine.indexOf("-") + 1, sLine.indexOf("  "));
													 iEndValue = Integer.parseInt(sEndValue);
												 }
												 catch (Exception e4) {
													 CL_OptionPane.showMessageDialog(this.theApp.getWindow(), CL_AWT.createLabel(iCount + ": v2 ?"), "EasyDraw", JOptionPane.ERROR_MESSAGE);
													 bStop = true;
												 }//catch (Exception e4)
												 
												 // A start above the end, such as 20-10, is rejected;
												 // equal values pass.
												 if (iStartValue > iEndValue) {
													 CL_OptionPane.showMessageDialog(this.theApp.getWindow(), CL_AWT.createLabel(iCount + ": v1 > v2"), "EasyDraw", JOptionPane.ERROR_MESSAGE);
													 bStop = true;
												 }//if (iStartValue > iEndValue)
											 }//if ((sLine.indexOf("-") >= 0) && (sLine.indexOf("  ") >= 0))
											 else {
												 // A line without both separators is rejected, and
												 // the message shows the expected layout.
												 CL_OptionPane.showMessageDialog(this.theApp.getWindow(), CL_AWT.createLabel(iCount + ": [v1][-][v2][ ][ ][CCCCCCCCCCCCCCCC....]"), "EasyDraw", JOptionPane.ERROR_MESSAGE);
												 bStop = true;
											 }
										 }//if (!sLine.equals(""))
									 }//while ((sLine = in.readLine()) != null)
									 
									 // The path is filled in only when no line was rejected, so a
									 // file that failed the check cannot be saved.
									 if (!bStop)
										 this.m_txtText.setText(file.getPath());
								}//try
								catch (FileNotFoundException e1) {
									// Reading errors are shown with the number of the line
									// reached, and the field keeps its old path.
									CL_OptionPane.showMessageDialog(this.theApp.getWindow(), CL_AWT.createLabel(iCount + ":" + e1.getMessage()), "EasyDraw", JOptionPane.ERROR_MESSAGE);
								}//catch (FileNotFoundException e1)
								catch (IOException e2) {
									CL_OptionPane.showMessageDialog(this.theApp.getWindow(), CL_AWT.createLabel(iCount + ":" + e2.getMessage()), "EasyDraw", JOptionPane.ERROR_MESSAGE);
								}//catch (IOException e2)	
								finally {
									// The reader is closed whether the scan succeeded or not.
									try {
										if (in != null)
											in.close();
									}
									catch (IOException e3) {
										CL_OptionPane.showMessageDialog(this.theApp.getWindow(), CL_AWT.createLabel(e3.getMessage()), "EasyDraw", JOptionPane.ERROR_MESSAGE);
									}
								}//finally
						 }//if (CL_File.getExtension(currentTextFile).toLowerCase().equals("eyt") || CL_File.getExtension(currentTextFile).toLowerCase().equals("txt"))
						 else
							 CL_OptionPane.showMessageDialog(this.theApp.getWindow(), CL_AWT.createLabel(CL_Translations.translateByID(67, CL_Application.m_sLang) + " [" + currentTextFile.getName() + "]"), "EasyDraw", JOptionPane.ERROR_MESSAGE);
					}//if (file != null)
				}//if (e.getSource() == m_btnBrowse)
				else
					if (e.getSource() == this.m_btnCancel)
						this.setVisible(false);
					else
						if (e.getSource() == this.m_btnFont)
							this.m_fontDlg.setVisible(true);
	}

	/**
	 * Ajoute des zéros en fonction du nombre.
	 * @param _i nombre
	 * @return le nombre complété par des zéros sur six chiffres
	 */
	private String addZero(final int _i) {
		// Pads to six digits, choosing the number of zeros from the magnitude: 7 gives 000007, 42
		// gives 000042 and 100 gives 000100. Values of 100000 and above get no zeros.
		if (_i < 10)
			return "00000" + _i;
		else
			if (_i < 100)
				return "0000" + _i;
			else
				if (_i < 1000)
					return "000" + _i;
				else
					if (_i < 10000)
						return "00" + _i;
					else
						if (_i < 100000)
							return "0" + _i;
						else
							return "" + _i;
	}// private String addZero(final int _i)

}
