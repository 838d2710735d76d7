/*
 * Starts the drawing application: createGUI builds the model, the main window and a view inside a
 * scroll pane, then shows the window. The model, view and window sit in static fields, so one set
 * is shared by all code in the process; the getters return them, and the dialogs in this package
 * reach the window through getWindow. Closing the window saves parameters, runs the save check,
 * then exits.
 */
package Application.Sketcher;

import Constants.CL_Constants;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class Sketcher implements CL_Constants
{
   public void createGUI()
    {
      sketch = new SketcherModel();
      window = new SketcherWindow("EasyDraw", this);
      // Screens shorter than 738 pixels get their height minus 35; a 700-pixel screen gives a 1024
      // by 665 window.
      if (Toolkit.getDefaultToolkit().getScreenSize().height < 738)
         window.setSize(1024, 
                        Toolkit.getDefaultToolkit().getScreenSize().height 
                        - 35);
      else 
         window.setSize(1024, 738);
      window.setLocationRelativeTo(null);

      window.addWindowListener(new WindowHandler());
      view = new SketcherView(this);

      scroll = new JScrollPane(view,
                               ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                               ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

      // Each arrow click or wheel unit scrolls 16 pixels.
      scroll.getHorizontalScrollBar().setUnitIncrement(16);
      scroll.getVerticalScrollBar().setUnitIncrement(16);
      window.getContentPane().add(scroll, BorderLayout.CENTER);
      
      // Runs after the view is placed in the scroll pane and before the window is shown.
      view.setPanelSize();
      window.setVisible(true);
    }

   public JScrollBar getHorizontalScrollBar()
    {
      return scroll.getHorizontalScrollBar();
    }
   
   public JScrollBar getVerticalScrollBar()
    {
      return scroll.getVerticalScrollBar();
    }
   
   public JScrollPane getScrollPane()
    {
      return scroll;
    }
   
   public SketcherWindow getWindow()
    {
      return window;
    }
   
   public SketcherModel getModel()
    {
      return sketch;
    }
   
   public void insertModel (SketcherModel newSketch)
    {
      sketch = newSketch;
      // Repaints so the view shows the new model at once.
      view.repaint();
    }
   
   public SketcherView getView()
    {
      return view;
    }
   
   class WindowHandler  extends WindowAdapter
    {
      public void windowClosing(WindowEvent e)
      {
        window.saveParameters();
        window.checkForSaveExit();
        // Runs after the save check has returned, ending the process whatever that check did.
        System.exit(0);
      }
    }

   /**
    * Static, so calling createGUI on another Sketcher replaces these for every reader.
    */
   public static SketcherModel sketch = null;
   public static SketcherView view = null;
   public static SketcherWindow window = null;
   JScrollPane scroll = null;
}
