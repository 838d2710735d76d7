/*
 * Floating color palette: every change in its JColorChooser is sent at once to the sketcher window
 * as the current color, with no confirm step. The dialog is not modal and is built hidden. Its
 * position is read from the PALETTEX and PALETTEY parameters on creation and written back each
 * time it is hidden.
 */
package Application.Sketcher;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CL_Palette 
{
  private JDialog d = null;
  private JColorChooser tcc = null;
  
  public CL_Palette(final Sketcher _theApp)
   {
     d = new JDialog();
     d.setTitle(CL_Translations.titleByID(73, CL_Application.m_sLang));
     tcc = new JColorChooser();
     // An empty panel takes the place of the preview, so no preview swatch is shown.
     tcc.setPreviewPanel(new JPanel());

     tcc.getSelectionModel().addChangeListener(new ChangeListener() 
     {
       public void stateChanged(ChangeEvent e) 
        {
          _theApp.getWindow().setColor(tcc.getColor());
        }
     });

     AbstractColorChooserPanel[] panels = tcc.getChooserPanels();
     
     // Keep only the first chooser panel
     int i = 0;
     for (AbstractColorChooserPanel p : panels) 
      { 
        if (i > 0)  
          tcc.removeChooserPanel(p);
        i++;
      }

     d.add(tcc);
     d.pack();
     d.setLocationRelativeTo(_theApp.getWindow());

     d.setVisible(false);
     // Overrides the centering done above; parseInt throws NumberFormatException if either stored
     // value is not a plain integer string.
     d.setLocation(Integer.parseInt (CL_Parameters.get("PALETTEX")),
                   Integer.parseInt (CL_Parameters.get("PALETTEY")));
   }

  public boolean isVisible()
   {
     return d.isVisible();
   }
  
  public void setVisible(boolean _b)
   {
     d.setVisible(_b);
     // Only hiding saves the position, so the next palette opens where this one was closed.
     if (!_b) 
      {
        CL_Parameters.set("PALETTEX", ""+d.getX());
        CL_Parameters.set("PALETTEY", ""+d.getY());
      }
   }
  
  public void setAlwaysOnTop(boolean _b)
   {
   }
}
