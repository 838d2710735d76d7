/*
 * Builds the sketcher's status bar and turns its clicks into calls on the application window,
 * model and view. The bar holds a colour pane, an element-type pane, image buttons, a filename
 * combo, two count fields and X/Y labels. actionPerformed dispatches each button by its source
 * object. The new-image, undo and redo branches also create or copy files in the current
 * directory. The combo is changed only through the methods that raise m_isUpdating, so list
 * updates from code do not load an image. setButtonsEnabled() recomputes which controls are usable
 * from the selection and item count, then refreshes tooltips and the undo/redo state.
 */
package Application.Sketcher;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Licence.CL_RegistryUser;

import Util.CL_AWT;
import Util.CL_AWT2;
import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;
import Util.CL_Temp;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 * One listener serves every button, and the unqualified constants (icons, fonts, element types,
 * DEFAULT_ELEMENT_COLOR) come from the implemented CL_Constants.
 */
class CL_StatusBar extends JPanel implements ActionListener, CL_Constants
{

	private static final long serialVersionUID = 3631685584496118678L;


	/**
	 * Set once by the constructor; every branch reaches the window, view and model through it.
	 */
	private Sketcher theApp = null;

	private JButton     m_btnNewPrev               = null;
	private JButton     m_btnNewNext               = null;
	private JButton     m_btnRefresh               = null;
	private JButton     m_btnNextWithApply         = null;
	private JButton     m_btnNextEndWithApply      = null;
	private JTextField  m_txtNextWithApply         = null;
    private JComboBox<String>  m_cboFilenames             = null;
	private JButton     m_btnPreviousWithoutApply  = null;
	private JButton     m_btnNextWithoutApply      = null;
	private JButton     m_btnStartWithoutApply     = null;
	private JButton     m_btnEndWithoutApply       = null;
	private JButton     m_btnDelete                = null;
	private JButton     m_btnDeleteUntilEnd        = null;
	private JButton     m_btnBrowse                = null;
	private JButton     m_btnUndo                  = null;
	private JButton     m_btnRedo                  = null;
	private JButton     m_btnCopyWithApply         = null;
	private JTextField  m_txtCopyWithApply         = null;
	private JButton     m_btnRefreshFilenames      = null;

	/**
	 * While true, the combo's own listener ignores selection events, so filling or reselecting the
	 * list from code does not call setCurrentImage.
	 */
	private boolean    m_isUpdating               = false;

	/**
	 * Updated only by setCoords; they start as "X = 0.0" and "Y = 0.0", the same double format
	 * setCoords produces.
	 */
	private JLabel     m_lblX                     = null;
	private JLabel     m_lblY                     = null;


