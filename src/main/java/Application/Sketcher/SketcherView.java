/*
 * Provides the central drawing panel of the sketcher: it paints a background image, the model's
 * elements and a dot grid, and turns mouse input into creating, selecting, moving, rotating,
 * resizing and zooming elements. A string field, mode, is set by popup actions and the setMode
 * family and steers the inner MouseHandler through press, drag, release and click. Drags draw XOR
 * previews on a Graphics taken at press time, and releases in drawing, move, rotate and resize
 * modes hand the element to the model's addElement, then refresh the window's undo/redo menu and
 * unsaved-change flag. Hovering in mouseMoved sets highlightElement, which the element popup's
 * actions copy into selectedElement before acting. The panel also prints itself on one landscape
 * page, and genpaint draws the background and elements without zoom, grid or border.
 */
package Application.Sketcher;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;
import Application.Sketcher.Element.Curve;
import Application.Sketcher.Element.GroupElements;
import Application.Sketcher.Element.ImageElement;
import Application.Sketcher.Element.Line;
import Application.Sketcher.Element.Text;
import Application.Sketcher.Element.TextArea;

import Constants.CL_Constants;

import Fonts.CL_FontElementTextDialog;

import Options.CL_TextAreaDialog;
import Options.CL_TextDialog;
import Options.CL_TextDynamicDialog;

import Util.CL_AWT;
import Util.CL_File;
import Util.CL_Filter;
import Util.CL_OptionOpenPane;
import Util.CL_OptionPane;
import Util.CL_OptionSavePane;
import Util.CL_Path;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.MouseInputAdapter;

/**
 * SketcherView est la zone centrale du programme.
 * Affichage des éléments graphiques.
 */
public class SketcherView extends JPanel implements Printable, Pageable, CL_Constants {

    /**
     * Fixed serial version for the Serializable contract that JPanel brings.
     */
    private static final long serialVersionUID = 5298085801526503694L;
    
    /**
     * Alias of this that the anonymous listeners and setPanelSize use; it is set in the
     * constructor before any listener can run.
     */
    private SketcherView m_this = null;
    /**
     * Default model-space width used when no background image is loaded; setPanelSize multiplies
     * it by the zoom.
     */
    public int WIDTH_PANEL_WITHOUT_IMG = 1000;
    /**
     * Default model-space height, used like the default width.
     */
    public int HEIGHT_PANEL_WITHOUT_IMG = 1000;
    /**
     * Current panel width, recomputed by setPanelSize; paint and activGridX also use it as the
     * bound for grid dots and grid snapping.
     */
    public int WIDTH_PANEL = WIDTH_PANEL_WITHOUT_IMG;
    /**
     * Current panel height, with the same roles as the current width on the vertical axis.
     */
    public int HEIGHT_PANEL = HEIGHT_PANEL_WITHOUT_IMG;
    /**
     * Model-space left edge of the last zoom rectangle, stored on a Zoom release and consumed once
     * by setPanelSize to scroll there; 0 means no pending scroll, so a rectangle starting at 0
     * scrolls nothing.
     */
    private int m_iZoomLeft = 0;
    /**
     * Model-space top edge of the last zoom rectangle, handled the same way as the left edge.
     */
    private int m_iZoomTop = 0;
    /**
     * Last image file chosen for a new image element; it seeds the open dialog and is persisted as
     * the CURRENT_IMAGE_FILE parameter.
     */
    private File m_fCurrentFile = null;
    
