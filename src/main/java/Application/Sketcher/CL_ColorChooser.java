/*
 * Shows a modal dialog around a JColorChooser so the user can pick a color for one of five custom
 * color slots of the sketcher window. The chooser's selection model reports each change back to
 * this object, which keeps the latest pick in newColor. The Select button writes that value to the
 * slot given by the constructor's index and hides the dialog, while Cancel only hides it. setColor
 * lets a caller preload the chooser before calling setVisible(true).
 */
package Application.Sketcher;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Util.CL_AWT;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*************************************************************
 * Create a dialog that contains a JColorChooser
 *************************************************************/

public class CL_ColorChooser implements ChangeListener
{
  private JDialog      dialog   = null;
  private JColorChooser tcc      = null;
  /**
   * Latest pick; it starts as the constructor's color, so Select stores that color even if the
   * user never changes the selection.
   */
  private Color        newColor = null;

  public CL_ColorChooser (final int _iColor, Color _color, final Sketcher _theApp)
   {
     dialog = new JDialog ();
     dialog.setTitle (CL_Translations.titleByID(73, CL_Application.m_sLang));
     // Being modal, setVisible(true) blocks the caller until Select or Cancel hides the dialog.
     dialog.setModal (true);

     JPanel p = new JPanel ();
     p.setLayout (new BorderLayout ());

     newColor = _color;
     tcc = new JColorChooser ();
     tcc.setColor (_color);
     // Registering this object makes stateChanged copy every chooser change into newColor.
     tcc.getSelectionModel ().addChangeListener (this);
     p.add (tcc, BorderLayout.CENTER);

     JPanel ps = new JPanel ();
     JButton 
     btnSelect = CL_AWT.createButton120 (CL_Translations.translateByID(56, CL_Application.m_sLang));
     btnSelect.addActionListener(new ActionListener()
     {
       public void actionPerformed (ActionEvent e)
        {
          // Only indexes 1 to 5 store the color; any other index just hides the dialog without
          // touching a slot.
          if (_iColor == 1) 
            _theApp.getWindow().setCustomColor1(newColor);
          if (_iColor == 2) 
            _theApp.getWindow().setCustomColor2(newColor);
          if (_iColor == 3) 
            _theApp.getWindow().setCustomColor3(newColor);
          if (_iColor == 4) 
            _theApp.getWindow().setCustomColor4(newColor);
          if (_iColor == 5) 
            _theApp.getWindow().setCustomColor5(newColor);

          setVisible(false);
        }
     });
     ps.add(btnSelect);
     JButton 
     btnCancel = CL_AWT.createButton120 (CL_Translations.translateByID(15, CL_Application.m_sLang));
     btnCancel.addActionListener(new ActionListener()
     {
       public void actionPerformed (ActionEvent e)
        {
         // Cancel writes newColor nowhere, so the window keeps its old slot colors.
         setVisible(false);
        }
     });
     ps.add(btnCancel);
     p.add (ps, BorderLayout.SOUTH);

     dialog.setContentPane (p);
     dialog.pack ();
     dialog.setResizable (false);
     dialog.setLocationRelativeTo (_theApp.getWindow());
   }

   /*************************************************************
    * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
    *************************************************************/

   public void stateChanged (ChangeEvent e)
   {
     newColor = tcc.getColor ();
   }

   public void setColor (Color _newColor)
   {
     // Compares references rather than equals, so an equal color held in a different Color object
     // is still pushed into the chooser.
     if (newColor != _newColor)
      {
        newColor = _newColor;
        tcc.setColor (_newColor);
      }
   }

   public void setVisible(boolean _b)
   {
     dialog.setVisible (_b);
   }
}
