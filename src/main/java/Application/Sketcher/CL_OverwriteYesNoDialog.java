/*
 * Asks the user whether a file may be overwritten, showing its path with Yes and No buttons and a
 * checkbox to apply the answer from then on. The dialog is built hidden; the caller shows it, and
 * since it is modal that call blocks until a button hides it. actionPerformed tells the two
 * buttons apart by event source and records the answer on the sketcher window: Yes sets overwrite
 * and copies the checkbox into the always flag, No clears both flags.
 */
package Application.Sketcher;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class CL_OverwriteYesNoDialog  extends JDialog implements CL_Constants, ActionListener, Serializable
{
  private static final long serialVersionUID = -6972162174265326230L;

  private  Sketcher theApp =  null;

  private JButton m_btnYes = null;
  private JButton m_btnNo   = null;
  private JCheckBox m_chkAlways  = null;

  public CL_OverwriteYesNoDialog (Sketcher _theApp, File _file)
   {
     setModal (true);
     
     setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
     setTitle("EasyDraw");
     setIconImage(Toolkit.getDefaultToolkit ().getImage (CL_Path.getDefault() + "Images/splashimage.gif"));

     theApp = _theApp;
 
     JPanel pnlDatas = new JPanel ();
     pnlDatas.setLayout(new GridBagLayout ());
     GridBagConstraints c = new GridBagConstraints ();
     c.fill = GridBagConstraints.NONE;
     c.ipadx = 10;
     c.ipady = 10;

     c.gridx = 0;
     c.gridy = 0;
     pnlDatas.add (CL_AWT.createLabelB(CL_Translations.translateByID(95, CL_Application.m_sLang)), c);

     c.gridx = 0;
     c.gridy = 1;
     pnlDatas.add (CL_AWT.createLabelBLUE (_file.getPath ()), c);
     
     c.gridx = 0;
     c.gridy = 2;
     pnlDatas.add(m_chkAlways = 
                  CL_AWT.createCheckBoxR (CL_Translations.translateByID(94, CL_Application.m_sLang)), c);
     
     m_chkAlways.addItemListener(new ItemListener() 
     {
       public void itemStateChanged(ItemEvent e) 
        {
          // While Always is ticked No is disabled, so Yes is the only button left and the always
          // flag is never stored together with a refusal.
          m_btnNo.setEnabled(!m_chkAlways.isSelected());
        }
     });

     // Place the datas panel at the top
     this.getContentPane().add (pnlDatas, BorderLayout.CENTER);

     // Add the Yes/No buttons at the bottom
     JPanel pnlButtons = new JPanel ();
     pnlButtons.add(m_btnYes = 
                    CL_AWT.createButton120 (this,CL_Translations.translateByID(92, CL_Application.m_sLang)));
     pnlButtons.add(m_btnNo = 
                    CL_AWT.createButton120 (this, CL_Translations.translateByID(93, CL_Application.m_sLang)));

     this.getContentPane().add (pnlButtons, BorderLayout.SOUTH);

     // resize to minimum size.
     this.pack ();
     this.setResizable (false);
     this.setLocationRelativeTo(theApp.getWindow());
     // Built hidden so the caller decides when to show it.
     this.setVisible(false);
   }

  /*****************************************************************
   * Treatment requested if action on buttons
   *****************************************************************/

  public void actionPerformed (ActionEvent e)
   {
     // Checked by identity against the two buttons; an event from any other source changes
     // nothing.
     if (e.getSource() == m_btnYes) 
      {
        theApp.getWindow().setOverwrite(true); 
        theApp.getWindow().setOverwriteAlways(m_chkAlways.isSelected()); 
        setVisible(false);
      }
     else if (e.getSource() == m_btnNo) 
      {
        theApp.getWindow().setOverwrite(false); 
        // No also clears any always flag set earlier.
        theApp.getWindow().setOverwriteAlways(false); 
        setVisible(false);
      }

     return;
   }

}