    /**
     * The constructor needs theApp's window to exist, because the popup's font-family item reads
     * the window font. It builds the element popup, attaches every action, reads the remembered
     * image file, initialises the model and finally pushes the saved flags back to the window.
     */
    public SketcherView(Sketcher theApp) {
    	this.theApp = theApp;
    	m_this = this;
    	
        // Listens to mouse events
        handler = new MouseHandler();
        // One handler instance serves both the click/press listener and the motion listener, so
        // removeMouseListener() and addMouseListener() below can detach and reattach it as a unit.
        addMouseListener(handler);
        addMouseMotionListener(handler);
        
        // Each label comes from the translation table in the current application language; items
        // appear in the popup in the order they are added here.
        groupItem = elementPopup.add(new JMenuItem(CL_Translations.translateByID(140, CL_Application.m_sLang)));
        degroupItem = elementPopup.add(new JMenuItem(CL_Translations.translateByID(141, CL_Application.m_sLang)));
        degroupAllItem = elementPopup.add(new JMenuItem(CL_Translations.translateByID(142, CL_Application.m_sLang)));
        createComposantItem = elementPopup.add(new JMenuItem(CL_Translations.translateByID(172, CL_Application.m_sLang)));
        createComposantItem.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/create_components.png"));
        elementPopup.addSeparator();
        JMenuItem moveItem = elementPopup.add(new JMenuItem(CL_Translations.translateByID(58, CL_Application.m_sLang)));
        elementPopup.addSeparator();
        redimItem = elementPopup.add(new JMenuItem(CL_Translations.translateByID(84, CL_Application.m_sLang)));
        elementPopup.addSeparator();
        JMenuItem rotateItem = elementPopup.add(new JMenuItem(CL_Translations.translateByID(60, CL_Application.m_sLang)));
        // The +90 and -90 items reuse the rotate label and append a degree sign.
        JMenuItem rotateItemP90 = elementPopup.add(new JMenuItem(CL_Translations.translateByID(60, CL_Application.m_sLang) + " +90\u00b0"));
        JMenuItem rotateItemM90 = elementPopup.add(new JMenuItem(CL_Translations.translateByID(60, CL_Application.m_sLang) + " -90\u00b0"));
        elementPopup.addSeparator();
        optionVisibleItem = elementPopup.add(new JMenuItem(CL_Translations.translateByID(211, CL_Application.m_sLang)));
        elementPopup.addSeparator();
        modifyTextItem = elementPopup.add(new JMenuItem(CL_Translations.translateByID(126, CL_Application.m_sLang)));
        modifyColorItem = elementPopup.add(new JMenuItem(CL_Translations.translateByID(87, CL_Application.m_sLang)));
        modifyTraitSizeItem = elementPopup.add(new JMenuItem(CL_Translations.translateByID(85, CL_Application.m_sLang)));
        modifyTraitTypeItem = elementPopup.add(new JMenuItem(CL_Translations.translateByID(86, CL_Application.m_sLang)));
        elementPopup.addSeparator();
        // The italic and bold items share the same sample text and are told apart only by the
        // italic and bold fonts set on them further down.
        italicItem = elementPopup.add(new JMenuItem("x X y Y z Z"));
        boldItem = elementPopup.add(new JMenuItem("x X y Y z Z"));
        fontMinusMinusItem = elementPopup.add(new JMenuItem("A--"));
        fontMinusItem = elementPopup.add(new JMenuItem("A-"));
        
        // The assignment inside the call stores the item in familyItem, and add returns that same
        // item into fontFamily, so both fields refer to one menu item; the constructor's next two
        // lines and setFamilyItem both give it the window font family at size 12.
        fontFamily = elementPopup.add(familyItem = new JMenuItem(theApp.getWindow().getFont().getFamily()));
        Font f = new Font(theApp.getWindow().getFont().getFamily(), theApp.getWindow().getFont().getStyle(), 12);
        familyItem.setFont(f);
        
        fontPlusItem = elementPopup.add(new JMenuItem("A+"));
        fontPlusPlusItem = elementPopup.add(new JMenuItem("A++"));
        elementPopup.addSeparator();
        fullEmptyItem = elementPopup.add(new JMenuItem(CL_Translations.translateByID(121, CL_Application.m_sLang)));
        elementPopup.addSeparator();
        changeFileItem = elementPopup.add(new JMenuItem(CL_Translations.translateByID(184, CL_Application.m_sLang) + " (BMP, JPG, GIF, PNG)"));
        elementPopup.addSeparator();
        duplicateItem = elementPopup.add(new JMenuItem(CL_Translations.translateByID(100, CL_Application.m_sLang)));
        duplicateItem.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/duplicate.png"));
        JMenuItem deleteItem = elementPopup.add(new JMenuItem(CL_Translations.translateByID(14, CL_Application.m_sLang)));
        deleteItem.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/delete.png"));
        elementPopup.addSeparator();
        JMenuItem sendToBackItem = elementPopup.add(new JMenuItem(CL_Translations.translateByID(61, CL_Application.m_sLang)));
        
        // Most items use the plain 14-point font; the A-- to A++ items get growing sizes so each
        // previews its effect.
        duplicateItem.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        moveItem.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        redimItem.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        fullEmptyItem.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        
        rotateItem.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        rotateItemP90.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        rotateItemM90.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        optionVisibleItem.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        
        modifyTextItem.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        modifyColorItem.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        modifyTraitSizeItem.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        modifyTraitTypeItem.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        
        fontMinusMinusItem.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_8));
        fontMinusItem.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_10));
        fontPlusItem.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        fontPlusPlusItem.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_16));
        italicItem.setFont(CL_AWT.getFont(FONT_ARIAL_ITALIC_11));
        boldItem.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
        
        deleteItem.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        sendToBackItem.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        
        groupItem.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        degroupItem.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        createComposantItem.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        degroupAllItem.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        changeFileItem.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        
        // group() acts on every highlighted element in the model, not only on the hovered one.
        groupItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {group();}});
        
        // Swapping an image's file replaces the element with a clone that carries the new file, so
        // the model sees a removal and an addition instead of an in-place edit.
        changeFileItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
        	// Like every element action, this first copies the hovered element into
        	// selectedElement; the action works on whatever was under the cursor when the popup
        	// opened.
        	selectedElement = highlightElement;
        	
        	// Remplace le fichier de l'image
            if(selectedElement != null && selectedElement instanceof ImageElement) {
				// An image element without a file gets a save dialog; one with a file gets an open
				// dialog that starts at its current file.
				if(((ImageElement)selectedElement).getFile() == null) {
					ArrayList<CL_Filter> alFilters = new ArrayList<CL_Filter>();
                	alFilters.add(new CL_Filter("bmp", "BMP - Image"));
                	alFilters.add(new CL_Filter("jpg", "JPG - Image"));
        			alFilters.add(new CL_Filter("gif", "GIF - Image"));
        			alFilters.add(new CL_Filter("png", "PNG - Image"));
        			
                	// The file is used only if it already exists on disk; a name typed for a new
                	// file leads to no change apart from the repaint.
                	File file = CL_OptionSavePane.showSaveDialogFileWithFilters(theApp.getWindow(), new JFileChooser(), alFilters, CL_Translations.translateByID(209, CL_Application.m_sLang), CL_Translations.translateByID(30, CL_Application.m_sLang), null);
                	if(file != null) {
	                    if(file.exists()) {
	                    	try {
	                    		// The clone is taken before the original leaves the model, and the
	                    		// clone is added with the background image as addElement's second
	                    		// argument, as everywhere in this class.
	                    		ImageElement clone = (ImageElement)selectedElement.clone();
	                    		theApp.getModel().removeElement(selectedElement);
	                    		clone.setFile(file);
	                			theApp.getModel().addElement(clone, theApp.getModel().getBackgroundIMG());
	                			// These two calls follow every model change in this class: refresh
	                			// the undo/redo menu state and mark the sketch as changed.
	                			theApp.getWindow().undoRedoMenuEnabled();
	        	                theApp.getWindow().setSketchEYDChanged(true);
	                		} catch(Exception e1) {
	                			// Any exception from cloning or setting the file shows an error
	                			// dialog instead of propagating out of the menu event.
	                			CL_OptionPane.showMessageDialog(theApp.getWindow(), CL_AWT.createLabel(CL_Translations.translateByID(65, CL_Application.m_sLang)), "EasyDraw", JOptionPane.ERROR_MESSAGE);
	                		}
	                    }
	                    repaint();
                	}
				} else {
					ArrayList<CL_Filter> alFilters = new ArrayList<CL_Filter>();
                	alFilters.add(new CL_Filter("bmp", "BMP - Image"));
                	alFilters.add(new CL_Filter("jpg", "JPG - Image"));
        			alFilters.add(new CL_Filter("gif", "GIF - Image"));
        			alFilters.add(new CL_Filter("png", "PNG - Image"));
        			
                	// In this branch the file is set on the clone before the original is removed;
                	// the model still ends holding the clone.
                	File file = CL_OptionOpenPane.showOpenDialogFileWithFilters(theApp.getWindow(), new JFileChooser(), alFilters, CL_Translations.translateByID(208, CL_Application.m_sLang), CL_Translations.translateByID(2, CL_Application.m_sLang), ((ImageElement)selectedElement).getFile());
                	if(file != null) {
	                    if(file.exists()) {
	                    	try {
	                    		ImageElement clone = (ImageElement)selectedElement.clone();
	                    		clone.setFile(file);
	                    		theApp.getModel().removeElement(selectedElement);
	                			theApp.getModel().addElement(clone, theApp.getModel().getBackgroundIMG());
	                			theApp.getWindow().undoRedoMenuEnabled();
	        	                theApp.getWindow().setSketchEYDChanged(true);
	                		} catch(Exception e1) {
	                			CL_OptionPane.showMessageDialog(theApp.getWindow(), CL_AWT.createLabel(CL_Translations.translateByID(65, CL_Application.m_sLang)), "EasyDraw", JOptionPane.ERROR_MESSAGE);
	                		}
	                    	repaint();
	                    }
                	}
				}
            }
        }});
        
        degroupItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
            // The item is enabled only for groups (see setMenuPopupEnabled), which is what allows
            // the casts to GroupElements below.
            selectedElement = highlightElement;
            if(selectedElement != null) {
                // Only members whose bounds contain the last cursor position leave the group.
                // After a removal the next member shifts to i, so i steps back to test it.
                for (int i = 0; i < ((GroupElements)selectedElement).getElements().size(); i++) {
                    Element element = ((GroupElements)selectedElement).getElements().get(i);
                    if(element.getBounds().contains(cursor)) {
                    	// The member object itself, not a copy, is added to the model, so it
                    	// leaves the group with its current state.
                    	theApp.getModel().addElement(element, theApp.getModel().getBackgroundIMG());
                        ((GroupElements)selectedElement).remove(element);
                        i--;
                    }
                }
                // The change is recorded once after the loop, even if no member contained the
                // cursor.
                theApp.getWindow().undoRedoMenuEnabled();
                theApp.getWindow().setSketchEYDChanged(true);
                // Ungrouping ends any pending Move, Rotate or Redim mode.
                mode = "Normal";
            }
        }});
        
        // Saving a group as a component copies its images into the components folder and
        // serializes the whole group to a file whose name comes from the prompt.
        createComposantItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
            selectedElement = highlightElement;
            if(selectedElement != null && selectedElement instanceof GroupElements) {
            	String sComponentName;
            	boolean isRetry = true;
        		// The prompt repeats while the name is empty or a component file with that name
        		// already exists; cancelling returns null and ends the loop without saving.
        		while(isRetry) {
        			sComponentName = CL_OptionPane.showInputDialog(theApp.getWindow(), "EasyDraw", CL_AWT.createLabel(CL_Translations.translateByID(172, CL_Application.m_sLang)), "", 20);
        			if(sComponentName != null) {
                    	if(!sComponentName.equals("")) {
                    		// The existence check guards only the serialized group file; the image
                    		// copies use their own numbered names.
                    		if(!(new File(PATH_COMPONENTS + File.separator + sComponentName + ".eyc")).exists()) {
                    			isRetry = false;
                    			
                    			// Highlighting is cleared before writing so the stored group is
                    			// saved unhighlighted; it is set back after the write.
                    			selectedElement.setHighlighted(false);
                    			
                    			// i counts only image members, so image files are numbered
                    			// consecutively: a component "door" holding a line and two images
                    			// yields door_00000.eyi and door_00001.eyi.
                    			int i = 0;
	                    		for(Element element : ((GroupElements)selectedElement).getElements()) {
	                    			if(element instanceof ImageElement) {
	                    				File f = new File(PATH_COMPONENTS + File.separator + sComponentName + "_" + addZero(i) + ".eyi");
	                    				CL_File.copy(((ImageElement)element).getFile(), f);
	                    				((ImageElement)element).setFile(f);
	                    				i++;
	                    			}
	                    		}
	                    		
	                    		// The streams are declared outside try so finally can close them;
	                    		// each close swallows its own exception and the object stream is
	                    		// closed before the file stream.
	                    		FileOutputStream fos=null;
	    						ObjectOutputStream out = null;
	    						try {
	    							fos = new FileOutputStream(new File(PATH_COMPONENTS + File.separator + sComponentName + ".eyc"));
	    	                        out = new ObjectOutputStream(fos);
	    	                        out.writeObject(selectedElement);
	    	                    } catch (Exception ex) {
	    	    	            	// A write failure shows the exception message in an error
	    	    	            	// dialog; isRetry is already false, so the prompt does not
	    	    	            	// return.
	    	    	            	CL_OptionPane.showMessageDialog(theApp.getWindow(), CL_AWT.createLabel(CL_Translations.translateByID(67, CL_Application.m_sLang) + " [" + ex.getMessage() + "]"), "EasyDraw", JOptionPane.ERROR_MESSAGE);
	    	                    } finally {
	    	                    	if(out != null) {
	    	                    		try{out.close();}catch(Exception ex){};
	    	    						out = null;
	    	                    	}
	    	                    	if(fos != null) {
	    	                    		try{fos.close();}catch(Exception ex){};
	    	                    		fos = null;
	    	                    	}
	    	                    }
	    	                    
	    	                    selectedElement.setHighlighted(true);
                    		} else
                    			isRetry = true;
                    	} else
                    		isRetry = true;
                	} else
                		isRetry = false;
        		}
            }
        }});
        
        // Dissolving the whole group is shared with setUnselectionAll through degroupAll().
        degroupAllItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
            degroupAll();
        }});
        
        duplicateItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
        	selectedElement = highlightElement;
            if(selectedElement != null) {
            	// The clone is shifted 20 model units right and down so it does not sit exactly
            	// over the original, then added as a new element.
            	Element newElement = selectedElement.clone();
            	newElement.move(20, 20);
            	theApp.getModel().addElement(newElement, theApp.getModel().getBackgroundIMG());
                theApp.getWindow().undoRedoMenuEnabled();
                theApp.getWindow().setSketchEYDChanged(true);
                repaint();
            }
        }});
        
        moveItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
            selectedElement = highlightElement;
            if(selectedElement != null) {
                // Move mode only takes effect on the next left-button drag; mouseReleased commits
                // it.
                mode = "Move";
                // Snapping uses the model-space activGridX/Y: with a grid of 10 and x = 23,
                // activGridX returns 20, so the element moves by -3 before the drag starts.
                if (m_isGridActivated) { // Si en mode Move on active la grille alors on doit réajuster l'élément
                    int deltaX = activGridX((int)selectedElement.getPosition().getX()) - (int)selectedElement.getPosition().getX();
                    int deltaY = activGridY((int)selectedElement.getPosition().getY()) - (int)selectedElement.getPosition().getY();
                    selectedElement.move(deltaX, deltaY);
                }
            }
        }});
        
        rotateItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
            selectedElement = highlightElement;
            if(selectedElement != null) {
                // Only the mode is set here; mousePressed records the element's current rotation
                // when the drag begins.
                mode = "Rotate";
            }
        }});
        
        redimItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
            selectedElement = highlightElement;
            if(selectedElement != null) {
	            // Redim mode is entered only when the element accepts resizing through
	            // initializeForRedim().
	            if(selectedElement.initializeForRedim())
	            	mode = "Redim";
            }
        }});
        
        fullEmptyItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
            selectedElement = highlightElement;
            if(selectedElement != null) {
                // Fillable elements have their filled flag toggled; other elements are left
                // untouched and nothing is recorded.
                if(selectedElement.isFillable()) {
                	selectedElement.inverseFilled();
                	// After an in-place edit the same element is passed to addElement again, the
                	// sequence this class uses to record every change.
                	theApp.getModel().addElement(selectedElement, theApp.getModel().getBackgroundIMG());
                    theApp.getWindow().undoRedoMenuEnabled();
                    theApp.getWindow().setSketchEYDChanged(true);
                    repaint();
                }
            }
        }});
        
        deleteItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
            // Delete works on highlightElement directly instead of selectedElement.
            if (highlightElement != null) {
                if (theApp.getModel().removeElementAndBackgroundIMG(highlightElement, theApp.getModel().getBackgroundIMG())) {
                    theApp.getWindow().undoRedoMenuEnabled();
                    theApp.getWindow().setSketchEYDChanged(true);
                    repaint();
                } highlightElement = null;
            }
        }});
        
        modifyColorItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
            selectedElement = highlightElement;
            if(selectedElement != null) {
                // The new colour is the window's current element colour, not one chosen in a
                // dialog.
                selectedElement.setColor(theApp.getWindow().getElementColor());
                theApp.getModel().addElement(selectedElement, theApp.getModel().getBackgroundIMG());
                theApp.getWindow().undoRedoMenuEnabled();
                theApp.getWindow().setSketchEYDChanged(true);
                repaint();
            }
        }});
        
        optionVisibleItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
            selectedElement = highlightElement;
            if(selectedElement != null) {
            	// The visibility string is a semicolon list of "min-max" ranges where the max may
            	// be empty for an open end; paint and genpaint parse it, and here it is stored as
            	// typed.
            	String sResult = CL_OptionPane.showInputDialog(theApp.getWindow(), "EasyDraw", CL_AWT.createLabel(CL_Translations.translateByID(213, CL_Application.m_sLang) + " [1-10;20-20;30-]"), selectedElement.getOptionVisible(), 40);
				// Cancel returns null and keeps the previous string; this edit marks the sketch
				// changed but does not call undoRedoMenuEnabled.
				if(sResult != null) {
					selectedElement.setOptionVisible(sResult);
					theApp.getWindow().setSketchEYDChanged(true);
					repaint();
				}
            }
        }});
        
        modifyTextItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
            selectedElement = highlightElement;
            if(selectedElement != null) {
            	if(selectedElement instanceof Text) {
            		// Dynamic and static texts open different dialogs; the dialogs receive the
            		// element itself.
            		if(((Text)selectedElement).isDynamic()) {
        				CL_TextDynamicDialog popDlg = new CL_TextDynamicDialog(theApp, selectedElement);
            			popDlg.setLocationRelativeTo(theApp.getWindow());
                		popDlg.setVisible(true);
                	} else {
						CL_TextDialog popDlg = new CL_TextDialog(theApp, selectedElement);
						popDlg.setLocationRelativeTo(theApp.getWindow());
                		popDlg.setVisible(true);  
                	}
            	}
            	// Other element types reach neither dialog; the menu disables this item for them.
            	if(selectedElement instanceof TextArea) {
            		CL_TextAreaDialog popDlg = new CL_TextAreaDialog(theApp, selectedElement);
            		popDlg.setLocationRelativeTo(theApp.getWindow());
            		popDlg.setVisible(true);  
            	}
            }
        }});
        
        fontFamily.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
            selectedElement = highlightElement;
            if(selectedElement != null) {
            	if(selectedElement instanceof Text) {
                	// The chosen font is read back as soon as setVisible returns, then applied and
                	// recorded.
                	CL_FontElementTextDialog fontDlg = new CL_FontElementTextDialog(theApp.getWindow());
                	fontDlg.setFont(((Text)selectedElement).getFont());
                	fontDlg.setVisible(true);
                	
                	selectedElement.setFont(fontDlg.getFont());
                	theApp.getModel().addElement(selectedElement, theApp.getModel().getBackgroundIMG());
                    theApp.getWindow().undoRedoMenuEnabled();
                    theApp.getWindow().setSketchEYDChanged(true);
            	} else if(selectedElement instanceof TextArea) {
            		CL_FontElementTextDialog fontDlg = new CL_FontElementTextDialog(theApp.getWindow());
                	fontDlg.setFont(((TextArea)selectedElement).getFont());
                	fontDlg.setVisible(true);
                	
                	selectedElement.setFont(fontDlg.getFont());
                	theApp.getModel().addElement(selectedElement, theApp.getModel().getBackgroundIMG());
                    theApp.getWindow().undoRedoMenuEnabled();
                    theApp.getWindow().setSketchEYDChanged(true);
            	} else if(selectedElement instanceof GroupElements) {
                	boolean isFont = false;
                	CL_FontElementTextDialog fontDlg = new CL_FontElementTextDialog(theApp.getWindow());
                	for(int i = 0; i < ((GroupElements)selectedElement).getElements().size(); i++) {
                		if(((GroupElements)selectedElement).getElements().get(i) instanceof Text) {
                			fontDlg.setFont(((Text)((GroupElements)selectedElement).getElements().get(i)).getFont());
            				isFont = true;
                		}
                		if(((GroupElements)selectedElement).getElements().get(i) instanceof TextArea) {
                			fontDlg.setFont(((TextArea)((GroupElements)selectedElement).getElements().get(i)).getFont());
            				isFont = true;
                		}
                	}
                	// The dialog opens only if the group has at least one text member, and the
                	// chosen font is then applied to every such member.
                	if(isFont) {
	                	fontDlg.setVisible(true);
	                	for(int i = 0; i < ((GroupElements)selectedElement).getElements().size(); i++) {
	                		if(((GroupElements)selectedElement).getElements().get(i) instanceof Text)
	                			((Text)((GroupElements)selectedElement).getElements().get(i)).setFont(fontDlg.getFont());
	                		if(((GroupElements)selectedElement).getElements().get(i) instanceof TextArea)
	                			((TextArea)((GroupElements)selectedElement).getElements().get(i)).setFont(fontDlg.getFont());
	                	}
	                	theApp.getModel().addElement(selectedElement, theApp.getModel().getBackgroundIMG());
	                    theApp.getWindow().undoRedoMenuEnabled();
	                    theApp.getWindow().setSketchEYDChanged(true);
                	}
            	}
            	// The repaint runs for every type, including types for which nothing changed.
            	repaint();
            }
        }});
        
        fontPlusItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
            selectedElement = highlightElement;
            if(selectedElement != null) {
            	// initializeForFont() gates every font action; when it returns false nothing is
            	// recorded but the panel still repaints.
            	if(selectedElement.initializeForFont()) {
            		selectedElement.setPlusFont();
	            	theApp.getModel().addElement(selectedElement, theApp.getModel().getBackgroundIMG());
	                theApp.getWindow().undoRedoMenuEnabled();
	                theApp.getWindow().setSketchEYDChanged(true);
            	}
            	repaint();
            }
        }});
        
        fontPlusPlusItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
            selectedElement = highlightElement;
            if(selectedElement != null) {
            	if(selectedElement.initializeForFont()) {
            		// Same pattern as A+, with the larger step of setPlusPlusFont().
            		selectedElement.setPlusPlusFont();
	            	theApp.getModel().addElement(selectedElement, theApp.getModel().getBackgroundIMG());
	                theApp.getWindow().undoRedoMenuEnabled();
	                theApp.getWindow().setSketchEYDChanged(true);
            	}
            	repaint();
            }
        }});
        
        fontMinusItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
            selectedElement = highlightElement;
            if(selectedElement != null) {
            	if(selectedElement.initializeForFont()) {
            		// Same pattern as A+, shrinking through setMinusFont().
            		selectedElement.setMinusFont();
	            	theApp.getModel().addElement(selectedElement, theApp.getModel().getBackgroundIMG());
	                theApp.getWindow().undoRedoMenuEnabled();
	                theApp.getWindow().setSketchEYDChanged(true);
            	}
            	repaint();
            }
        }});
        
        fontMinusMinusItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
            selectedElement = highlightElement;
            if(selectedElement != null) {
            	if(selectedElement.initializeForFont()) {
            		// Same pattern as A+, with the larger shrink step of setMinusMinusFont().
            		selectedElement.setMinusMinusFont();
	            	theApp.getModel().addElement(selectedElement, theApp.getModel().getBackgroundIMG());
	                theApp.getWindow().undoRedoMenuEnabled();
	                theApp.getWindow().setSketchEYDChanged(true);
            	}
            	repaint();
            }
        }});
        
        italicItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
            selectedElement = highlightElement;
            if(selectedElement != null) {
            	if(selectedElement.initializeForFont()) {
            		// Italic uses the same initializeForFont() gate as the size items.
            		selectedElement.setItalic();
            		theApp.getModel().addElement(selectedElement, theApp.getModel().getBackgroundIMG());
            		theApp.getWindow().undoRedoMenuEnabled();
            		theApp.getWindow().setSketchEYDChanged(true);
            	}
            	repaint();
            }
        }});
        
        boldItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
            selectedElement = highlightElement;
            if(selectedElement != null) {
            	if(selectedElement.initializeForFont()) {
            		// Bold uses the same initializeForFont() gate as the size items.
            		selectedElement.setBold();
	            	theApp.getModel().addElement(selectedElement, theApp.getModel().getBackgroundIMG());
	                theApp.getWindow().undoRedoMenuEnabled();
	                theApp.getWindow().setSketchEYDChanged(true);
            	}
            	repaint();
            }
        }});
        
        modifyTraitSizeItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
            selectedElement = highlightElement;
            if(selectedElement != null) {
                // Trait changes are gated by initializeForTrait(); the new size is the window's
                // current trait size.
                if(selectedElement.initializeForTrait()) {
	                selectedElement.setTraitSize(theApp.getWindow().getTraitSize());
	                theApp.getModel().addElement(selectedElement, theApp.getModel().getBackgroundIMG());
	                theApp.getWindow().undoRedoMenuEnabled();
	                theApp.getWindow().setSketchEYDChanged(true);
                }
                repaint();
            }
        }});
        
        modifyTraitTypeItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) { 
            selectedElement = highlightElement;
            if(selectedElement != null) {
            	if(selectedElement.initializeForTrait()) {
	                // The new line style is the window's current trait type, under the same gate
	                // as the trait size.
	                selectedElement.setTraitStyle(theApp.getWindow().getTraitType());
	                theApp.getModel().addElement(selectedElement, theApp.getModel().getBackgroundIMG());
	                theApp.getWindow().undoRedoMenuEnabled();
	                theApp.getWindow().setSketchEYDChanged(true);
            	}
                repaint();
            }
        }});
        
        rotateItemP90.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
            selectedElement = highlightElement;
            if(selectedElement != null) {
            	// Quarter turns are applied at once and recorded, unlike free rotation, which goes
            	// through Rotate mode and the mouse.
            	selectedElement.setRotationP90();
                theApp.getModel().addElement(selectedElement, theApp.getModel().getBackgroundIMG());
                theApp.getWindow().undoRedoMenuEnabled();
                theApp.getWindow().setSketchEYDChanged(true);
                repaint();
            }
        }});
        
        rotateItemM90.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
            selectedElement = highlightElement;
            if(selectedElement != null) {
            	// Same as +90 in the other direction.
            	selectedElement.setRotationM90();
                theApp.getModel().addElement(selectedElement, theApp.getModel().getBackgroundIMG());
                theApp.getWindow().undoRedoMenuEnabled();
                theApp.getWindow().setSketchEYDChanged(true);
                repaint();
            }
        }});
        
        sendToBackItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
            if (highlightElement != null) {
                // On success the element's highlight flag is cleared as well; highlightElement is
                // cleared in both cases.
                if (theApp.getModel().removeAndaddHighlightedElement(highlightElement, theApp.getModel().getBackgroundIMG())) {
                    highlightElement.setHighlighted(false);
                    theApp.getWindow().undoRedoMenuEnabled();
                    theApp.getWindow().setSketchEYDChanged(true);
                    repaint();
                } highlightElement = null;
            }
        }});
        
        // An empty parameter means no image file has been remembered yet, and the field stays
        // null.
        if(!CL_Parameters.get("CURRENT_IMAGE_FILE").equals(""))
        	m_fCurrentFile = new File(CL_Parameters.get("CURRENT_IMAGE_FILE"));
        
        // The model is initialised before restoreParameters pushes the saved flags to the window.
        theApp.getModel().initialize();
        restoreParameters();
        
    }
    
    private void restoreParameters() {
    	// Boolean.parseBoolean returns false for anything but "true" (ignoring case), including a
    	// missing value, so an absent parameter means false.
    	m_isGuided = Boolean.parseBoolean(CL_Parameters.get("GUIDEDLINE"));
    	m_isProportionalImage = Boolean.parseBoolean(CL_Parameters.get("PROPORTIONALIMAGE"));
    	m_isDisplayElementsWithOptionVisible = Boolean.parseBoolean(CL_Parameters.get("DISPLAYELEMENTSOPTIONVISIBLE"));
    	// The window is updated as well so its controls show the restored values.
    	theApp.getWindow().setProportionalImage(m_isProportionalImage);
		theApp.getWindow().setGuided(m_isGuided);
		theApp.getWindow().setDisplayElementsWithOptionVisible(m_isDisplayElementsWithOptionVisible);
    }
    
    /**
     * Active / Desactive la grille
     * @param _b activer la grille
     */
    public void setActivateGrid(boolean _b) {
    	// The grid flag drives both the dots painted by paint and the snapping in activGrid,
    	// activGridX and activGridY.
    	m_isGridActivated = _b;
    	repaint();
    }
    
    /**
     * Get si la grille est activé
     * @return activé
     */
    public boolean getActivateGrid() {
    	return m_isGridActivated;
    }
    
    /**
     * Active / Desactive la grille
     */
    public void activateGrid() {
    	// Toggle form of setActivateGrid.
    	m_isGridActivated = ! m_isGridActivated;
    	repaint();
    }
    
    /**
     * Inverse la visibilité des éléments
     */
    public void displayElements() {
    	// Hiding elements affects paint and genpaint; the background image and grid are still
    	// drawn.
    	m_isDisplayingElements = ! m_isDisplayingElements;
    	repaint();
    }
    
    /**
     * Get la visibilité des éléments
     * @return éléments visibles
     */
    public boolean getDisplayElements() {
    	return m_isDisplayingElements;
    }
    
    /**
     * Set la visibilité des éléments
     */
    public void setDisplayElements(boolean _b) {
    	m_isDisplayingElements = _b;
    	repaint();
    }
    
    /**
     * Met a jour le JMenuItem en fonction de la police sélectionné
     */
    public void setFamilyItem() {
    	// The label and its font follow the window font family at size 12, as the constructor sets
    	// them.
    	familyItem.setText(theApp.getWindow().getFont().getFamily());
    	Font f = new Font(theApp.getWindow().getFont().getFamily(), theApp.getWindow().getFont().getStyle(), 12);
        familyItem.setFont(f);
    } 
    
    /**
     * Group - groupe les éléments sélectionnés
     */
	public void group() {
		// Two passes over the model: the first clones each highlighted element into a new group,
		// flattening an existing group into clones of its members; the second removes the
		// highlighted elements. For [A*, B, G*(C, D)] the result is [B, group(A', C', D')].
		selectedElement = highlightElement;
		// Select-all groups the sketch's elements even when none is under the mouse.
		if (theApp.getModel().getElementsSize() > 0) {
			// The new group is created at the origin; if no element is highlighted, an empty group
			// is still added.
			GroupElements groupElements = new GroupElements(new Point(0, 0));
			Element element;
			int i, j, k;
			for (i = 0; i < theApp.getModel().getElementsSize(); i++) {
				element = theApp.getModel().getElements().get(i);
				if (element.isHighlighted() == true) {
					if (element instanceof GroupElements) {
						for (k = 0; k < ((GroupElements) element).getElements().size(); k++) 
							groupElements.add(((GroupElements) element).getElements().get(k).clone());
					} else
						groupElements.add(element.clone());
				}
			}
			// Removal walks backwards so removing index j does not shift the elements still to be
			// checked.
			for (j = theApp.getModel().getElementsSize() - 1; j >= 0; j--) {
				element = theApp.getModel().getElements().get(j);
				if (element.isHighlighted() == true) {
					theApp.getModel().removeElement(element);
				}
			}
			// selectedElement has already been removed from the model at this point; only its
			// highlight flag is reset.
			if (selectedElement != null) selectedElement.setHighlighted(false);
			theApp.getModel().addElement(groupElements, theApp.getModel().getBackgroundIMG());
			theApp.getWindow().undoRedoMenuEnabled();
			theApp.getWindow().setSketchEYDChanged(true);
			mode = "Normal";
			repaint();
		}
    }
	
	/**
     * Degroup - dégroupe tous les éléments
     */
    public void degroupAll() {
        // Only acts when the hovered element is a group; each member object is added to the model,
        // then the group itself is removed.
        selectedElement = highlightElement;
        if(selectedElement != null && selectedElement instanceof GroupElements) {
            for (int i = 0; i < ((GroupElements)selectedElement).getElements().size(); i++) {
                Element element = ((GroupElements)selectedElement).getElements().get(i);
                theApp.getModel().addElement(element, theApp.getModel().getBackgroundIMG());
            }
            selectedElement.setHighlighted(false);
            theApp.getModel().removeElement(selectedElement);
            theApp.getWindow().undoRedoMenuEnabled();
            theApp.getWindow().setSketchEYDChanged(true);
            mode = "Normal";
            repaint();
        }
    }
    

    /**
     * Active / Désactive les éléments du menu popup.
     */
    private void setMenuPopupEnabled () {
    	// The first matching instanceof branch decides the enabled state of every item, so each
    	// branch sets the full list; the group item is enabled in every branch.
    	if(highlightElement instanceof TextArea) {
        	this.fullEmptyItem.setSelected(false);
            this.redimItem.setEnabled(false);
            
            // Visibility ranges can only be edited when the window shows an image folder.
            if(theApp.getWindow().getStatus() == ISDIRECTORYIMAGE)
            	this.optionVisibleItem.setEnabled(true);
			else
				this.optionVisibleItem.setEnabled(false);
            
            this.modifyTextItem.setEnabled(true);
            this.modifyColorItem.setEnabled(true);
            this.modifyTraitSizeItem.setEnabled(false);
            this.modifyTraitTypeItem.setEnabled(false);
            this.fontPlusItem.setEnabled(true);
            this.fontMinusItem.setEnabled(true);
            this.fontPlusPlusItem.setEnabled(true);
            this.fontMinusMinusItem.setEnabled(true);
            this.italicItem.setEnabled(true);
            this.boldItem.setEnabled(true);
            this.fullEmptyItem.setEnabled(false);
            
            this.groupItem.setEnabled(true);
            this.degroupItem.setEnabled(false);
            this.createComposantItem.setEnabled(false);
            this.degroupAllItem.setEnabled(false);
            this.changeFileItem.setEnabled(false);
            
        } else if(highlightElement instanceof Text) {
        	this.fullEmptyItem.setSelected(false);
            this.redimItem.setEnabled(false);
            
            if(theApp.getWindow().getStatus() == ISDIRECTORYIMAGE)
            	this.optionVisibleItem.setEnabled(true);
			else
				this.optionVisibleItem.setEnabled(false);
            
            this.modifyTextItem.setEnabled(true);
            this.modifyColorItem.setEnabled(true);
            this.modifyTraitSizeItem.setEnabled(false);
            this.modifyTraitTypeItem.setEnabled(false);
            this.fontPlusItem.setEnabled(true);
            this.fontMinusItem.setEnabled(true);
            this.fontPlusPlusItem.setEnabled(true);
            this.fontMinusMinusItem.setEnabled(true);
            this.italicItem.setEnabled(true);
            this.boldItem.setEnabled(true);
            this.fullEmptyItem.setEnabled(false);
            
            this.groupItem.setEnabled(true);
            this.degroupItem.setEnabled(false);
            this.createComposantItem.setEnabled(false);
            this.degroupAllItem.setEnabled(false);
            this.changeFileItem.setEnabled(false);
            
        } else if(highlightElement instanceof Curve) {
        	this.fullEmptyItem.setSelected(false);
            this.redimItem.setEnabled(false);
            
            if(theApp.getWindow().getStatus() == ISDIRECTORYIMAGE)
            	this.optionVisibleItem.setEnabled(true);
			else
				this.optionVisibleItem.setEnabled(false);
            
            this.modifyTextItem.setEnabled(false);
            this.modifyColorItem.setEnabled(true);
            this.modifyTraitSizeItem.setEnabled(true);
            this.modifyTraitTypeItem.setEnabled(true);
            this.fontPlusItem.setEnabled(false);
            this.fontMinusItem.setEnabled(false);
            this.fontPlusPlusItem.setEnabled(false);
            this.fontMinusMinusItem.setEnabled(false);
            this.italicItem.setEnabled(false);
            this.boldItem.setEnabled(false);
            this.fullEmptyItem.setEnabled(false);
            
            this.groupItem.setEnabled(true);
            this.degroupItem.setEnabled(false);
            this.createComposantItem.setEnabled(false);
            this.degroupAllItem.setEnabled(false);
            this.changeFileItem.setEnabled(false);
            
        } else if(highlightElement instanceof Line) {
        	this.fullEmptyItem.setSelected(false);
            this.redimItem.setEnabled(true);
            
            if(theApp.getWindow().getStatus() == ISDIRECTORYIMAGE)
            	this.optionVisibleItem.setEnabled(true);
			else
				this.optionVisibleItem.setEnabled(false);
            
            this.modifyTextItem.setEnabled(false);
            this.modifyColorItem.setEnabled(true);
            this.modifyTraitSizeItem.setEnabled(true);
            this.modifyTraitTypeItem.setEnabled(true);
            this.fontPlusItem.setEnabled(false);
            this.fontMinusItem.setEnabled(false);
            this.fontPlusPlusItem.setEnabled(false);
            this.fontMinusMinusItem.setEnabled(false);
            this.italicItem.setEnabled(false);
            this.boldItem.setEnabled(false);
            this.fullEmptyItem.setEnabled(false);
            this.fullEmptyItem.setSelected(false);
            
            this.groupItem.setEnabled(true);
            this.degroupItem.setEnabled(false);
            this.createComposantItem.setEnabled(false);
            this.degroupAllItem.setEnabled(false);
            this.changeFileItem.setEnabled(false);
            
        } else if(highlightElement instanceof ImageElement) {
        	this.fullEmptyItem.setSelected(false);
            this.redimItem.setEnabled(true);
            
            if(theApp.getWindow().getStatus() == ISDIRECTORYIMAGE)
            	this.optionVisibleItem.setEnabled(true);
			else
				this.optionVisibleItem.setEnabled(false);
            
            this.modifyTextItem.setEnabled(false);
            this.modifyColorItem.setEnabled(false);
            this.modifyTraitSizeItem.setEnabled(false);
            this.modifyTraitTypeItem.setEnabled(false);
            this.fontPlusItem.setEnabled(false);
            this.fontMinusItem.setEnabled(false);
            this.fontPlusPlusItem.setEnabled(false);
            this.fontMinusMinusItem.setEnabled(false);
            this.italicItem.setEnabled(false);
            this.boldItem.setEnabled(false);
            this.fullEmptyItem.setEnabled(false);
            
            this.groupItem.setEnabled(true);
            this.degroupItem.setEnabled(false);
            this.createComposantItem.setEnabled(false);
            this.degroupAllItem.setEnabled(false);
            this.changeFileItem.setEnabled(true);
            
        } else if(highlightElement instanceof GroupElements) {
        	this.fullEmptyItem.setSelected(false);
            this.redimItem.setEnabled(false);
            
            if(theApp.getWindow().getStatus() == ISDIRECTORYIMAGE)
            	this.optionVisibleItem.setEnabled(true);
			else
				this.optionVisibleItem.setEnabled(false);
            
            this.modifyTextItem.setEnabled(false);
            this.modifyColorItem.setEnabled(true);
            this.modifyTraitSizeItem.setEnabled(true);
            this.modifyTraitTypeItem.setEnabled(true);
            this.fontPlusItem.setEnabled(true);
            this.fontMinusItem.setEnabled(true);
            this.fontPlusPlusItem.setEnabled(true);
            this.fontMinusMinusItem.setEnabled(true);
            this.italicItem.setEnabled(true);
            this.boldItem.setEnabled(true);
            this.fullEmptyItem.setEnabled(true);
            
            this.groupItem.setEnabled(true);
            this.degroupItem.setEnabled(true);
            this.createComposantItem.setEnabled(true);
            this.degroupAllItem.setEnabled(true);
            this.changeFileItem.setEnabled(false);
            
        } else {
        	this.fullEmptyItem.setSelected(true);
            this.redimItem.setEnabled(true);
            
            if(theApp.getWindow().getStatus() == ISDIRECTORYIMAGE)
            	this.optionVisibleItem.setEnabled(true);
			else
				this.optionVisibleItem.setEnabled(false);
            
            this.modifyTextItem.setEnabled(false);
            this.modifyTraitSizeItem.setEnabled(true);
            this.modifyTraitTypeItem.setEnabled(true);
            this.modifyColorItem.setEnabled(true);
            this.fontPlusItem.setEnabled(false);
            this.fontMinusItem.setEnabled(false);
            this.fontPlusPlusItem.setEnabled(false);
            this.fontMinusMinusItem.setEnabled(false);
            this.italicItem.setEnabled(false);
            this.boldItem.setEnabled(false);
            this.fullEmptyItem.setEnabled(true);
            // The fill item reflects the element's current filled state, overriding the
            // setSelected(true) above.
            this.fullEmptyItem.setSelected(highlightElement.m_isFilled);
            
            
            this.groupItem.setEnabled(true);
            this.degroupItem.setEnabled(false);
            this.createComposantItem.setEnabled(false);
            this.degroupAllItem.setEnabled(false);
            this.changeFileItem.setEnabled(false);
            
        }
	}
    
    /**
     * Get si on est entrain de repeindre
     * @return peinture de la Sketcher
     */
	public boolean isPaintingGraphics() {
		// True only while paint is running; it is set at paint's start and cleared at its end.
		return m_isPainting;
	}
	
	/**
	 * Modifie le fichier des traductions de tous les élements dynamiques et switch de langue
	 * @param _sLang langue 
	 */
	public void changeAllDynamicText(String _sLang) {
    	// Only dynamic texts whose file name matches TRANSLATIONS_*.EYT, case-insensitively, are
    	// redirected; other elements and files are left unchanged.
    	for(Element element : theApp.getModel().getElements()) {
	   		if(element instanceof Text) {
	   			if(((Text)element).isDynamic()) {
   					File f = ((Text)element).getFile();
	   				// The last seven characters of the name are dropped and the language plus
	   				// ".EYT" appended: for TRANSLATIONS_ABC.EYT the kept part is TRANSLATIONS_, so
	   				// the prefix stays intact only when the old language code and extension
	   				// together take seven characters.
	   				if(f != null && f.getName().toUpperCase().startsWith("TRANSLATIONS_") && f.getName().toUpperCase().endsWith(".EYT"))
			    		((Text)element).setFile(new File(f.getParent() + "/" + f.getName().substring(0, f.getName().length() - 7) + _sLang + ".EYT"));
	   			}
			}
	   	}
    	repaint();
    }
    
    /**
     * Méthode gérant la peinture des formes.
     * 
     * Efface l'objet graphique courant puis redessine tout
     * l'ensemble des objets de la collection.
     * 
     * @param g le conteneur graphique où les formes seront dessinées.
     */
    public void paint(Graphics g) {

    	// The flag stays true for the whole paint, including element drawing, and is read through
    	// isPaintingGraphics().
    	m_isPainting = true;
    	super.paint(g);
        
        Graphics2D g2D = (Graphics2D)g;
        
        // The zoom is applied to the whole Graphics, so the background, elements and grid below
        // are drawn in model coordinates.
        if(theApp.getWindow().getZoom() != 1) {
	    	AffineTransform at = new AffineTransform();
	    	at.scale(theApp.getWindow().getZoom(), theApp.getWindow().getZoom());
	    	g2D.transform(at);
        }
        
        // Gestion de l'image de fond
        BufferedImage imgBackgroundIMG = null;
        imgBackgroundIMG = theApp.getModel().getBackgroundIMG();
        if (imgBackgroundIMG != null){
        	// The background is drawn at the origin at its own size, framed with a black
        	// rectangle.
        	g2D.drawImage(imgBackgroundIMG, 0, 0, imgBackgroundIMG.getWidth(), imgBackgroundIMG.getHeight(), null);
        	g2D.setColor(Color.black);
        	g2D.drawRect(0, 0, imgBackgroundIMG.getWidth(), imgBackgroundIMG.getHeight());
        }
        
        // Gestion de l'affichage des éléments
        if (m_isDisplayingElements) {
        	// Dynamic texts get a 1-based range index: the window's current index plus one when it
        	// shows an image folder, else 0.
        	if(theApp.getWindow().isDirectoryImage()) {
	        	for(Element element : theApp.getModel().getElements()) {
	           		if(element instanceof Text) {
	           			if(((Text)element).isDynamic())
	           				((Text)element).setRange(theApp.getWindow().getCurrent() + 1);
	           		}
	           	}
        	} else {
        		for(Element element : theApp.getModel().getElements()) {
	           		if(element instanceof Text) {
	           			if(((Text)element).isDynamic())
	           				((Text)element).setRange(0);
	           		}
	           	}
        	}
        	// iMin and iMax hold each parsed range; an empty max such as "30-" becomes 99999.
        	int iMin, iMax;
        	for (Element element : theApp.getModel().getElements()) {
        		// Filtering by visibility ranges applies only when the window asks for it and the
        		// show-all flag m_isDisplayElementsWithOptionVisible is off; otherwise every
        		// element is drawn.
        		if(theApp.getWindow().getOptionVisible() && !m_isDisplayElementsWithOptionVisible) {
        			try {
        				boolean isDisplayed = false;
	        			// Example: with the string "1-10;30-", index 11 tests 12 and the element
	        			// is skipped, while index 29 tests 30 and it is drawn.
	        			String[] sOptionsVisible = element.getOptionVisible().split(";");
	        			for(int i = 0; i < sOptionsVisible.length; i++) {
	        				// An empty part, as from a trailing semicolon, draws the element
	        				// without setting isDisplayed, so it can be drawn more than once.
	        				if(sOptionsVisible[i].equals(""))
	        					element.draw(g2D);
	        				else {
		        				try {
		        					iMin = Integer.parseInt(sOptionsVisible[i].substring(0, sOptionsVisible[i].indexOf("-")));
			        				String sMax = sOptionsVisible[i].substring(sOptionsVisible[i].indexOf("-") + 1, sOptionsVisible[i].length());
			        				iMax = 99999;
			        				if(!(sMax.equals("")))
			        					iMax = Integer.parseInt(sMax);
					        		if(theApp.getWindow().getCurrent() + 1 >= iMin && theApp.getWindow().getCurrent() + 1 <= iMax) {
					        			// isDisplayed keeps an element from being drawn twice when
					        			// several ranges match.
					        			if(!isDisplayed) {
					        				element.draw(g2D);
					        				isDisplayed = true;
					        			}
					        		}
		        				} catch(Exception e) {
		        					if(!isDisplayed) {
		        						element.draw(g2D);
		        						isDisplayed = true;
		        					}
		        				}
	        				}
	        			} 
        			} catch(Exception e) {
        				element.draw(g2D);
        			} 
        		} else
         			element.draw(g2D);
        	}
        }
        
        // Gestion du fond grillé
        if(m_isGridActivated) {
        	g2D.setStroke(new BasicStroke(1.0f));
            g2D.setColor(Color.BLACK);
        	// Dots are spaced by the grid size up to the background size, or up to the panel size
        	// without a background; they are drawn after the elements, so they appear on top.
        	if (imgBackgroundIMG != null) {
	        	for (int i = 0; i < imgBackgroundIMG.getWidth(); i += theApp.getWindow().getGridSize())
	        		for (int j = 0; j < imgBackgroundIMG.getHeight(); j += theApp.getWindow().getGridSize())
	        			g2D.fillOval(i - 1, j - 1, 2, 2);
	        } else {
	        	for (int i = 0; i < WIDTH_PANEL; i += theApp.getWindow().getGridSize())
	        		for (int j = 0; j < HEIGHT_PANEL; j += theApp.getWindow().getGridSize())
	                    g2D.fillOval(i - 1, j - 1, 2, 2);
	        }
        }
        
        // Libération des ressources
        imgBackgroundIMG = null;
        g2D.dispose();
        g2D.finalize();
        g2D = null;
        // Cleared at the very end, after disposal, so isPaintingGraphics() stays true until
        // drawing is complete.
        m_isPainting = false;
    }
    
    /**
     * Repaint de génération d'image
     * 
     * Dessine l'image de fond puis l'ensemble des objets
     * de la collection.
     * 
     * @param g le conteneur graphique où les formes seront dessinées.
     */
    public void genpaint(Graphics g) {

        // Unlike paint, there is no zoom transform, border, grid or painting flag here, so the
        // output is in plain model coordinates.
        Graphics2D g2D = (Graphics2D)g;
        
        // Gestion de l'image de fond
        BufferedImage imgBackgroundIMG = null;
        imgBackgroundIMG = theApp.getModel().getBackgroundIMG();
        if (imgBackgroundIMG != null){
        	// For a background with alpha, the area is first cleared to transparent and the image
        	// is then copied with Src, so its own alpha values reach the target instead of being
        	// blended; the previous composite is restored afterwards.
        	if(theApp.getWindow().hasAlpha(imgBackgroundIMG)) {
	        	Composite alpha = g2D.getComposite();
	        	g2D.setComposite(AlphaComposite.Clear);
	        	g2D.fillRect(0, 0, imgBackgroundIMG.getWidth(), imgBackgroundIMG.getHeight());
	        	g2D.setComposite(AlphaComposite.Src);
	        	g2D.drawImage(imgBackgroundIMG, 0, 0, null);
	        	g2D.setComposite(alpha);
        	} else
	        	g2D.drawImage(imgBackgroundIMG, 0, 0, null);
        	imgBackgroundIMG = null;
        }
        
        // Gestion de l'affichage des éléments
        if (m_isDisplayingElements) {
        	// Dynamic text ranges are set exactly as in paint.
        	if(theApp.getWindow().isDirectoryImage()) {
	        	for(Element element : theApp.getModel().getElements()) {
	           		if(element instanceof Text) {
	           			if(((Text)element).isDynamic())
	           				((Text)element).setRange(theApp.getWindow().getCurrent() + 1);
	           		}
	           	}
        	} else {
        		for(Element element : theApp.getModel().getElements()) {
	           		if(element instanceof Text) {
	           			if(((Text)element).isDynamic())
	           				((Text)element).setRange(0);
	           		}
	           	}
        	}
        	int iMin, iMax;
        	for (Element element : theApp.getModel().getElements()) {
        		// Here filtering depends only on the window's visibility option; the show-all flag
        		// is not consulted and no outer catch covers a failing visibility string.
        		if(!theApp.getWindow().getOptionVisible())
         			element.draw(g2D);
        		else {
        			boolean isDisplayed = false;
        			String[] sOptionsVisible = element.getOptionVisible().split(";");
        			for(int i = 0; i < sOptionsVisible.length; i++) {
        				if(sOptionsVisible[i].equals(""))
        					element.draw(g2D);
        				else {
	        				try {
	        					iMin = Integer.parseInt(sOptionsVisible[i].substring(0, sOptionsVisible[i].indexOf("-")));
		        				String sMax = sOptionsVisible[i].substring(sOptionsVisible[i].indexOf("-") + 1, sOptionsVisible[i].length());
		        				iMax = 99999;
		        				if(!(sMax.equals("")))
		        					iMax = Integer.parseInt(sMax);
				        		if(theApp.getWindow().getCurrent() + 1 >= iMin && theApp.getWindow().getCurrent() + 1 <= iMax) {
				        			if(!isDisplayed) {
				        				element.draw(g2D);
				        				isDisplayed = true;
				        			}
				        		}
	        				} catch(Exception e) {
	        					if(!isDisplayed) {
	        						element.draw(g2D);
	        						isDisplayed = true;
	        					}
	        				}
        				}
        			} 
        		}
        	}
        }
    }
    
    
    /**
     * Set le mode
     * @param _sMode mode
     */
    public void setMode(String _sMode) {
    	// Mode checks compare with ==, which matches string literals because Java interns them; a
    	// mode built at run time would match no branch.
    	mode = _sMode;
    }
    
    /**
     * Classe interne gérant les événements souris.
     * 
     * Cliquer avec le bouton de la souris permet de choisir un objet
     * de la collection. Les formes seront éditées lors d'un cliquer-
     * déplacer.
     */
	class MouseHandler extends MouseInputAdapter {

    	/**
    	 * Popup triggers differ by platform, on press or on release, so this is called from both.
    	 * With no hovered element the window's general popup is shown; otherwise the element
    	 * popup, after its items are enabled for that element.
    	 */
    	private boolean showContextMenu(MouseEvent e) {
    		if (e.isPopupTrigger()) {
    			if(highlightElement == null) {
    				theApp.getWindow().getPopup().show(SketcherView.this, e.getX(), e.getY());
    			} else {
    				setMenuPopupEnabled();
    				elementPopup.show(SketcherView.this, e.getX(), e.getY());
    			}
    			return true;
    		}
    		return false;
    	}
    	
    	/**
    	 * Returns the signed angle swept from start to last around position. perp is the distance
    	 * from start to the line through position and last, and asin(perp / hypotenuse) gives the
    	 * angle. Example: position (0,0), start (10,0), last (10,2): perp is about 1.96,
    	 * hypotenuse 10, so the size is about 0.197 rad. Under 1 pixel of either length it returns
    	 * 0, which filters jitter.
    	 */
    	double getAngle(Point position, Point start, Point last) {
    	    double perp;
    	    double hypotenuse;
    	        
    	    perp = Line2D.ptLineDist(position.x, position.y, last.x, last.y, start.x, start.y);
    	    hypotenuse = position.distance(start);
    	    if (perp < 1.0 || hypotenuse < 1.0)
    	    	return 0.0;
    	    // The sign comes from relativeCCW of last against the line position-start, negated.
    	    return -Line2D.relativeCCW(position.x, position.y, start.x, start.y, last.x, last.y) * Math.asin(perp / hypotenuse);
    	}
    	
    	private Point zoomPoint(Point _p) {
    		// Screen-to-model conversion by division and truncation: at zoom 2, (101, 50) becomes
    		// (50, 25).
    		return new Point((int)(_p.x / theApp.getWindow().getZoom()), (int)(_p.y / theApp.getWindow().getZoom()));
    	}
    	
        public void mousePressed(MouseEvent e) {
            // start stays in screen pixels, snapped by activGrid unless selecting or zooming;
            // later steps convert it with zoomPoint.
            if (m_isGridActivated && mode != "Selection" && mode != "Zoom" )
                start = activGrid(e.getPoint());
            else
                start = e.getPoint();
            
            // The button is stored because drags report no button of their own; drag and click
            // branches test it.
            buttonState = e.getButton();
            // A press that opens a popup leaves no drag state behind.
            if (showContextMenu(e)) {
                start = null;
                buttonState = MouseEvent.NOBUTTON;
                return;
            }
            // The graphics of the previous press is released before a new one is taken.
            if (g2D != null)
                g2D.dispose();
            // The previous press's Graphics has been disposed just above, so only one press
            // Graphics is held at a time.
            g2D = (Graphics2D)getGraphics();
            // XOR mode makes drawing the same shape twice restore the pixels under it, which the
            // drag branches use to erase the last preview.
            g2D.setXORMode(getBackground());
            // Colour picking and click-created elements (types 115-118) skip the XOR and zoom
            // setup below. Their work is done on release or click.
            // The button is forgotten, so the click that follows the pick creates no text or image.
            if (mode == "PickColor1" || mode == "PickColor2" || mode == "PickColor3" || mode == "PickColor4" || mode == "PickColor5") {
                buttonState = MouseEvent.NOBUTTON;
                return;
            }
            // Les textes et les images sont créés au clic
            if ((theApp.getWindow().getElementType() == TEXT || theApp.getWindow().getElementType() == AREATEXT || theApp.getWindow().getElementType() == DYNTEXT || theApp.getWindow().getElementType() == IMAGE) && mode == "Normal")
                return;
            
            if (mode == "Rotate" && selectedElement != null) {
                // The rotation at press time is kept so each drag step sets an absolute oldAngle +
                // angle rather than adding up partial rotations.
                oldAngle = selectedElement.getRotation();
                angle = 0.0;
            }
            
            // The zoom is applied to the press Graphics so previews drawn in model coordinates
            // line up with paint.
            if(theApp.getWindow().getZoom() != 1) {
	        	AffineTransform at = new AffineTransform();
	        	at.scale(theApp.getWindow().getZoom(), theApp.getWindow().getZoom());
	        	g2D.transform(at);
            }
        }
        
        public void mouseDragged(MouseEvent e) {
        	// A press that showed the popup leaves no start point: the drag draws nothing.
        	if (start == null)
        		return;
        	// startzoom is recomputed from start on every drag event, since start moves along
        	// during Move and Rotate.
        	Point startzoom = zoomPoint(start);
        	Point lastzoom = null;
            // lastzoom is set only on the unsnapped branch, which Selection and Zoom always take;
            // the modes that snap use zoomPoint(last) instead.
            if (m_isGridActivated && mode != "Selection" && mode != "Zoom") {
                last = activGrid(e.getPoint());
            } else {
                last = e.getPoint();
                lastzoom = zoomPoint(e.getPoint());
            }
            
            // The status bar shows the unsnapped pointer position in model coordinates.
            theApp.getWindow().getStatusBar().setCoords(zoomPoint(e.getPoint()));
            if (mode == "PickColor1" || mode == "PickColor2" || mode == "PickColor3" || mode == "PickColor4" || mode == "PickColor5")
                return;
            if ((theApp.getWindow().getElementType() == TEXT || theApp.getWindow().getElementType() == AREATEXT || theApp.getWindow().getElementType() == DYNTEXT || theApp.getWindow().getElementType() == IMAGE) && mode == "Normal")
                return;
            
            // Selection multiple
            if(mode == "Selection") {
            	// The rubber band is drawn only for the left button; the highlighting loop below
            	// runs for any button.
            	if(buttonState == MouseEvent.BUTTON1) {
		            if (tempElement == null)
		                tempElement = Element.createElement(RECTSELECTION, Color.GRAY, startzoom, lastzoom, m_isGuided, 1, 1);
		            else {
		                // Redrawing the old rectangle in XOR erases it before modify() moves it.
		                tempElement.draw(g2D);
		                tempElement.modify(startzoom, lastzoom);
		            }
		            tempElement.draw(g2D);
            	}
            	
            	// An element is highlighted when the top-left corner of its bounds lies strictly
            	// inside the rectangle, even if the rest extends past it; for a drag from (10,10)
            	// to (100,100), bounds starting at (50,50) qualify whatever their size. Nothing is
            	// unhighlighted during the drag.
            	for(Element element : theApp.getModel().getElements()) {
            		if(Math.min(startzoom.getX(), lastzoom.getX()) < element.getBounds().getX()
            		&& Math.min(startzoom.getY(), lastzoom.getY()) < element.getBounds().getY()
            		&& Math.max(startzoom.getX(), lastzoom.getX()) > element.getBounds().getX()
            		&& Math.max(startzoom.getY(), lastzoom.getY()) > element.getBounds().getY())
            			element.setHighlighted(true);
            	}
            }
            
            // Zoom
            if(mode == "Zoom" && buttonState == MouseEvent.BUTTON1) {
            	if (tempElement == null)
	                tempElement = Element.createElement(RECTSELECTION, Color.GRAY, startzoom, lastzoom, m_isGuided, 1, 1);
	            else {
	                tempElement.draw(g2D);
	                tempElement.modify(startzoom, lastzoom);
	            }
	            tempElement.draw(g2D);
            }
            
            // Redim
            if (mode == "Redim" && buttonState == MouseEvent.BUTTON1) {
                if (selectedElement != null) {
                    // The pointer must move more than the zoom factor in screen pixels before
                    // resizing, about one model unit: at zoom 2, more than 2 pixels.
                    if (Math.abs(last.x - start.x) > theApp.getWindow().getZoom()|| Math.abs(last.y - start.y) > theApp.getWindow().getZoom()) {
                    	selectedElement.draw(g2D);
                    	// start is never advanced here, so each resize call receives the whole
                    	// drag from the press point, in model coordinates.
                    	if(selectedElement instanceof Line)
                    		((Line)selectedElement).redim(zoomPoint(start), zoomPoint(last), m_isGuided, theApp.getView());
                    	else if(selectedElement instanceof ImageElement)
                    		((ImageElement)selectedElement).redim(zoomPoint(start), zoomPoint(last), m_isProportionalImage, theApp.getView());
                    	else
                    		selectedElement.redim(zoomPoint(start), zoomPoint(last), theApp.getView());
                    	selectedElement.draw(g2D);
                    }
                }
            }
            
            // Rotate
            if (mode == "Rotate" && buttonState == MouseEvent.BUTTON1) {
                if (selectedElement != null) {
                	// Each step's angle is added to the total; start moves to last only when a
                	// non-zero step was applied, so sub-pixel motion accumulates until it counts.
                	angle += getAngle(selectedElement.getPosition(), start, last);
                    if (angle != 0) {
                        selectedElement.draw(g2D);
                        selectedElement.setRotation(oldAngle + angle);
                        selectedElement.draw(g2D);
                        start = last;
                    }
                }
            }
            
            // Move
            if (mode == "Move" && buttonState == MouseEvent.BUTTON1) {
                if (selectedElement != null) {         
                    if (Math.abs(last.x - start.x) > theApp.getWindow().getZoom()|| Math.abs(last.y - start.y) > theApp.getWindow().getZoom()) {
                        selectedElement.draw(g2D);
                        // The screen delta is divided by the zoom and truncated: at zoom 2, a
                        // 5-pixel drag moves 2 units, and as start jumps to last the remaining
                        // pixel is not carried over.
                        selectedElement.move((int)((last.x - start.x) / theApp.getWindow().getZoom()),  (int)((last.y - start.y) / theApp.getWindow().getZoom())); 
                        selectedElement.draw(g2D);
                        start = last;
                    }
                }
            }
            
            // Normal drawing
            if (mode == "Normal" && buttonState == MouseEvent.BUTTON1) {
                // The preview element is created on the first drag event from the window's current
                // type, colour and trait settings; later events erase it, reshape it and redraw
                // it.
                if (tempElement == null) {
                	tempElement = Element.createElement(
	                        theApp.getWindow().getElementType(),
	                        theApp.getWindow().getElementColor(),
	                        zoomPoint(start),
	                        zoomPoint(last),
	                        m_isGuided,
	                        theApp.getWindow().getTraitSize(),
	                        theApp.getWindow().getTraitType());
                } else {
                    tempElement.draw(g2D);
                    // Lines take the guided flag into their reshaping; other shapes use the plain
                    // modify.
                    if(tempElement instanceof Line)
                    	((Line)tempElement).modify(zoomPoint(start), zoomPoint(last), m_isGuided);
                    else
                    	tempElement.modify(zoomPoint(start), zoomPoint(last));
                }
                tempElement.draw(g2D);
            }
            
        }
        
        public void mouseReleased(MouseEvent e) {
        	
        	// Menu contextuel
            if (showContextMenu(e)) {
                // Clearing start and last keeps a drag that ended in a popup from being used
                // later.
                last = null;
                start = null;
                repaint();
                return;
            }
            
            // The image pixel under the event: the event point divided by the zoom.
            Point pick = zoomPoint(e.getPoint());
            // Color
            if (mode == "PickColor1") {
            	if(theApp.getModel().getBackgroundIMG() != null) {
	                // Only the x and y upper bounds are checked.
	                if(pick.x < theApp.getModel().getBackgroundIMG().getWidth() && pick.y < theApp.getModel().getBackgroundIMG().getHeight()) {
	                	// new Color(int) reads only the RGB bits, so the picked colour is opaque
	                	// even on a transparent background pixel.
	                	Color color = new Color(theApp.getModel().getBackgroundIMG().getRGB(pick.x, pick.y));
	                	theApp.getWindow().setPickColor1(color);
	                }
                }
                // Each pick is a one-shot: the mode returns to Normal whether or not a colour was
                // read.
                mode = "Normal";
                return;
            }
            
            // Color
            if (mode == "PickColor2") {
            	if(theApp.getModel().getBackgroundIMG() != null) {
	                if(pick.x < theApp.getModel().getBackgroundIMG().getWidth() && pick.y < theApp.getModel().getBackgroundIMG().getHeight()) {
	                	Color color = new Color(theApp.getModel().getBackgroundIMG().getRGB(pick.x, pick.y));
	                	theApp.getWindow().setPickColor2(color);
	                }
                }
                mode = "Normal";
                return;
            }
            
            // Color
            if (mode == "PickColor3") {
            	if(theApp.getModel().getBackgroundIMG() != null) {
	                if(pick.x < theApp.getModel().getBackgroundIMG().getWidth() && pick.y < theApp.getModel().getBackgroundIMG().getHeight()) {
	                	Color color = new Color(theApp.getModel().getBackgroundIMG().getRGB(pick.x, pick.y));
	                	theApp.getWindow().setPickColor3(color);
	                }
                }
                mode = "Normal";
                return;
            }
            
            // Color
            if (mode == "PickColor4") {
            	if(theApp.getModel().getBackgroundIMG() != null) {
	                if(pick.x < theApp.getModel().getBackgroundIMG().getWidth() && pick.y < theApp.getModel().getBackgroundIMG().getHeight()) {
	                	Color color = new Color(theApp.getModel().getBackgroundIMG().getRGB(pick.x, pick.y));
	                	theApp.getWindow().setPickColor4(color);
	                }
                }
                mode = "Normal";
                return;
            }
            
            // Color
            if (mode == "PickColor5") {
            	if(theApp.getModel().getBackgroundIMG() != null) {
	                if(pick.x < theApp.getModel().getBackgroundIMG().getWidth() && pick.y < theApp.getModel().getBackgroundIMG().getHeight()) {
	                	Color color = new Color(theApp.getModel().getBackgroundIMG().getRGB(pick.x, pick.y));
	                	theApp.getWindow().setPickColor5(color);
	                }
                }
                mode = "Normal";
                return;
            }
            
            // Selection
            if(mode == "Selection") {
            	// Highlights set during the drag are kept, so group() and the element actions can
            	// use them after the release.
            	tempElement = null;
            	last = null;
            	start = null;
            	mode = "Normal";
                repaint();
                return;
            }
            
            // Zoom
            if(mode == "Zoom") {
            	// fZoom is the largest scale at which the rectangle still fits in the panel on
            	// both axes. Example: a 800x600 panel and a 200x100 rectangle give min(4, 6) = 4.
            	if (tempElement != null) {
	            	m_iZoomLeft = (int)tempElement.getBounds().getMinX();
	            	m_iZoomTop = (int)tempElement.getBounds().getMinY();
	            	float fZoom = Math.min((float)(m_this.getSize().getWidth() / tempElement.getBounds().getWidth()),
	            						   (float)(m_this.getSize().getHeight() / tempElement.getBounds().getHeight()));
	            	// Each 0.1 band maps to the next zoom index up to 1.9; the last three tests
	            	// can overwrite an earlier one, so a ratio of 4 sets index 19 and then 20, and
	            	// a zero-width rectangle gives an infinite ratio that ends at 21.
	            	if(fZoom <= 0.1f) theApp.getWindow().setZoom(0);
	            	if(fZoom > 0.1f && fZoom <= 0.2f) theApp.getWindow().setZoom(1);
	            	if(fZoom > 0.2f && fZoom <= 0.3f) theApp.getWindow().setZoom(2);
	            	if(fZoom > 0.3f && fZoom <= 0.4f) theApp.getWindow().setZoom(3);
	            	if(fZoom > 0.4f && fZoom <= 0.5f) theApp.getWindow().setZoom(4);
	            	if(fZoom > 0.5f && fZoom <= 0.6f) theApp.getWindow().setZoom(5);
	            	if(fZoom > 0.6f && fZoom <= 0.7f) theApp.getWindow().setZoom(6);
	            	if(fZoom > 0.7f && fZoom <= 0.8f) theApp.getWindow().setZoom(7);
	            	if(fZoom > 0.8f && fZoom <= 0.9f) theApp.getWindow().setZoom(8);
	            	if(fZoom > 0.9f && fZoom <= 1.0f) theApp.getWindow().setZoom(9);
	            	if(fZoom > 1.0f && fZoom <= 1.1f) theApp.getWindow().setZoom(10);
	            	if(fZoom > 1.1f && fZoom <= 1.2f) theApp.getWindow().setZoom(11);
	            	if(fZoom > 1.2f && fZoom <= 1.3f) theApp.getWindow().setZoom(12);
	            	if(fZoom > 1.3f && fZoom <= 1.4f) theApp.getWindow().setZoom(13);
	            	if(fZoom > 1.4f && fZoom <= 1.5f) theApp.getWindow().setZoom(14);
	            	if(fZoom > 1.5f && fZoom <= 1.6f) theApp.getWindow().setZoom(15);
	            	if(fZoom > 1.6f && fZoom <= 1.7f) theApp.getWindow().setZoom(16);
	            	if(fZoom > 1.7f && fZoom <= 1.8f) theApp.getWindow().setZoom(17);
	            	if(fZoom > 1.8f && fZoom <= 1.9f) theApp.getWindow().setZoom(18);
	            	if(fZoom > 1.9f) theApp.getWindow().setZoom(19);
	            	if(fZoom > 3.9f) theApp.getWindow().setZoom(20);
	            	if(fZoom > 7.9f) theApp.getWindow().setZoom(21);
            	}
            	tempElement = null;
            	last = null;
            	start = null;
            	mode = "Normal";
                return;
            }
            
            // Enregistre l'élément après un déplacement, une rotation ou un redimensionnement
            if (mode == "Move" ||  mode == "Rotate" || mode == "Redim") {
            	// Previews were only XOR drawings; this call records the edited element in the
            	// model.
            	if(selectedElement != null)
            		theApp.getModel().addElement(selectedElement, theApp.getModel().getBackgroundIMG());
            	theApp.getWindow().undoRedoMenuEnabled();
                theApp.getWindow().setSketchEYDChanged(true);
            	selectedElement = null;
            	last = null;
            	start = null;
            	mode = "Normal";
                repaint();
                return;
            }
            
            // Text and image creation happen in mouseClicked, so their release only clears the
            // points and keeps buttonState for the click that follows.
            if ((theApp.getWindow().getElementType() == TEXT || theApp.getWindow().getElementType() == AREATEXT || theApp.getWindow().getElementType() == DYNTEXT || theApp.getWindow().getElementType() == IMAGE) && mode == "Normal") {
                if (last != null) {
                    last = null;
                    start = null;
                }
                repaint();
                return;
            }
            
            // Only a left release commits: the preview is added to the model, the press Graphics
            // is released and the mode returns to Normal.
            if (e.getButton() == MouseEvent.BUTTON1) {
            	buttonState = MouseEvent.NOBUTTON;
                // Ajout de l'élément temporaire à la collection
                if (tempElement != null) {
                	theApp.getModel().addElement(tempElement, theApp.getModel().getBackgroundIMG());
                    theApp.getWindow().undoRedoMenuEnabled();
                    theApp.getWindow().setSketchEYDChanged(true);
                    tempElement = null;
                }
                if (g2D != null)
                    g2D.dispose();
                
                last = null;
                start = null;
                mode = "Normal";
                repaint();
            }
        }
        
        public void mouseClicked(MouseEvent e) {

            // Only PickColor1-3 are excluded, but the press of any pick clears buttonState, so a
            // pick reaches no creation branch below.
            if (mode == "PickColor1" || mode == "PickColor2" || mode == "PickColor3")
                return;
            
            // Création d'un texte, d'un texte dynamique, d'une zone de texte ou d'une image
            if (theApp.getWindow().getElementType() == TEXT && buttonState == MouseEvent.BUTTON1) {
            	// A short-lived Graphics supplies font metrics for the window font and is disposed
            	// at once; it replaces the handler's press Graphics field.
            	g2D = (Graphics2D)getGraphics();                
                tempElement = new Text("", zoomPoint(start), theApp.getWindow().getElementColor(), g2D.getFontMetrics(theApp.getWindow().getFont()), false);
                g2D.dispose();
                // The dialog receives the new element; this handler itself does not add it to the
                // model.
                CL_TextDialog popDlg = new CL_TextDialog(theApp, tempElement);
    			popDlg.setLocationRelativeTo(theApp.getWindow());
        		popDlg.setVisible(true);  
                // start is cleared so a later click without a new press does not reuse the point.
                tempElement = null;
                start = null;
            } else if(theApp.getWindow().getElementType() == DYNTEXT && buttonState == MouseEvent.BUTTON1) {
            	g2D = (Graphics2D)getGraphics();                
                tempElement = new Text("", zoomPoint(start), theApp.getWindow().getElementColor(), g2D.getFontMetrics(theApp.getWindow().getFont()), true);
                g2D.dispose();
                CL_TextDynamicDialog popDlg = new CL_TextDynamicDialog(theApp, tempElement);
                popDlg.setLocationRelativeTo(theApp.getWindow());
        		popDlg.setVisible(true);  
                tempElement = null;
                start = null;
            } else if(theApp.getWindow().getElementType() == AREATEXT && buttonState == MouseEvent.BUTTON1) {
            	g2D = (Graphics2D)getGraphics();                
                tempElement = new TextArea("", zoomPoint(start), theApp.getWindow().getElementColor(), g2D.getFontMetrics(theApp.getWindow().getFont()));
                g2D.dispose();
                CL_TextAreaDialog popDlg = new CL_TextAreaDialog(theApp, tempElement);
                popDlg.setLocationRelativeTo(theApp.getWindow());
        		popDlg.setVisible(true);  
                tempElement = null;
                start = null;
            } else if(theApp.getWindow().getElementType() == IMAGE && buttonState == MouseEvent.BUTTON1) {
            	ArrayList<CL_Filter> alFilters = new ArrayList<CL_Filter>();
            	alFilters.add(new CL_Filter("bmp", "BMP - Image"));
            	alFilters.add(new CL_Filter("jpg", "JPG - Image"));
    			alFilters.add(new CL_Filter("gif", "GIF - Image"));
    			alFilters.add(new CL_Filter("png", "PNG - Image"));
    			
            	File file = CL_OptionOpenPane.showOpenDialogFileWithFilters(theApp.getWindow(), new JFileChooser(), alFilters, CL_Translations.translateByID(208, CL_Application.m_sLang), CL_Translations.translateByID(56, CL_Application.m_sLang), m_fCurrentFile);
            	if(file != null) {
            		m_fCurrentFile = file;
                    if(m_fCurrentFile.exists()) {
                    	try {
	                        tempElement = new ImageElement(m_fCurrentFile, zoomPoint(start));
	                        if (tempElement != null) {
	                        	// The file is persisted as the CURRENT_IMAGE_FILE parameter only
	                        	// once the element was built from it.
	                        	CL_Parameters.set("CURRENT_IMAGE_FILE", m_fCurrentFile.getPath());
	                        	theApp.getModel().addElement(tempElement, theApp.getModel().getBackgroundIMG());
	                            theApp.getWindow().undoRedoMenuEnabled();
	                            theApp.getWindow().setSketchEYDChanged(true);
	                            repaint();
	                        }
                    	} catch (Exception ex) {
        	            	// A failure while loading shows the exception message instead of
        	            	// adding anything.
        	            	JOptionPane.showMessageDialog(theApp.getWindow(), CL_AWT.createLabel(CL_Translations.translateByID(67, CL_Application.m_sLang) + " [" + ex.getMessage() + "]"), "EasyDraw", JOptionPane.ERROR_MESSAGE);
        	            }
                    }
            	}
            	tempElement = null;
            	start = null;
            }
        }
        
        public void mouseMoved(MouseEvent e) {
            
            // The window's element information is refreshed on every mouse move, before any hover
            // logic.
            theApp.getWindow().setElementsInformations();
            
        	// cursor holds the pointer in model coordinates; degroup's containment test reads it.
        	cursor = zoomPoint(e.getPoint());
            
        	// In MoveSee mode the view scrolls to keep a box around the pointer visible, 100
        	// pixels wide up to zoom 1 and 200 above.
        	if(mode == "MoveSee") {
        		if(theApp.getWindow().getZoom() <= 1)
        			scrollRectToVisible(new Rectangle(e.getX() - 50, e.getY() - 50, 100, 100));
        		else
        			scrollRectToVisible(new Rectangle(e.getX() - 100, e.getY() - 100, 200, 200));
        	}
            
            theApp.getWindow().getStatusBar().setCoords(cursor);
            
            // First pass: count the elements whose bounds contain the cursor, with the same test as
            // the second pass.
            int i = 0; 
            for (Element element : theApp.getModel().getElements()) // On compte le nombre d'éléments sous la souris
                if (element.getBounds().contains(cursor))
                        i++;
            
            // j counts containing elements in the second pass; when it reaches i, the current
            // element is the last one in model order under the cursor. With three elements and the
            // cursor inside the first and third, i is 2 and the third is highlighted.
            int j = 0;
            
            for (Element element : theApp.getModel().getElements()) {
                
                // With highlights disabled, every element is unhighlighted and nothing is
                // selected.
                if (m_isNoHighlights) {
                    element.setHighlighted(false);
                    Rectangle rect = element.getBounds();
                    rect.setRect(rect.x - 50, rect.y - 50, rect.width + 100, rect.height + 100);
                    repaint();
                } else {
                    
                    // On regarde si notre curseur a survolé un objet
                    if (element.getBounds().contains(cursor) == true) {
                        j++;
                        // Si i (=j) nombre d'éléments comprenant le cursor, on envoie l'élément courant
                        if (i == j) {
                            // Nothing changes when the same element stays under the cursor.
                            if (element != highlightElement) {
                                if (highlightElement != null) {
                                    // On désactive la sélection
                                    highlightElement.setHighlighted(false);
                                    Rectangle rect = highlightElement.getBounds();
                                    rect.setRect(rect.x - 50, rect.y - 50, rect.width + 100, rect.height + 100);
                                    repaint();
                                }
                                element.setHighlighted(true);
                                highlightElement = element;
                                Rectangle rect = highlightElement.getBounds();
                                rect.setRect(rect.x - 50, rect.y - 50, rect.width + 100, rect.height + 100);
                                repaint();
                            }
                            // The method returns once the topmost element is found, so the
                            // clearing code below runs only when no element contains the cursor.
                            return;
                        }
                    }
                }
            }
            // The pointer is over no element: the previous highlight is removed.
            if (highlightElement != null) { // On enlève la sélection.
                highlightElement.setHighlighted(false);
                Rectangle rect = highlightElement.getBounds();
                rect.setRect(rect.x - 50, rect.y - 50, rect.width + 100, rect.height + 100);
                repaint();
                highlightElement = null;
            }
        }
        
        public void mouseEntered(MouseEvent e) {
            // A crosshair marks the drawing area while the pointer is inside the panel.
            setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        }
        
        public void mouseExited(MouseEvent e) {
            // The default cursor comes back when the pointer leaves the panel.
            setCursor(Cursor.getDefaultCursor());
        }
        
        /**
         * Press point in screen pixels, possibly grid-snapped; null when no drag is in progress.
         */
        private Point start;
        /**
         * Latest drag point in screen pixels, set on each drag event.
         */
        private Point last;
        
        /**
         * Elément en cours de création.
         */
        private Element tempElement = null;
        /**
         * Mouse button from the last press. It is NOBUTTON after a popup, a colour pick press or a left
         * release commit.
         */
        private int buttonState = MouseEvent.NOBUTTON;
        /**
         * Graphics taken at press time for XOR drag previews. It is disposed on a left release or
         * at the next press.
         */
        private Graphics2D g2D = null;
        
    }
    
    /**
     * Snaps a model coordinate to a grid line within half a cell plus one unit. Example with grid
     * 10: 25 snaps to 20 since 25 < 26, while 26 fails that strict bound and snaps to 30. The grid
     * size must be positive, as it divides here.
     */
    public int activGridX(int _x) {
        if (!m_isGridActivated) return _x;
        int iGridSize = theApp.getWindow().getGridSize();
        int x = _x;
        int j = (_x / iGridSize) * iGridSize;
        boolean isFound = false;
        // The scan starts at the lower grid line, so it tests at most the lower and then the upper
        // line; past the panel width the input comes back unchanged.
        while (j < WIDTH_PANEL && !isFound) {
            if (_x >= j - iGridSize / 2 - 1 && _x < j + iGridSize / 2 + 1)
                    { x = j; isFound = true; }
            j += iGridSize;
        }
        return x;
    }
    
    /**
     * Vertical counterpart of activGridX with the same tolerance and bounds, using the panel
     * height.
     */
    public int activGridY(int _y) {
        if (!m_isGridActivated) return _y;
        int iGridSize = theApp.getWindow().getGridSize();
        int y = _y;
        int i = (_y / iGridSize) * iGridSize;
        boolean isFound = false;
        while (i < HEIGHT_PANEL && !isFound) {
            if (_y >= i - iGridSize / 2 - 1 && _y < i + iGridSize / 2 + 1)
                    { y = i; isFound = true; }
            i += iGridSize;
        }
        return y;
    }
    
    public Point activGrid(Point _p) {
        if (!m_isGridActivated) return _p;
        // Unlike activGridX/Y, this works in screen pixels: the cell size is multiplied by the
        // zoom and kept fractional, as the grid is drawn. A line is rounded up to the pixel whose
        // model coordinate (divided by the zoom, truncated) is the line's.
        double dGridSize = theApp.getWindow().getGridSize() * theApp.getWindow().getZoom();
        // Example: grid 10 at zoom 1.5 gives cells of 15; x = 37 lies within 30 +/- 8.5 and snaps
        // to 30, while x = 39 does not and falls within 45 - 8.5, so it snaps to 45.
        int x = 0;
        double j = Math.floor(_p.x / dGridSize) * dGridSize;
        boolean isFound = false;
        // The scan runs up to the larger of the panel's computed width and its actual width; with
        // no match the coordinate is kept.
        if (WIDTH_PANEL > getWidth()) {
        	while (j < WIDTH_PANEL && !isFound) {
        		if (_p.x >= j - dGridSize / 2 - 1 && _p.x <= j + dGridSize / 2 + 1)
        			{ x = (int)Math.ceil(j); isFound = true; }
        		j += dGridSize;
        	}
        } else {
        	while (j < getWidth() && !isFound) {
        		if (_p.x >= j - dGridSize / 2 - 1 && _p.x <= j + dGridSize / 2 + 1)
        		{ x = (int)Math.ceil(j); isFound = true; }
        		j += dGridSize;
        	}
        }
        if (!isFound) x = _p.x;
        int y = 0;
        double i = Math.floor(_p.y / dGridSize) * dGridSize;
        isFound = false;
        // The vertical scan uses the same bounds and tolerance as the horizontal one.
        if (HEIGHT_PANEL > getHeight()) {
        	while (i < HEIGHT_PANEL && !isFound) {
        		if (_p.y >= i - dGridSize / 2 - 1 && _p.y <= i + dGridSize / 2 + 1)
        			{ y = (int)Math.ceil(i); isFound = true; }
        		i += dGridSize;
        	}
        } else {
        	while (i < getHeight() && !isFound) {
        		if (_p.y >= i - dGridSize / 2 - 1 && _p.y <= i + dGridSize / 2 + 1)
        		{ y = (int)Math.ceil(i); isFound = true; }
        		i += dGridSize;
        	}
        }
        if (!isFound) y = _p.y;
        return new Point(x, y);
    }
    
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
    	Graphics2D g2D = (Graphics2D)g;
    	// The zoom is divided out first because paint applies it again, so the print scale does
    	// not depend on the on-screen zoom.
    	g2D.scale(1/theApp.getWindow().getZoom(), 1/theApp.getWindow().getZoom());
        Rectangle rect = null;
        // The printed area is the background image when one exists, else the extent of the model's
        // elements.
        if (theApp.getModel().getBackgroundIMG() == null) {
        	rect = theApp.getModel().getModelExtent();
        } else {
            rect = new Rectangle(0, 0, theApp.getModel().getBackgroundIMG().getWidth(), theApp.getModel().getBackgroundIMG().getHeight());
        }
        double width = pageFormat.getImageableWidth();
        double height = pageFormat.getImageableHeight();
        double scaleX = width / rect.width;
        double scaleY = height / rect.height;
        // The smaller ratio fits the whole area on the page with its aspect kept: a 500x700
        // imageable area and a 1000x1000 extent give 0.5.
        double scale = Math.min(scaleX, scaleY);
        g2D.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        g2D.scale(scale, scale);
        // After moving to the page margin and scaling, the area's top-left corner is shifted to
        // the origin.
        g2D.translate(-rect.x, -rect.y);
        paint(g2D);   
        // pageIndex is not read; as a Pageable the panel reports one page, so only page 0 is
        // requested through that path.
        return Printable.PAGE_EXISTS; 
    }
    
    public int getNumberOfPages() {
        // The whole sketch always goes on a single page.
        return 1;
    }
    
    public Printable getPrintable(int pageIndex) {
        return this;
    }
    
    public PageFormat getPageFormat(int pageIndex) {
        PageFormat pageFormat;
        if (pageIndex == 0) {
            // The window's format is cloned so doubling the margins does not change it.
            pageFormat = (PageFormat)theApp.getWindow().getPageFormat().clone();
            Paper paper = pageFormat.getPaper();
            double ix = paper.getImageableX();
            double iy = paper.getImageableY();
            // rx and ry are the right and bottom margins left by the imageable area.
            double rx =paper.getWidth()  - paper.getImageableWidth()  - ix;
            double ry =paper.getHeight() - paper.getImageableHeight() - iy;
            ix *= 2.0;
            rx *= 2.0;
            iy *= 2.0;
            ry *= 2.0;
            // All four margins are doubled and the imageable size shrinks to match: a 612-wide
            // paper with margins of 72 on each side ends with margins of 144 and an imageable
            // width of 324.
            double bw = paper.getWidth()  - ix - rx;
            double bh = paper.getHeight() - iy - ry;
            paper.setImageableArea(ix, iy, bw, bh);
            pageFormat.setPaper(paper);
            // Page 0 is always printed in landscape orientation.
            pageFormat.setOrientation(PageFormat.LANDSCAPE);
            return pageFormat;
        }
        // Other indexes get the window's format unchanged.
        return theApp.getWindow().getPageFormat();
    }
    
    public void setGuided(boolean _isGuided) {
    	// The guided flag is passed when lines are drawn or resized; no repaint is needed here.
    	m_isGuided = _isGuided;
    }
    
    public void setDisplayElementsWithOptionVisible(boolean _isDisplayElementsWithOptionVisible) {
    	// Changing the show-all visibility flag repaints, since paint's filtering depends on it.
    	m_isDisplayElementsWithOptionVisible = _isDisplayElementsWithOptionVisible;
    	repaint();
    }
    
    /**
     * Sets the scrollable panel size in screen pixels: the background size times the zoom, or
     * without a background the larger of the element extent and 1000 units times the zoom. An
     * extent reaching x = 1500 at zoom 2 gives a width of 3000.
     */
    public void setPanelSize() {
    	if(theApp.getModel().getBackgroundIMG() == null) {
    		if(theApp.getModel().getModelExtent().getMaxX() > WIDTH_PANEL_WITHOUT_IMG)
    			WIDTH_PANEL = (int)(theApp.getModel().getModelExtent().getMaxX() * theApp.getWindow().getZoom());
    		else
    			WIDTH_PANEL = (int)(WIDTH_PANEL_WITHOUT_IMG * theApp.getWindow().getZoom());
    		if(theApp.getModel().getModelExtent().getMaxY() > HEIGHT_PANEL_WITHOUT_IMG)
    			HEIGHT_PANEL = (int)(theApp.getModel().getModelExtent().getMaxY() * theApp.getWindow().getZoom());
    		else
    			HEIGHT_PANEL = (int)(HEIGHT_PANEL_WITHOUT_IMG * theApp.getWindow().getZoom());
    		m_this.setPreferredSize(new Dimension(WIDTH_PANEL, HEIGHT_PANEL));
    		m_this.invalidate();
    		// The panel is validated before any scrolling so the scroll bars already cover the new
    		// size.
    		m_this.validate();
    		// A pending zoom rectangle scrolls the view once to its corner, converted to screen
    		// pixels; the field is then reset to 0.
    		if(m_iZoomLeft > 0) {
    			// The scroll pane is validated before setValue so the scroll bar range includes
    			// the new size.
    			theApp.getScrollPane().validate();
    			theApp.getHorizontalScrollBar().setValue((int)(m_iZoomLeft * theApp.getWindow().getZoom()));
    			m_iZoomLeft = 0;
    		}
    		if(m_iZoomTop > 0) {
    			theApp.getScrollPane().validate();
    			theApp.getVerticalScrollBar().setValue((int)(m_iZoomTop  * theApp.getWindow().getZoom()));
    			m_iZoomTop = 0;
    		}
    		repaint();
    	} else {
	    	// With a background, the element extent is ignored and the image size alone sets the
	    	// panel size.
	    	WIDTH_PANEL = (int)(theApp.getModel().getBackgroundIMG().getWidth() * theApp.getWindow().getZoom());
			HEIGHT_PANEL = (int)(theApp.getModel().getBackgroundIMG().getHeight() * theApp.getWindow().getZoom());
			m_this.setPreferredSize(new Dimension(WIDTH_PANEL, HEIGHT_PANEL));
			m_this.invalidate();
	    	m_this.validate();
	    	if(m_iZoomLeft > 0) {
	    		theApp.getScrollPane().validate();
				theApp.getHorizontalScrollBar().setValue((int)(m_iZoomLeft  * theApp.getWindow().getZoom()));
				m_iZoomLeft = 0;
			}
			if(m_iZoomTop > 0) {
				theApp.getScrollPane().validate();
				theApp.getVerticalScrollBar().setValue((int)(m_iZoomTop  * theApp.getWindow().getZoom()));
				m_iZoomTop = 0;
			}
	    	repaint();
    	}			
    }
    
    /**
     * Dessine l'image sur un fond gris clair dans une nouvelle image ARGB
     * @param _bi BufferedImage
     * @return BufferedImage modifiée
     */
    public BufferedImage makeTransparentWhite(BufferedImage _bi) {
    	// Transparent parts blend with the opaque grey fill, so the ARGB result has full alpha
    	// everywhere.
    	BufferedImage biNew = new BufferedImage(_bi.getWidth(), _bi.getHeight(), BufferedImage.TYPE_INT_ARGB);
    	Graphics2D g2D = (Graphics2D)biNew.getGraphics();
    	g2D.setColor(new Color(224, 224, 224));
    	g2D.fillRect(0, 0, _bi.getWidth(), _bi.getHeight());
    	g2D.drawImage(_bi, 0, 0, null);
    	g2D.dispose();
    	g2D = null;
    	return biNew;
    }
    
    /**
     * Ajoute l'image de fond
     * @param _imgWithTransparency BufferedImage avec transparence
     * @param _isSketchChanged indique si l'image du Sketch a été modifiée
     */
    public void setBackgroundIMG(BufferedImage _imgWithTransparency, boolean _isSketchChanged) {
    	// isSettingBackground() is true while the model, the window flags and the panel size are
    	// updated, and false again once this method ends.
    	m_isSettingBackground = true;
    	theApp.getModel().addBackgroundIMG(_imgWithTransparency);
    	theApp.getWindow().setSketchIMGChanged(_isSketchChanged);
    	theApp.getWindow().undoRedoMenuEnabled();
        // Resizing comes after the model update because setPanelSize reads the new background's
        // size.
        setPanelSize();
		m_isSettingBackground = false;
    }
    
    /**
     * Sélectionne ou déselectionne les éléments.
     * @param _b true / false
     */
    public void setNoHighLight(boolean _b) {
    	// While highlights are off, the mouse handler is detached as well, so hovering, drawing
    	// and popups stop until the flag is turned off again.
    	m_isNoHighlights = _b;
    	for(Element element : theApp.getModel().getElements())
    		element.setHighlighted(false);
    	if(_b)
    		removeMouseListener();
    	else
    		addMouseListener();
    	// Status bar refreshing is tied to the same flag, reversed.
    	theApp.getWindow().getStatusBar().setRefreshEnabled(!_b);
		repaint();
    }
    
    public void setModeSelection() {
    	// Takes effect on the next left-button drag; the release restores Normal.
    	mode = "Selection";
    }
    
    public void setModeZoom() {
    	// The next left-button drag defines the zoom rectangle.
    	mode = "Zoom";
    }
    
    public void setModeMoveSee() {
    	// MoveSee stays active until another mode is set, since no release branch resets it.
    	mode = "MoveSee";
    }
    
    public void setSelectionAll() {
    	// Highlighting everything and then calling group() merges every element of the sketch into
    	// a single group.
    	for(Element element : theApp.getModel().getElements())
    		element.setHighlighted(true);
    	group();
    	repaint();
    }
    
    public void setUnselectionAll() {
    	for(Element element : theApp.getModel().getElements())
    		element.setHighlighted(false);
    	// degroupAll reads highlightElement, which is not cleared here, so it acts on the hovered
    	// element when it is a group.
    	degroupAll();
    	repaint();
    }
    
    public void setProportionalImage(boolean _b) {
    	m_isProportionalImage = _b;
    }
    
    /**
     * Supprime le MouseListener de SketchView
     */
    public void removeMouseListener() {
		// Detaches the one handler from both listener lists, which setNoHighLight relies on.
		removeMouseListener(handler);
		removeMouseMotionListener(handler);
	}
	
	/**
	 * Ajoute le MouseListener de SketchView
	 */
	public void addMouseListener() {
		// Reattaches the same handler to both lists.
		addMouseListener(handler);
		addMouseMotionListener(handler);
	}
	
	/**
	 * Rafraichit le SketchView
	 */
	public void refreshRepaint() {
		// Only the elements' highlight flags are cleared; highlightElement keeps its reference
		// until the next mouse move.
		for(Element element : theApp.getModel().getElements())
    		element.setHighlighted(false);
		repaint();
	}
    
	// Complète le nombre avec des zéros à gauche sur 5 chiffres
	private String addZero(int _i) {
		// Pads to five digits so component image names sort in order: 7 gives "00007" and 123
		// gives "00123"; from 10000 on, the number is used as is.
		if(_i < 10)
			return "0000" + _i;
		else if(_i < 100)
			return "000" + _i;
		else if(_i < 1000)
			return "00" + _i;
		else if(_i < 10000)
			return "0" + _i;
		else
			return _i + "";
	}
	
	/**
	 * Read by other classes to tell a background change apart from other model updates; see
	 * setBackgroundIMG.
	 */
	public boolean isSettingBackground() {
		return m_isSettingBackground;
	}
 
    /**
     * Référence à l'application courante.
     */
	private Sketcher theApp;
    /**
     * Eléments survolé et sélectionné servant à l'édition visuelle des objets.
     */
    private Element highlightElement, selectedElement;

    /**
     * Created in the constructor and shared by both listener registrations.
     */
    private MouseHandler handler = null;
    
    /**
     * Last pointer position in model coordinates, set by mouseMoved; it stays null until the first
     * move.
     */
    private Point cursor = null;
    
    /**
     * The grid starts enabled, so snapping is on from the first drag.
     */
    private boolean m_isGuided = false, m_isGridActivated = true, m_isDisplayingElements = true;
    /**
     * Defaults before restoreParameters overwrites the guided, proportional-image and show-all
     * flags from the saved parameters.
     */
    private boolean m_isProportionalImage = true, m_isDisplayElementsWithOptionVisible = true, m_isNoHighlights = false;
    private boolean m_isPainting = false, m_isSettingBackground = false;
    
    /**
     * Rotation at press time and the angle accumulated during the current drag.
     */
    private double  oldAngle = 0, angle = 0;
    /**
     * Popup for a hovered element; its items are enabled per element type just before it is shown.
     */
    private JPopupMenu elementPopup = new JPopupMenu("Element Operations");
    private JMenuItem optionVisibleItem = null, redimItem = null, modifyTextItem = null, modifyColorItem = null, modifyTraitSizeItem = null, modifyTraitTypeItem = null, fontFamily = null, fontPlusItem = null, fontMinusItem = null, fontPlusPlusItem = null, fontMinusMinusItem = null, italicItem = null, boldItem = null, duplicateItem = null, fullEmptyItem = null, groupItem = null, degroupItem = null, createComposantItem = null, familyItem = null, degroupAllItem = null, changeFileItem = null;
    /**
     * Values used are Normal, Move, Rotate, Redim, Selection, Zoom, MoveSee and PickColor1 to
     * PickColor5; most finished operations return it to Normal.
     */
    private String mode = "Normal";
    
}