	/**
	 * colorPane and typePane are instance fields, so they are created before this body runs even
	 * though they are declared further down; the setColorPane and setTypePane calls below
	 * therefore act on existing panes.
	 */
	public CL_StatusBar(Sketcher _theApp)
	{
		theApp = _theApp;

		// Custom index 0 picks the icon by matching one of the six standard colours.
		setColorPane(DEFAULT_ELEMENT_COLOR,0);
		setTypePane(LINE);

		JPanel pnlDatas     = new JPanel();
		pnlDatas.setLayout(new GridBagLayout());
		// The controls sit on two rows (gridy 0 and 1) in ascending columns. Single-space labels
		// separate the groups, and unused column numbers hold no component, so they add no width.
		GridBagConstraints c = new GridBagConstraints();
		c.fill               = GridBagConstraints.NONE;
		c.ipadx              = 10;
		c.ipady              = 10;

		c.gridx              =  0;
		c.gridy              =  0;
		pnlDatas.add(colorPane,c);
		c.gridx              =  0;
		c.gridy              =  1;
		pnlDatas.add(typePane, c);

		c.gridx              =  1;
		c.gridy              =  0;
		pnlDatas.add(new JLabel(" "),c);

		c.gridx              =  2;
		c.gridy              =  0;
		// Each button receives this panel, whose actionPerformed tells the buttons apart by
		// comparing the event source.
		pnlDatas.add(m_btnNewPrev=CL_AWT.createButton30(this,new ImageIcon(CL_Path.getDefault()+"Images/newprev.png")),c);
		c.gridx              =  2;
		c.gridy              =  1;
		pnlDatas.add(m_btnNewNext=CL_AWT.createButton30(this,new ImageIcon(CL_Path.getDefault()+"Images/newnext.png")),c);

		c.gridx              =  3;
		c.gridy              =  0;
		pnlDatas.add(new JLabel(" "),c);

		c.gridx              = 4;
		c.gridy              = 0;
		// The combo is filled and selected through addFilename, removeFilename, clearFilenames and
		// setFilename.
		pnlDatas.add(m_cboFilenames = CL_AWT.createCombo290(),c);
		m_cboFilenames.addActionListener(new ActionListener()
		{
		    @Override
		    public void actionPerformed(ActionEvent e)
		    {
		    	// A user pick loads the image at the chosen index, but only when no update from
		    	// code is in progress.
		    	if (!m_isUpdating)
	    		{
		    		theApp.getWindow().setCurrentImage(m_cboFilenames.getSelectedIndex());
	    		}
		    }
		});

		c.gridx              =  5;
		c.gridy              =  0;
		pnlDatas.add(m_btnDelete=CL_AWT.createButton30(this,new ImageIcon(CL_Path.getDefault()+"Images/delete.png")),c);
		c.gridx              =  5;
		c.gridy              =  1;
		pnlDatas.add(m_btnUndo=CL_AWT.createButton30(this,new ImageIcon(CL_Path.getDefault()+"Images/undo.png")),c);

		c.gridx              =  6;
		c.gridy              =  0;
		pnlDatas.add(m_btnDeleteUntilEnd=CL_AWT.createButton30(this,new ImageIcon(CL_Path.getDefault()+"Images/deleteuntilend.png")),c);
		c.gridx              =  6;
		c.gridy              =  1;
		pnlDatas.add(m_btnRedo=CL_AWT.createButton30(this,new ImageIcon(CL_Path.getDefault()+"Images/redo.png")),c);

		c.gridx              =  7;
		c.gridy              =  0;
		pnlDatas.add(m_btnBrowse=CL_AWT.createButton30(this,new ImageIcon(CL_Path.getDefault()+"Images/browse.png")),c);
		c.gridx              =  7;
		c.gridy              =  1;
		// Uses the same reload icon as m_btnRefresh; only its position and tooltip (text 220
		// against 219) tell the two apart.
		pnlDatas.add(m_btnRefreshFilenames=CL_AWT.createButton30(this,new ImageIcon(CL_Path.getDefault()+"Images/reload.png")),c);

		c.gridx              = 11;
		c.gridy              = 0;
		pnlDatas.add(new JLabel(" "),c);

		c.gridx              = 13;
		c.gridy              = 0;
		pnlDatas.add(m_btnNextWithApply=CL_AWT.createButton30(this,new ImageIcon(CL_Path.getDefault()+"Images/batch.png")),c);
		c.gridx              = 13;
		c.gridy              = 1;
		pnlDatas.add(m_btnCopyWithApply=CL_AWT.createButton30(this,SAVEX25),c);
		c.gridx              = 14;
		c.gridy              = 0;
		// The batch count starts at "0" and the copy count at "1". isNumeric is called with
		// minimum -1 for the first and 0 for the second, so 0 is a valid batch count but the copy
		// count must be at least 1.
		pnlDatas.add(m_txtNextWithApply=CL_AWT2.createTextField(FONT_ARIAL_BOLD_16,Color.BLACK,25,25,"0"),c);
		c.gridx              = 14;
		c.gridy              = 1;
		pnlDatas.add(m_txtCopyWithApply=CL_AWT2.createTextField(FONT_ARIAL_BOLD_16,Color.BLACK,25,25,"1"),c);
		c.gridx              = 15;
		c.gridy              = 0;
		pnlDatas.add(m_btnNextEndWithApply=CL_AWT.createButton30(this,new ImageIcon(CL_Path.getDefault()+"Images/nextbatchend.png")),c);

		c.gridx              = 16;
		c.gridy              = 0;
		pnlDatas.add(new JLabel(" "),c);

		c.gridx              = 17;
		c.gridy              = 0;
		pnlDatas.add(m_btnStartWithoutApply=CL_AWT.createButton30(this,new ImageIcon(CL_Path.getDefault()+"Images/left.png")),c);
		c.gridx              = 18;
		c.gridy              = 0;
		pnlDatas.add(m_btnPreviousWithoutApply=CL_AWT.createButton30(this,new ImageIcon(CL_Path.getDefault()+"Images/larrow.png")),c);
		c.gridx              = 19;
		c.gridy              = 0;
		pnlDatas.add(m_btnNextWithoutApply=CL_AWT.createButton30(this,new ImageIcon(CL_Path.getDefault()+"Images/rarrow.png")),c);
		c.gridx              = 20;
		c.gridy              = 0;
		pnlDatas.add(m_btnEndWithoutApply=CL_AWT.createButton30(this,new ImageIcon(CL_Path.getDefault()+"Images/right.png")),c);

		c.gridx              = 21;
		c.gridy              = 0;
		pnlDatas.add(new JLabel(" "),c);

		c.gridx              = 22;
		c.gridy              = 0;
		pnlDatas.add(m_btnRefresh=CL_AWT.createButton30(this,new ImageIcon(CL_Path.getDefault()+"Images/reload.png")),c);

		c.gridx              = 23;
		c.gridy              = 0;
		pnlDatas.add(new JLabel(" "),c);

		c.gridx              = 24;
		c.gridy              = 0;
		pnlDatas.add(m_lblX  = CL_AWT2.createLabel(FONT_ARIAL_BOLD_14,Color.MAGENTA,50,25,"X = 0.0"),c);
		c.gridx              = 24;
		c.gridy              = 1;
		pnlDatas.add(m_lblY  = CL_AWT2.createLabel(FONT_ARIAL_BOLD_14,Color.MAGENTA,50,25,"Y = 0.0"),c);

		add(pnlDatas);
	}

	/**
	 * Both panes start with an empty text and a default icon; the constructor then replaces those
	 * icons.
	 */
	private StatusPane colorPane    = new StatusPane("",BLUE25);
	private StatusPane typePane     = new StatusPane("",LINE25);

	/**
	 * A centred label with a lowered bevel and a 25x25 preferred size, matching the 25-pixel icons
	 * it shows.
	 */
	class StatusPane extends JLabel
	{
		private static final long serialVersionUID = 1673231153443903503L;
		public StatusPane(String text)
		{
			super(text, JLabel.CENTER);
			// paneFont is a field initializer, so it is already set when setupPane runs from
			// either constructor.
			setupPane();
		}
		public StatusPane(String text, Icon icon)
		{
			super(text, icon, JLabel.CENTER);
			setupPane();
		}

		private void setupPane()
		{
			setBackground(Color.LIGHT_GRAY);
			setForeground(Color.BLACK);
			setFont(paneFont);
			setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED),BorderFactory.createEmptyBorder(0, 0, 0, 0)));
			setPreferredSize(new Dimension(25,25));
		}
		private Font paneFont = new Font("Serif", Font.PLAIN, 10);
	}

	/**
	 * Each branch handles one control and then ends; no branch falls through to another.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource()==m_btnNewPrev)
		{
			// Creates a blank image placed before the selection, named from its neighbours. With
			// no selection (-1) it writes the fixed name XXXXXX0000.jpg from blank.jpg.
			int indice = m_cboFilenames.getSelectedIndex();
			if (indice == -1)
			{
				File f2 = new File(theApp.getWindow().getCurrentDirectory().getPath()+File.separator+"XXXXXX0000.jpg");
				CL_File.copy(new File(CL_Path.getDefault()+"Images/blank.jpg"),f2);
				try { theApp.getWindow().redimImage(f2,theApp.getView().getWidth(),theApp.getView().getHeight()); } catch (Exception e1) {}
				theApp.getWindow().refreshFiles(f2.getPath());
				setButtonsEnabled();
			}
			else if (indice == 0)
			{
				// At the first item, "0000_" is put before its name; for example, a.png gives
				// 0000_a.png.
				File f1 = new File(theApp.getWindow().getCurrentDirectory().getPath()+File.separator+m_cboFilenames.getItemAt(indice));
				String sExtension = CL_File.getExtension(f1);
				File f2 = new File(theApp.getWindow().getCurrentDirectory().getPath()+File.separator+"0000_"+m_cboFilenames.getItemAt(indice));
				// The blank template is chosen by the selected file's extension, so
				// Images/blank.<ext> must exist for each extension in use.
				CL_File.copy(new File(CL_Path.getDefault()+"Images/blank."+sExtension),f2);
				// The blank copy is resized to the view's current size; any failure is ignored, so
				// the file keeps the template's size.
				try { theApp.getWindow().redimImage(f2,theApp.getView().getWidth(),theApp.getView().getHeight()); } catch (Exception e1) {}
				// The new file's path is passed to refreshFiles, and the button states are then
				// recomputed for the changed list.
				theApp.getWindow().refreshFiles(f2.getPath());
				setButtonsEnabled();
			}
			else if (indice > 0)
			{
				File f1 = new File(theApp.getWindow().getCurrentDirectory().getPath()+File.separator+m_cboFilenames.getItemAt(indice));
				String sExtension = CL_File.getExtension(f1);
				// Joins the base names of the previous and selected items; for example, a.png then
				// b.png with b selected gives a_b.png. Each name is cut at its last dot, so names
				// are expected to carry an extension.
				File f2 = new File(theApp.getWindow().getCurrentDirectory().getPath()+File.separator+m_cboFilenames.getItemAt(indice-1).substring(0,m_cboFilenames.getItemAt(indice-1).lastIndexOf(".")) + "_"+m_cboFilenames.getItemAt(indice).substring(0,m_cboFilenames.getItemAt(indice).lastIndexOf(".")) +"."+sExtension);
				CL_File.copy(new File(CL_Path.getDefault()+"Images/blank."+sExtension),f2);
				try { theApp.getWindow().redimImage(f2,theApp.getView().getWidth(),theApp.getView().getHeight()); } catch (Exception e1) {}
				theApp.getWindow().refreshFiles(f2.getPath());
				setButtonsEnabled();
			}
		}
		else if (e.getSource()==m_btnNewNext)
		{
			// Same as the previous branch, but the new image goes after the selection.
			int indice = m_cboFilenames.getSelectedIndex();
			if (indice == -1)
			{
				File f2 = new File(theApp.getWindow().getCurrentDirectory().getPath()+File.separator+"XXXXXX0000.jpg");
				CL_File.copy(new File(CL_Path.getDefault()+"Images/blank.jpg"),f2);
				try { theApp.getWindow().redimImage(f2,theApp.getView().getWidth(),theApp.getView().getHeight()); } catch (Exception e1) {}
				theApp.getWindow().refreshFiles(f2.getPath());
				setButtonsEnabled();
			}
			else if (indice == m_cboFilenames.getItemCount()-1)
			{
				File f1 = new File(theApp.getWindow().getCurrentDirectory().getPath()+File.separator+m_cboFilenames.getItemAt(indice));
				String sExtension = CL_File.getExtension(f1);
				// At the last item, "_0000" is added to the base name; for example, b.png gives
				// b_0000.png.
				File f2 = new File(theApp.getWindow().getCurrentDirectory().getPath()+File.separator+m_cboFilenames.getItemAt(indice).substring(0,m_cboFilenames.getItemAt(indice).lastIndexOf(".")) +"_0000."+sExtension);
				CL_File.copy(new File(CL_Path.getDefault()+"Images/blank."+sExtension),f2);
				try { theApp.getWindow().redimImage(f2,theApp.getView().getWidth(),theApp.getView().getHeight()); } catch (Exception e1) {}
				theApp.getWindow().refreshFiles(f2.getPath());
				setButtonsEnabled();
			}
			else if (indice >= 0)
			{
				File f1 = new File(theApp.getWindow().getCurrentDirectory().getPath()+File.separator+m_cboFilenames.getItemAt(indice));
				String sExtension = CL_File.getExtension(f1);
				// Joins the selected and next base names; for example, a.png selected before b.png
				// gives a_b.png.
				File f2 = new File(theApp.getWindow().getCurrentDirectory().getPath()+File.separator+m_cboFilenames.getItemAt(indice).substring(0,m_cboFilenames.getItemAt(indice).lastIndexOf(".")) + "_"+m_cboFilenames.getItemAt(indice+1).substring(0,m_cboFilenames.getItemAt(indice+1).lastIndexOf(".")) +"."+sExtension);
				CL_File.copy(new File(CL_Path.getDefault()+"Images/blank."+sExtension),f2);
				try { theApp.getWindow().redimImage(f2,theApp.getView().getWidth(),theApp.getView().getHeight()); } catch (Exception e1) {}
				theApp.getWindow().refreshFiles(f2.getPath());
				setButtonsEnabled();
			}
		}
		else if (e.getSource()==m_btnRefresh)
		{
			theApp.getWindow().refresh();
		}
		else if (e.getSource()==m_btnRefreshFilenames)
		{
			// The selected name is passed on so refreshFiles can use it; with an empty list, null
			// is passed instead.
			String sFilename = null;
			if (m_cboFilenames.getItemCount() > 0) sFilename = m_cboFilenames.getSelectedItem().toString();
			theApp.getWindow().refreshFiles(sFilename);
			setButtonsEnabled();
		}
		else if (e.getSource()==m_btnBrowse)
		{
			// Opens the current directory with the system's desktop handler; on platforms without
			// OPEN support the click does nothing.
			if(Desktop.getDesktop().isSupported( Desktop.Action.OPEN ))
			{
				try
				{
		    		Desktop.getDesktop().open(theApp.getWindow().getCurrentDirectory());
				}
		    	catch (IOException e1) {e1.printStackTrace();}
			}
		}
		else if (e.getSource()==m_btnNextWithApply)
		{
			// Checks run in order: licence (message 96), then background image (error 131); both
			// stop here.
			if (!CL_RegistryUser.isLicenceOK)
			{
                CL_OptionPane.showMessageDialog(theApp.getWindow(),CL_AWT.createLabel(CL_Translations.translateByID(96,CL_Application.m_sLang)),"EasyDraw",JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			if (theApp.getModel().getBackgroundIMG() == null)
			{
                CL_OptionPane.showMessageDialog(theApp.getWindow(),CL_AWT.createLabel(CL_Translations.translateByID(131,CL_Application.m_sLang)),"EasyDraw",JOptionPane.ERROR_MESSAGE);
				return;
			}
			// With no elements, message 81 is shown but the run still continues after it.
			if (theApp.getModel().getElementsSize() == 0)
			{
                CL_OptionPane.showMessageDialog(theApp.getWindow(),CL_AWT.createLabel(CL_Translations.translateByID(81,CL_Application.m_sLang)),"EasyDraw",JOptionPane.INFORMATION_MESSAGE);
			}
			// The count must parse to 0 or more; bad text turns the field red and stops.
			if (!isNumeric(m_txtNextWithApply,-1)) return;
			theApp.getWindow().nextWithApply(Integer.parseInt(m_txtNextWithApply.getText()));
		}
		else if (e.getSource()==m_btnCopyWithApply)
		{
			// Runs the same licence and background checks as the batch button, but does not check
			// the element count.
			if (!CL_RegistryUser.isLicenceOK)
			{
                CL_OptionPane.showMessageDialog(theApp.getWindow(),CL_AWT.createLabel(CL_Translations.translateByID(96,CL_Application.m_sLang)),"EasyDraw",JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			if (theApp.getModel().getBackgroundIMG() == null)
			{
                CL_OptionPane.showMessageDialog(theApp.getWindow(),CL_AWT.createLabel(CL_Translations.translateByID(131,CL_Application.m_sLang)),"EasyDraw",JOptionPane.ERROR_MESSAGE);
				return;
			}
			// The copy count must parse to at least 1; "0" is refused without turning the field
			// red.
			if (!isNumeric(m_txtCopyWithApply,0)) return;
			theApp.getWindow().copy(Integer.parseInt(m_txtCopyWithApply.getText()));
		}
		else if (e.getSource()==m_btnNextEndWithApply)
		{
			if (!CL_RegistryUser.isLicenceOK)
			{
                CL_OptionPane.showMessageDialog(theApp.getWindow(),CL_AWT.createLabel(CL_Translations.translateByID(96,CL_Application.m_sLang)),"EasyDraw",JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// Only a YES answer runs the licence-gated run to the end; NO or closing the dialog
			// (-1) cancels it.
			if (JOptionPane.YES_OPTION!=CL_OptionPane.showConfirmDialog(theApp.getWindow(),CL_AWT.createLabel(CL_Translations.translateByID(135,CL_Application.m_sLang)+" : "+CL_Translations.translateByID(154,CL_Application.m_sLang)),"EasyDraw",JOptionPane.YES_NO_OPTION)) return;
			// After confirmation, a missing background image or an empty element list both stop
			// with an error message.
			if (theApp.getModel().getBackgroundIMG() == null)
			{
                CL_OptionPane.showMessageDialog(theApp.getWindow(),CL_AWT.createLabel(CL_Translations.translateByID(131,CL_Application.m_sLang)),"EasyDraw",JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (theApp.getModel().getElementsSize() == 0)
			{
                CL_OptionPane.showMessageDialog(theApp.getWindow(),CL_AWT.createLabel(CL_Translations.translateByID(81,CL_Application.m_sLang)),"EasyDraw",JOptionPane.ERROR_MESSAGE);
				return;
			}
			theApp.getWindow().nextEndWithApply();
		}
		else if (e.getSource()==m_btnNextWithoutApply)
		{
			// If elements are displayed and checkForSaveIMG returns true, the move is cancelled.
			// Because && short-circuits, checkForSaveIMG is called only when elements are
			// displayed. The same guard precedes each move below.
			if ((theApp.getWindow().getDisplayingElements() && theApp.getWindow().checkForSaveIMG())) return;
			if (m_cboFilenames.getSelectedIndex()+1 <= m_cboFilenames.getItemCount())
			{
				theApp.getWindow().setCurrentImage(m_cboFilenames.getSelectedIndex()+1);
			}
		}
		else if (e.getSource()==m_btnPreviousWithoutApply)
		{
			if ((theApp.getWindow().getDisplayingElements() && theApp.getWindow().checkForSaveIMG())) return;
			// At the first item, selected-1 is -1, so nothing happens.
			if (m_cboFilenames.getSelectedIndex()-1 >= 0)
			{
				theApp.getWindow().setCurrentImage(m_cboFilenames.getSelectedIndex()-1);
			}
		}
		else if (e.getSource()==m_btnStartWithoutApply)
		{
			if ((theApp.getWindow().getDisplayingElements() && theApp.getWindow().checkForSaveIMG())) return;
			theApp.getWindow().setCurrentImage(0);
		}
		else if (e.getSource()==m_btnEndWithoutApply)
		{
			if ((theApp.getWindow().getDisplayingElements() && theApp.getWindow().checkForSaveIMG())) return;
			// Jumps to the last index of the list.
			theApp.getWindow().setCurrentImage(m_cboFilenames.getItemCount()-1);
		}
		else if (e.getSource()==m_btnDelete)
		{
			// Deleting needs a selection; with none, the click does nothing.
			if (m_cboFilenames.getSelectedIndex() > -1)
			{
				theApp.getWindow().deleteImage();
			}
		}
		else if (e.getSource()==m_btnDeleteUntilEnd)
		{
			// Only a YES answer deletes to the end; the confirmation comes before the
			// selection check, so it is shown even with nothing selected.
			if (JOptionPane.YES_OPTION!=CL_OptionPane.showConfirmDialog(theApp.getWindow(),CL_AWT.createLabel(CL_Translations.translateByID(218,CL_Application.m_sLang)+" : "+CL_Translations.translateByID(154,CL_Application.m_sLang)),"EasyDraw",JOptionPane.YES_NO_OPTION)) return;
			if (m_cboFilenames.getSelectedIndex() > -1)
			{
				theApp.getWindow().deleteImagesUntilEnd();
			}
		}
		else if (e.getSource()==m_btnUndo)
		{
			// Works on the selected file in the current directory. It reads the selection without
			// a null check, so it relies on undo being disabled for an empty list, as
			// undoRedoEnabled does.
			File f = new File(theApp.getWindow().getCurrentDirectory().getPath()+File.separator+m_cboFilenames.getSelectedItem().toString());
			// Of the two paths, only this one saves the working file first; the other only steps
			// the temp selection back.
			if (theApp.getWindow().isFileTempNotSaved())
			{
				// keep the unsaved current state as a temp file before restoring the previous one
				CL_File.copy(f, CL_Temp.getNextTempFile(f));
				// Cleared here so the next undo takes the else path and steps further back instead
				// of saving again.
				theApp.getWindow().setFileTempNotSaved(false);
				CL_File.copy(CL_Temp.getCurrentSelectedTempFile(f), f);
			}
			else
			{
				// Steps the temp selection back one before copying it over the working file.
				CL_Temp.decCurrentSelectedTempFile(CL_Temp.getCurrentSelectedTempFile(f));
				CL_File.copy(CL_Temp.getCurrentSelectedTempFile(f), f);
			}
			// Reloads the current index so the view shows the restored file contents.
			theApp.getWindow().setCurrentImage(theApp.getWindow().getCurrent());
		}
		else if (e.getSource()==m_btnRedo)
		{
			// The mirror of undo's else path: step the temp selection forward, copy it over the
			// file, then reload.
			File f = new File(theApp.getWindow().getCurrentDirectory().getPath()+File.separator+m_cboFilenames.getSelectedItem().toString());
			CL_Temp.incCurrentSelectedTempFile(CL_Temp.getCurrentSelectedTempFile(f));
			CL_File.copy(CL_Temp.getCurrentSelectedTempFile(f), f);
			theApp.getWindow().setCurrentImage(theApp.getWindow().getCurrent());
		}
	}


	/**
	 * Undo and redo are enabled from the existence of earlier and later temp files for the
	 * selected file. When the list is empty, both buttons are disabled.
	 */
	public void undoRedoEnabled()
	{
		if (m_cboFilenames.getItemCount() > 0)
		{
			// Builds the same path that undo and redo use, so the temp lookups refer to the same
			// file.
			File f = new File(theApp.getWindow().getCurrentDirectory().getPath()+File.separator+m_cboFilenames.getSelectedItem().toString());
			m_btnUndo.setEnabled(CL_Temp.existsPreviousTempFile(f));
			m_btnRedo.setEnabled(CL_Temp.existsNextTempFile(f));
		}
		else
		{
			m_btnUndo.setEnabled(false);
			m_btnRedo.setEnabled(false);
		}
	}

	public void setCoords(Point _p)
	{
		// Point.getX returns a double, so the label reads, for example, "X = 12.0".
		m_lblX.setText("X = "+_p.getX());
		m_lblY.setText("Y = "+_p.getY());
	}

	/**
	 * Switches every control on or off together, except m_btnRefresh, which setRefreshEnabled
	 * controls.
	 */
	public void setButtonsEnabled(boolean _b)
	{
		m_btnNewPrev               .setEnabled(_b);
		m_btnNewNext               .setEnabled(_b);
		m_btnNextWithApply         .setEnabled(_b);
		m_txtNextWithApply         .setEnabled(_b);
		m_btnNextEndWithApply      .setEnabled(_b);
		m_btnNextWithoutApply      .setEnabled(_b);
		m_btnPreviousWithoutApply  .setEnabled(_b);
		m_btnStartWithoutApply     .setEnabled(_b);
		m_btnEndWithoutApply       .setEnabled(_b);
		m_cboFilenames             .setEnabled(_b);
		m_btnDelete                .setEnabled(_b);
		m_btnDeleteUntilEnd        .setEnabled(_b);
		m_btnBrowse                .setEnabled(_b);
		m_btnUndo                  .setEnabled(_b);
		m_btnRedo                  .setEnabled(_b);
		m_btnCopyWithApply         .setEnabled(_b);
		m_txtCopyWithApply         .setEnabled(_b);
		m_btnRefreshFilenames      .setEnabled(_b);
	}

	/**
	 * Enables controls from the selection's position. Example with 3 items: at index 0, previous
	 * and start are off and the forward group is on. At index 2, previous and start are on and the
	 * forward group is off.
	 */
	public void setButtonsEnabled()
	{
		if (m_cboFilenames.getItemCount() > 0)
		{
			if (m_cboFilenames.getSelectedIndex() == 0)
			{
				m_btnPreviousWithoutApply      .setEnabled(false);
				m_btnStartWithoutApply         .setEnabled(false);
			}
			else
			{
				m_btnPreviousWithoutApply      .setEnabled(true);
				m_btnStartWithoutApply         .setEnabled(true);
			}
			if (m_cboFilenames.getSelectedIndex() < m_cboFilenames.getItemCount()-1)
			{
				m_btnNextWithoutApply          .setEnabled(true);
				m_btnEndWithoutApply           .setEnabled(true);
				m_btnNextWithApply             .setEnabled(true);
				m_txtNextWithApply             .setEnabled(true);
				m_btnNextEndWithApply          .setEnabled(true);
				m_btnDeleteUntilEnd            .setEnabled(true);
			}
			else
			{
				m_btnNextWithoutApply          .setEnabled(false);
				m_btnEndWithoutApply           .setEnabled(false);
				m_btnNextWithApply             .setEnabled(false);
				m_txtNextWithApply             .setEnabled(false);
				m_btnNextEndWithApply          .setEnabled(false);
				m_btnDeleteUntilEnd            .setEnabled(false);
			}
		}
		else
		{
			m_btnPreviousWithoutApply          .setEnabled(false);
			m_btnStartWithoutApply             .setEnabled(false);
			m_btnNextWithoutApply              .setEnabled(false);
			m_btnEndWithoutApply               .setEnabled(false);
			m_btnNextWithApply                 .setEnabled(false);
			m_txtNextWithApply                 .setEnabled(false);
			m_btnNextEndWithApply              .setEnabled(false);
			m_btnDeleteUntilEnd                .setEnabled(false);
		}
		// These run after the position checks and override them. The batch button and its field
		// are therefore on whenever the list is non-empty, even at the last item.
		m_btnNewPrev                       .setEnabled(true);
		m_btnNewNext                       .setEnabled(true);
		m_btnRefresh                       .setEnabled(true);
		m_btnRefreshFilenames              .setEnabled(true);
		m_cboFilenames                     .setEnabled(m_cboFilenames.getItemCount() > 0);
		m_btnDelete                        .setEnabled(m_cboFilenames.getItemCount() > 0);
		m_btnCopyWithApply                 .setEnabled(m_cboFilenames.getItemCount() > 0);
		m_txtCopyWithApply                 .setEnabled(m_cboFilenames.getItemCount() > 0);
		m_btnNextWithApply                 .setEnabled(m_cboFilenames.getItemCount() > 0);
		m_txtNextWithApply                 .setEnabled(m_cboFilenames.getItemCount() > 0);
		// Tooltips and undo/redo are refreshed last because both depend on the final selection.
		setToolTips();
		undoRedoEnabled();
	}

	public void setRefreshEnabled(boolean _b)
	{
		m_btnRefresh.setEnabled(_b);
	}

	/**
	 * Lets a caller hold back the combo listener across several updates. The add, remove, clear
	 * and set methods below reset the flag to false when they finish.
	 */
	public void setUpdating(boolean _b)
	{
		m_isUpdating = _b;
	}

	/**
	 * The flag is raised around the change because adding to an empty JComboBox selects the new
	 * item and fires an action event.
	 */
	public void addFilename(String _s)
	{
		m_isUpdating = true;
		m_cboFilenames.addItem(_s);
		m_isUpdating = false;
	}

	public void removeFilename(String _s)
	{
		// Removing the selected item changes the selection, which would otherwise reach the
		// listener.
		m_isUpdating = true;
		m_cboFilenames.removeItem(_s);
		m_isUpdating = false;
	}

	public void clearFilenames()
	{
		m_isUpdating = true;
		m_cboFilenames.removeAllItems();
		m_isUpdating = false;
	}

	public void setFilename(String _s)
	{
		m_isUpdating = true;
		// setSelectedItem fires an action event; the raised flag keeps it from loading an image.
		m_cboFilenames.setSelectedItem(_s);
		m_isUpdating = false;
	}

	public void setToolTips()
	{
		// The delete tooltip names the selected file, or shows empty brackets when the list is
		// empty.
		if (m_cboFilenames.getItemCount()>0) m_btnDelete.setToolTipText(CL_Translations.translateByID(14, CL_Application.m_sLang)+" ["+m_cboFilenames.getSelectedItem().toString()+"]");
		else m_btnDelete.setToolTipText(CL_Translations.translateByID(14, CL_Application.m_sLang)+" []");
		m_btnDeleteUntilEnd        .setToolTipText(CL_Translations.translateByID(218, CL_Application.m_sLang));
		// The batch and copy tooltips include the counts typed at the time of the call, so they
		// change only when setToolTips runs again.
		m_btnNextWithApply     .setToolTipText(CL_Translations.translateByID(79, CL_Application.m_sLang)+" ("+m_txtNextWithApply.getText()+")");
		m_btnNextEndWithApply      .setToolTipText(CL_Translations.translateByID(135, CL_Application.m_sLang));
		m_btnCopyWithApply     .setToolTipText(CL_Translations.translateByID(134, CL_Application.m_sLang)+" ("+m_txtCopyWithApply.getText()+")");
		m_btnUndo                  .setToolTipText(CL_Translations.translateByID(98 , CL_Application.m_sLang));
		m_btnRedo                  .setToolTipText(CL_Translations.translateByID(99 , CL_Application.m_sLang));
		m_btnNewPrev               .setToolTipText(CL_Translations.translateByID(1  , CL_Application.m_sLang));
		m_btnNewNext           .setToolTipText(CL_Translations.translateByID(1, CL_Application.m_sLang));
		m_btnRefresh               .setToolTipText(CL_Translations.translateByID(219, CL_Application.m_sLang));
		m_btnRefreshFilenames      .setToolTipText(CL_Translations.translateByID(220, CL_Application.m_sLang));
		m_btnBrowse                .setToolTipText(CL_Translations.translateByID(221, CL_Application.m_sLang));
	}

	/**
	 * With _iCustom 0, only the six standard colours get an icon, and any other colour leaves the
	 * pane without one. Values 1 to 8 pick a custom icon regardless of colour, and any other value
	 * also sets no icon. Examples: (GREEN, 0) gives GREEN25; (any colour, 3) gives CUSTOM25_3.
	 */
	public void setColorPane(Color color, int _iCustom)
	{
		Icon icon = null;
		if (_iCustom == 0)
		{
			if (color.equals(Color.RED)) icon = RED25;
			else if (color.equals(Color.YELLOW)) icon = YELLOW25;
			else if (color.equals(Color.GREEN)) icon = GREEN25;
			else if (color.equals(Color.BLUE)) icon = BLUE25;
			else if (color.equals(Color.WHITE)) icon = WHITE25;
			else if (color.equals(Color.BLACK)) icon = BLACK25;
		}
		else if (_iCustom == 1) icon = CUSTOM25_1;
		else if (_iCustom == 2) icon = CUSTOM25_2;
		else if (_iCustom == 3) icon = CUSTOM25_3;
		else if (_iCustom == 4) icon = CUSTOM25_4;
		else if (_iCustom == 5) icon = CUSTOM25_5;
		else if (_iCustom == 6) icon = CUSTOM25_6;
		else if (_iCustom == 7) icon = CUSTOM25_7;
		else if (_iCustom == 8) icon = CUSTOM25_8;
	    colorPane.setIcon(icon);
	}

	public void setColorPane(Color color)
	{
	    // Builds a 20x20 ARGB swatch filled with the colour, so any alpha is kept. It sits inside
	    // the 25x25 pane.
	    BufferedImage CUSTOM20x20 = new BufferedImage(20,20,BufferedImage.TYPE_INT_ARGB);
	    Graphics2D g2D            = CUSTOM20x20.createGraphics();
	    g2D.setPaint(color) ;
	    g2D.fillRect(0,0,20,20);
	    g2D.dispose();g2D=null;
	    colorPane.setIcon(new ImageIcon(CUSTOM20x20));
	}

	/**
	 * Unknown element types fall back to the line icon.
	 */
	public void setTypePane(int elementType)
	{
		Icon icon = null;
		switch (elementType)
		{
			case LINE          : icon = LINE25           ; break;
			case CURVE         : icon = CURVE25          ; break;
			case TRIANGLE      : icon = TRIANGLE25       ; break;
			case ISOCELE       : icon = ISOCELE25        ; break;
			case CIRCLE        : icon = CIRCLE25         ; break;
			case ELLIPSE       : icon = ELLIPSE25        ; break;
			case RECTANGLE     : icon = RECTANGLE25      ; break;
			case ROUNDRECTANGLE: icon = ROUNDRECTANGLE25 ; break;
			case ARROW         : icon = ARROW25          ; break;
			case STAR          : icon = STAR25           ; break;
			case HEXAGON       : icon = HEXAGON25        ; break;
			case LIGHTNING     : icon = LIGHTNING25      ; break;
			case BULL          : icon = BULL25           ; break;
			case HEART         : icon = HEART25          ; break;
			case TEXT          : icon = TEXT25           ; break;
			case DYNTEXT       : icon = DYNTEXT25        ; break;
			case AREATEXT      : icon = AREATEXT25       ; break;
			case IMAGE         : icon = IMAGE25          ; break;
			default  : icon = LINE25           ; break;
		}
	    typePane.setIcon(icon);
	}


	private boolean isNumeric(JTextField _txt, int _iMin)
	{
		// Reset to white first, so a red mark from an earlier failure clears once the text is
		// valid.
		_txt.setBackground(Color.WHITE);
		try
		{
			// The value must be strictly above _iMin. With _iMin -1, "0" passes; with _iMin 0, "0"
			// fails without turning red.
			if (Integer.parseInt(_txt.getText()) <= _iMin) return false;
		}
		catch (Exception e)
		{
			// Text that is not a whole number, including empty text, marks the field red. Callers
			// parse the text again only after this method returns true.
			_txt.setBackground(Color.RED);
			return false;
		}
		return true;
	}
}
