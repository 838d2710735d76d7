/*
 * Main window of the sketch editor. The constructor builds the menus, the popup, the tool bar and
 * the status bar, and wires each entry to a Runnable through small helpers. The window then holds
 * the drawing state the view reads: element type, colour, trait, font, grid and zoom. It also runs
 * four kinds of work through the application object's model and view. It saves and opens sketch
 * files (the serialized model followed by the background as PNG bytes) and handles image files and
 * folders (browsing, applying the drawing to images, copies, deletion). It also prints, and sends
 * texts to the translation service. The image work shares m_iStatus, m_filenames, m_iCurrent,
 * currentIMGFile and the two change flags, so these must be updated together.
 */
package Application.Sketcher;

import Application.CL_Application;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;
import Application.Sketcher.Element.Text;
import Application.Sketcher.Element.TextArea;

import Bean.CL_BeanLanguage;

import Composants.CL_ComposantsDialog;

import Constants.CL_Constants;

import Fonts.CL_FontElementTextDialog;

import Help.CL_AboutDialog;

import IA.CL_AIDialog;
import IA.CL_AIOptionsDialog;

import Options.CL_BackgroubdIMGNewDialog;
import Options.CL_BackgroundIMGResizeDialog;
import Options.CL_BackgroundIMGRotateDialog;
import Options.CL_StyleDialog;

import Prints.CL_PrintCanvas;

import Upgrade.CL_AutomaticUpgradeThread;

import Util.CL_AWT;
import Util.CL_File;
import Util.CL_Filter;
import Util.CL_OptionOpenPane;
import Util.CL_OptionPane;
import Util.CL_OptionSavePane;
import Util.CL_Temp;

import Video.CL_VideoAssemblyDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

/**
 * Main window: menus, tool bar and status bar around the view, and the drawing state the view
 * asks for (element type, colour, trait, font, grid, zoom) and the current image folder.
 */
public class SketcherWindow extends JFrame implements CL_Constants
{
	private static final long serialVersionUID = -2914218627427342719L;

	/** Zoom factors by index: 0-19 give 0.1-2.0, 20 gives 4 and 21 gives 8. */
	private static final double[] ZOOMS = {0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9, 1.0, 1.1, 1.2, 1.3, 1.4, 1.5, 1.6, 1.7, 1.8, 1.9, 2.0, 4.0, 8.0};
	/**
	 * Lower-case extensions: listImages lower-cases each file's extension before comparing, and
	 * formatName maps "jpeg" to the "jpg" writer.
	 */
	private static final String[] IMAGE_EXTENSIONS = {"bmp", "jpg", "jpeg", "gif", "png"};
	/** The fixed colours, each with its icon in the status bar. */
	private static final Color[] COLORS = {Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.BLACK};
	/**
	 * These icons are shared constants. setCustomColor paints into their images, so every menu and
	 * status-bar place using the same icon shows the new colour.
	 */
	private static final ImageIcon[] CUSTOM_ICONS = {CUSTOM25_1, CUSTOM25_2, CUSTOM25_3, CUSTOM25_4, CUSTOM25_5};

	/**
	 * Static so that the static startProgressBar and stopProgressBar can reach it without a window
	 * reference. It stays null until the constructor builds the tool bar, and both methods check
	 * for that.
	 */
	private static JProgressBar m_progressBar = null;

	/**
	 * Application object through which every action reaches the current model and view.
	 */
	private Sketcher theApp = null;

	private int m_iElementType = DEFAULT_ELEMENT_TYPE;
	private Color m_elementColor = DEFAULT_ELEMENT_COLOR;
	private Font m_font = DEFAULT_FONT;
	/**
	 * Trait size from 1 to 20, set by the trait menu and read by the view through getTraitSize.
	 */
	private int m_iTraitSize = 1;
	/**
	 * Trait type from 1 to 4, the index into Element.DASHES that the elements use for their dash
	 * pattern.
	 */
	private int m_iTraitType = 1;
	/**
	 * Grid step, one of 5, 10, 15, 20, 25, 50 or 100, read by the view through getGridSize.
	 */
	private int m_iGridSize = 10;
	/**
	 * Index into ZOOMS; 9 is the factor 1.0, shown as "100%".
	 */
	private int m_iZoom = 9;
	/**
	 * Set while setZoom moves the combo itself, so the combo's listener does not call setZoom
	 * again.
	 */
	private boolean m_isZoomUpdating = false;

	/**
	 * Where the current image came from: ISNOFILES, ISFILEIMAGE for one opened file,
	 * ISDIRECTORYIMAGE for a browsed folder.
	 */
	private int m_iStatus = ISNOFILES;
	/**
	 * Folder of the last opened image or folder; null until one is opened.
	 */
	private File m_currentDirectory = null;
	/**
	 * Index in m_filenames of the image shown; meaningful only in folder mode.
	 */
	private int m_iCurrent = 0;
	/**
	 * Sorted image names of m_currentDirectory; refreshFiles replaces the whole list.
	 */
	private ArrayList<String> m_filenames = new ArrayList<String>();
	/**
	 * Image file under the drawing; null when the background does not come from a file.
	 */
	public File currentIMGFile = null;

	/**
	 * Null until a sketch is opened or saved; the title then shows DEFAULT_FILENAME and a plain
	 * save asks for a file.
	 */
	private File m_sketchFile = null;
	/**
	 * The sketch differs from its file; drives the star in the title and the save question.
	 */
	private boolean m_isSketchEYDChanged = false;
	/**
	 * The current image's drawing has not been written to the image file; drives checkForSaveIMG.
	 */
	private boolean m_isSketchIMGChanged = false;
	/** Images saved since their last version was kept in Temp: the image undo keeps them first. */
	private HashSet<File> m_filesTempNotSaved = new HashSet<File>();
	/**
	 * copy() clears this before each overwrite question and reads it after the dialog returns; it
	 * is set through setOverwrite.
	 */
	private boolean m_isOverwrite = false;
	/**
	 * Once set through setOverwriteAlways, copy() overwrites the remaining copies without asking;
	 * copy() clears it before and after its loop.
	 */
	private boolean m_isOverwriteAlways = false;
	/**
	 * Language used for dynamic texts. It starts as the application's language and changes through
	 * the language menu.
	 */
	private String m_sEYTLang = CL_Application.m_sLang;

	/**
	 * Created on first use by getPageFormat, so the page dialog always starts from a format.
	 */
	private PageFormat m_pageFormat = null;
	/**
	 * Filled by the constructor; the view fetches it with getPopup.
	 */
	private JPopupMenu m_popup = new JPopupMenu();
	private CL_StatusBar m_statusBar = null;
	/**
	 * Created on the first palette request and then reused.
	 */
	private CL_Palette m_palette = null;
	private CL_AIDialog m_aiDialog = null;
	private CL_AIOptionsDialog m_aiOptionsDialog = null;

	/**
	 * Picked colours by slot; null until a colour is picked, and the "use" entry ignores a null
	 * slot.
	 */
	private Color[] m_pickColors = new Color[5];
	/**
	 * Custom colours by slot; white until the colour chooser sets one.
	 */
	private Color[] m_customColors = {Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE};

	private JMenuItem m_undoItem, m_redoItem;
	private JButton m_btnUndo, m_btnRedo;
	private JCheckBoxMenuItem m_guidedItem, m_proportionalItem, m_displayOptionVisibleItem, m_optionVisibleItem, m_gridItem, m_noHighlightItem, m_showElementsItem;
	/**
	 * One radio item per element type, from LINE to LINE + 17; the index is the type minus LINE,
	 * the same order as typeIcon.
	 */
	private JRadioButtonMenuItem[] m_typeItems = new JRadioButtonMenuItem[18];
	private JComboBox<String> m_cboZoom = null;

	public SketcherWindow(String _sTitle, Sketcher _theApp)
	{
		super(_sTitle);
		theApp = _theApp;
		// Closing the window does not end the program by itself; the quit entry saves the
		// parameters, offers to save the sketch, then exits.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setIconImage(new ImageIcon(imagePath + "easydraw.gif").getImage());

		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);

		// FILE
		JMenu menu = menuBar.add(CL_AWT.createMenu(tr(300)));
		// Each entry is made from a label ID, translated by tr, and the action it runs.
		item(menu, 301, () -> newSketch());
		item(menu, 302, () -> openSketch());
		item(menu, 303, () -> saveSketch(false));
		item(menu, 304, () -> saveSketch(true));
		menu.addSeparator();
		item(menu, 305, () -> openImage());
		item(menu, 306, () -> openDirectory());
		item(menu, 307, () -> saveCurrentImage());
		menu.addSeparator();
		// The page dialog starts from the current format; the result is kept as the format for
		// later prints.
		item(menu, 310, () -> m_pageFormat = PrinterJob.getPrinterJob().pageDialog(getPageFormat()));
		item(menu, 308, () -> printSketch());
		item(menu, 309, () -> printImage());
		menu.addSeparator();
		// The parameters are stored and the palette hidden before the save question; the program
		// exits whatever the answer.
		item(menu, 311, () -> { saveParameters(); checkForSaveExit(); System.exit(0); });

		// EDIT
		menu = menuBar.add(CL_AWT.createMenu(tr(312)));
		// Kept so that undoRedoMenuEnabled can switch them on and off.
		m_undoItem = item(menu, 98, () -> undo());
		m_redoItem = item(menu, 99, () -> redo());
		menu.addSeparator();
		item(menu, 314, () -> theApp.getView().setModeSelection());
		item(menu, 315, () -> theApp.getView().setSelectionAll());
		item(menu, 316, () -> theApp.getView().setUnselectionAll());
		menu.addSeparator();
		m_noHighlightItem = check(menu, 317, false, () -> theApp.getView().setNoHighLight(m_noHighlightItem.isSelected()));
		m_showElementsItem = check(menu, 318, true, () -> theApp.getView().setDisplayElements(m_showElementsItem.isSelected()));

		// ELEMENTS
		menu = menuBar.add(CL_AWT.createMenu(tr(319)));
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < m_typeItems.length; i++)
		{
			// Types are consecutive from LINE and labels from 320, so item i is type LINE + i with
			// label 320 + i; only the default type starts selected.
			final int iType = LINE + i;
			m_typeItems[i] = new JRadioButtonMenuItem(tr(320 + i), typeIcon(iType), iType == m_iElementType);
			m_typeItems[i].setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
			// setElementType also selects the matching radio item, so the tool bar buttons keep
			// this menu in step.
			m_typeItems[i].addActionListener(e -> setElementType(iType));
			group.add(m_typeItems[i]);
			menu.add(m_typeItems[i]);
		}
		menu.addSeparator();
		// The view is told at once and the parameter stored at once, not only on quit.
		m_guidedItem = check(menu, 338, false, () -> {
			theApp.getView().setGuided(m_guidedItem.isSelected());
			CL_Parameters.set("GUIDEDLINE", "" + m_guidedItem.isSelected());
		});
		m_proportionalItem = check(menu, 339, true, () -> {
			theApp.getView().setProportionalImage(m_proportionalItem.isSelected());
			CL_Parameters.set("PROPORTIONALIMAGE", "" + m_proportionalItem.isSelected());
		});

		// COLOURS
		menu = menuBar.add(CL_AWT.createMenu(tr(340)));
		final Icon[] colorIcons = {WHITE25, RED25, GREEN25, BLUE25, YELLOW25, BLACK25};
		// Fixed colours carry labels 341 to 346 in COLORS order, each with its icon.
		for (int i = 0; i < COLORS.length; i++)
		{
			final Color color = COLORS[i];
			item(menu, 341 + i, () -> setColor(color)).setIcon(colorIcons[i]);
		}
		menu.addSeparator();
		// Five custom slots: the first entry applies the stored colour (white until chosen), the
		// second opens the chooser with the slot number 1 to 5.
		for (int i = 0; i < 5; i++)
		{
			final int n = i;
			JMenu sub = (JMenu)menu.add(CL_AWT.createMenu(tr(347) + " " + (i + 1)));
			sub.setIcon(CUSTOM_ICONS[i]);
			item(sub, 56, () -> setCustomColor(n, m_customColors[n]));
			item(sub, 347, () -> new CL_ColorChooser(n + 1, m_customColors[n], theApp).setVisible(true));
		}
		menu.addSeparator();
		// The view compares its modes with ==, so they must be the interned constants.
		final String[] pickModes = {PICKCOLOR1, PICKCOLOR2, PICKCOLOR3, PICKCOLOR4, PICKCOLOR5};
		// Five pick slots: the second entry puts the view in that slot's pick mode, and
		// setPickColorN later stores the picked colour.
		for (int i = 0; i < 5; i++)
		{
			final int n = i;
			JMenu sub = (JMenu)menu.add(CL_AWT.createMenu(tr(348) + " " + (i + 1)));
			item(sub, 56, () -> { if (m_pickColors[n] != null) setColor(m_pickColors[n]); });
			item(sub, 348, () -> theApp.getView().setMode(pickModes[n]));
		}
		menu.addSeparator();
		// The palette is created on first use, then only shown again.
		item(menu, 349, () -> {
			if (m_palette == null) m_palette = new CL_Palette(theApp);
			m_palette.setVisible(true);
		});

		// TRAIT AND FONT
		menu = menuBar.add(CL_AWT.createMenu(tr(350)));
		JMenu sub = (JMenu)menu.add(CL_AWT.createMenu(tr(351)));
		group = new ButtonGroup();
		for (int i = 1; i <= 20; i++)
		{
			final int iSize = i;
			// Only sets the field; the view reads it for the next element drawn.
			sub.add(radio(group, "" + i, i == m_iTraitSize, () -> m_iTraitSize = iSize));
		}
		sub = (JMenu)menu.add(CL_AWT.createMenu(tr(352)));
		group = new ButtonGroup();
		for (int i = 1; i <= 4; i++)
		{
			final int iType = i;
			// Trait types 1 to 4 take the labels 384 to 387.
			sub.add(radio(group, tr(383 + i), i == m_iTraitType, () -> m_iTraitType = iType));
		}
		menu.addSeparator();
		item(menu, 353, () -> {
			// The font is read back as soon as setVisible returns, then the view updates its font
			// family choice.
			CL_FontElementTextDialog fontDlg = new CL_FontElementTextDialog(this);
			fontDlg.setFont(m_font);
			fontDlg.setVisible(true);
			m_font = fontDlg.getFont();
			theApp.getView().setFamilyItem();
		});

		// VIEW
		menu = menuBar.add(CL_AWT.createMenu(tr(354)));
		m_gridItem = check(menu, 355, true, () -> theApp.getView().setActivateGrid(m_gridItem.isSelected()));
		sub = (JMenu)menu.add(CL_AWT.createMenu(tr(356)));
		group = new ButtonGroup();
		for (int iSize : new int[] {5, 10, 15, 20, 25, 50, 100})
			sub.add(radio(group, "" + iSize, iSize == m_iGridSize, () -> { m_iGridSize = iSize; theApp.getView().repaint(); }));
		menu.addSeparator();
		item(menu, 358, () -> theApp.getView().setModeZoom());
		item(menu, 359, () -> theApp.getView().setModeMoveSee());

		// BACKGROUND
		menu = menuBar.add(CL_AWT.createMenu(tr(360)));
		item(menu, 361, () -> new CL_BackgroubdIMGNewDialog(theApp).setVisible(true));
		// Resize and rotate open only when the model has a background image.
		item(menu, 362, () -> { if (theApp.getModel().getBackgroundIMG() != null) new CL_BackgroundIMGResizeDialog(theApp).setVisible(true); });
		item(menu, 363, () -> { if (theApp.getModel().getBackgroundIMG() != null) new CL_BackgroundIMGRotateDialog(theApp).setVisible(true); });
		item(menu, 364, () -> {
			theApp.getModel().removeAllBackgroundIMG();
			// With no image file, initializePanel also drops the image list and goes back to
			// ISNOFILES.
			currentIMGFile = null;
			initializePanel();
		});

		// OPTIONS
		menu = menuBar.add(CL_AWT.createMenu(tr(365)));
		// Only repaints; the view reads the state through getOptionVisible.
		m_optionVisibleItem = check(menu, 366, false, () -> theApp.getView().repaint());
		m_displayOptionVisibleItem = check(menu, 367, true, () -> {
			theApp.getView().setDisplayElementsWithOptionVisible(m_displayOptionVisibleItem.isSelected());
			CL_Parameters.set("DISPLAYELEMENTSOPTIONVISIBLE", "" + m_displayOptionVisibleItem.isSelected());
		});
		sub = (JMenu)menu.add(CL_AWT.createMenu(tr(368)));
		group = new ButtonGroup();
		// One radio per language of the languages XML file, reread at this call; the current
		// dynamic-text language starts selected, and a choice retranslates every dynamic text in
		// the view.
		for (CL_BeanLanguage language : CL_Languages.selectAll())
		{
			final String sCode = language.getCode();
			sub.add(radio(group, sCode, sCode.equals(m_sEYTLang), () -> {
				m_sEYTLang = sCode;
				theApp.getView().changeAllDynamicText(sCode);
			}));
		}
		menu.addSeparator();
		item(menu, 369, () -> new CL_StyleDialog(theApp).setVisible(true));
		item(menu, 370, () -> new CL_ComposantsDialog(theApp).setVisible(true));
		item(menu, 371, () -> {
			CL_VideoAssemblyDialog videoDlg = new CL_VideoAssemblyDialog(theApp);
			// Without an image folder open, the file chooser's start folder, as the dialog's own defaults.
			videoDlg.initialize(m_currentDirectory != null ? m_currentDirectory : new JFileChooser().getCurrentDirectory());
			videoDlg.setVisible(true);
		});
		// The same AI dialog is reused after its first creation.
		item(menu, 372, () -> getAIDialog().setVisible(true));
		item(menu, 373, () -> {
			// The getter makes the dialog on first use, so both calls reach the same instance.
			getTranslateAIOptionsDialog().setLocationRelativeTo(this);
			getTranslateAIOptionsDialog().setVisible(true);
		});

		// HELP
		menu = menuBar.add(CL_AWT.createMenu(tr(374)));
		item(menu, 375, () -> {
			CL_AboutDialog aboutDlg = new CL_AboutDialog();
			aboutDlg.initialize();
			aboutDlg.setLocationRelativeTo(this);
			aboutDlg.setVisible(true);
		});
		item(menu, 376, () -> new CL_AutomaticUpgradeThread(false));

		// POPUP SHOWN WHERE NO ELEMENT IS UNDER THE MOUSE
		popupItem(314, () -> theApp.getView().setModeSelection());
		popupItem(315, () -> theApp.getView().setSelectionAll());
		popupItem(316, () -> theApp.getView().setUnselectionAll());
		m_popup.addSeparator();
		popupItem(358, () -> theApp.getView().setModeZoom());
		popupItem(359, () -> theApp.getView().setModeMoveSee());
		m_popup.addSeparator();
		// Undo and redo in the popup run the same code as the menu and tool bar.
		popupItem(98, () -> undo());
		popupItem(99, () -> redo());

		// TOOL BAR
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		button(toolBar, NEW25, 301, () -> newSketch());
		button(toolBar, OPEN25, 302, () -> openSketch());
		button(toolBar, SAVE25, 303, () -> saveSketch(false));
		button(toolBar, SAVEAS25, 304, () -> saveSketch(true));
		button(toolBar, PRINT25, 308, () -> printSketch());
		toolBar.addSeparator();
		// Undo and redo buttons have no icon and show "<" and ">" instead; they are kept for
		// undoRedoMenuEnabled.
		m_btnUndo = button(toolBar, null, 98, () -> undo());
		m_btnUndo.setText("<");
		m_btnRedo = button(toolBar, null, 99, () -> redo());
		m_btnRedo.setText(">");
		toolBar.addSeparator();
		// The tool bar repeats the element-type entries, with the same icons, labels and action.
		for (int i = 0; i < m_typeItems.length; i++)
		{
			final int iType = LINE + i;
			button(toolBar, typeIcon(iType), 320 + i, () -> setElementType(iType));
		}
		toolBar.addSeparator();
		String[] zooms = new String[ZOOMS.length];
		// Labels are the factors as percentages: 0.1 gives "10%", 8.0 gives "800%".
		for (int i = 0; i < ZOOMS.length; i++) zooms[i] = Math.round(ZOOMS[i] * 100) + "%";
		toolBar.add(m_cboZoom = CL_AWT.createCombo70(zooms));
		// Selected before the listener is added, so building the window does not call setZoom.
		m_cboZoom.setSelectedIndex(m_iZoom);
		m_cboZoom.setToolTipText(tr(357));
		// Skipped while setZoom moves the combo itself.
		m_cboZoom.addActionListener(e -> { if (!m_isZoomUpdating) setZoom(m_cboZoom.getSelectedIndex()); });
		// The static bar becomes this window's bar, reached by the static progress methods.
		toolBar.add(m_progressBar = new JProgressBar());
		m_progressBar.setMaximumSize(new java.awt.Dimension(80, 20));
		getContentPane().add(toolBar, BorderLayout.NORTH);

		m_statusBar = new CL_StatusBar(theApp);
		// The browse buttons start off; refreshFiles turns them on when a folder is opened.
		m_statusBar.setButtonsEnabled(false);
		m_statusBar.setToolTips();
		getContentPane().add(m_statusBar, BorderLayout.SOUTH);
		// Reads the model's undo state, so the application object must already give a model here.
		undoRedoMenuEnabled();
	}

	/**
	 * Labels always follow the application language, not the dynamic-text language.
	 */
	private String tr(int _iID)
	{
		return CL_Translations.translateByID(_iID, CL_Application.m_sLang);
	}

	/**
	 * Returns the item so callers can keep it or give it an icon.
	 */
	private JMenuItem item(JMenu _menu, int _iLabel, Runnable _action)
	{
		return _menu.add(CL_AWT.createMenuItem(e -> _action.run(), tr(_iLabel)));
	}

	private void popupItem(int _iLabel, Runnable _action)
	{
		m_popup.add(CL_AWT.createMenuItem(e -> _action.run(), tr(_iLabel)));
	}

	/**
	 * A check item has already toggled when its action runs, so the action reads the new state
	 * with isSelected.
	 */
	private JCheckBoxMenuItem check(JMenu _menu, int _iLabel, boolean _isSelected, Runnable _action)
	{
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(tr(_iLabel), _isSelected);
		item.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		item.addActionListener(e -> _action.run());
		_menu.add(item);
		return item;
	}

	/**
	 * Not added to any menu; the caller adds it, while the group keeps only one item selected.
	 */
	private JRadioButtonMenuItem radio(ButtonGroup _group, String _sLabel, boolean _isSelected, Runnable _action)
	{
		JRadioButtonMenuItem item = new JRadioButtonMenuItem(_sLabel, _isSelected);
		item.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		item.addActionListener(e -> _action.run());
		_group.add(item);
		return item;
	}

	/**
	 * Not focusable, so a click leaves the keyboard focus where it was.
	 */
	private JButton button(JToolBar _toolBar, Icon _icon, int _iTooltip, Runnable _action)
	{
		JButton button = new JButton(_icon);
		button.setToolTipText(tr(_iTooltip));
		button.setFocusable(false);
		button.addActionListener(e -> _action.run());
		_toolBar.add(button);
		return button;
	}

	/**
	 * Icons in type order from LINE; a type outside the 18 types throws an index error.
	 */
	private Icon typeIcon(int _iType)
	{
		Icon[] icons = {LINE25, CURVE25, TRIANGLE25, ISOCELE25, CIRCLE25, ELLIPSE25, RECTANGLE25, ROUNDRECTANGLE25, ARROW25, STAR25, HEXAGON25, LIGHTNING25, BULL25, HEART25, TEXT25, DYNTEXT25, AREATEXT25, IMAGE25};
		return icons[_iType - LINE];
	}

	// DRAWING STATE

	public int getElementType() { return m_iElementType; }

	/**
	 * Also selects the matching radio, updates the status bar and returns the view to "Normal"
	 * mode, ending any selection, zoom or pick mode.
	 */
	public void setElementType(int _iType)
	{
		m_iElementType = _iType;
		m_typeItems[_iType - LINE].setSelected(true);
		m_statusBar.setTypePane(_iType);
		theApp.getView().setMode("Normal");
	}

	public Color getElementColor() { return m_elementColor; }

	/**
	 * Fixed colours are shown in the status bar with slot 0; other colours are shown without a
	 * slot.
	 */
	public void setColor(Color _color)
	{
		m_elementColor = _color;
		if (Arrays.asList(COLORS).contains(_color)) m_statusBar.setColorPane(_color, 0);
		else m_statusBar.setColorPane(_color);
	}

	public int getTraitSize() { return m_iTraitSize; }

	public int getTraitType() { return m_iTraitType; }

	/**
	 * Replaces the frame's font getter with the drawing font, falling back to the frame's own font
	 * when none is set.
	 */
	@Override
	public Font getFont() { return m_font == null ? super.getFont() : m_font; }

	public int getGridSize() { return m_iGridSize; }

	/**
	 * Factor of the current index: index 20 gives 4.0.
	 */
	public double getZoom() { return ZOOMS[m_iZoom]; }

	/**
	 * The index must be 0 to 21; the combo follows without looping back, and the view resizes its
	 * panel.
	 */
	public void setZoom(int _iZoom)
	{
		m_iZoom = _iZoom;
		m_isZoomUpdating = true;
		m_cboZoom.setSelectedIndex(_iZoom);
		m_isZoomUpdating = false;
		theApp.getView().setPanelSize();
	}

	public boolean getOptionVisible() { return m_optionVisibleItem.isSelected(); }

	public boolean getDisplayingElements() { return theApp.getView().getDisplayElements(); }

	public int getStatus() { return m_iStatus; }

	public boolean isDirectoryImage() { return m_iStatus == ISDIRECTORYIMAGE; }

	public int getCurrent() { return m_iCurrent; }

	public File getCurrentDirectory() { return m_currentDirectory; }

	/**
	 * The printer's default page is used until the page dialog gives another.
	 */
	public PageFormat getPageFormat()
	{
		if (m_pageFormat == null) m_pageFormat = PrinterJob.getPrinterJob().defaultPage();
		return m_pageFormat;
	}

	public JPopupMenu getPopup() { return m_popup; }

	CL_StatusBar getStatusBar() { return m_statusBar; }

	public String getEYTLang() { return m_sEYTLang; }

	public void setGuided(boolean _b) { m_guidedItem.setSelected(_b); }

	public void setProportionalImage(boolean _b) { m_proportionalItem.setSelected(_b); }

	public void setDisplayElementsWithOptionVisible(boolean _b) { m_displayOptionVisibleItem.setSelected(_b); }

	/**
	 * Each pick setter stores its slot and makes that colour the drawing colour.
	 */
	public void setPickColor1(Color _color) { setPickColor(0, _color); }
	public void setPickColor2(Color _color) { setPickColor(1, _color); }
	public void setPickColor3(Color _color) { setPickColor(2, _color); }
	public void setPickColor4(Color _color) { setPickColor(3, _color); }
	public void setPickColor5(Color _color) { setPickColor(4, _color); }

	private void setPickColor(int _i, Color _color)
	{
		m_pickColors[_i] = _color;
		setColor(_color);
	}

	public void setCustomColor1(Color _color) { setCustomColor(0, _color); }
	public void setCustomColor2(Color _color) { setCustomColor(1, _color); }
	public void setCustomColor3(Color _color) { setCustomColor(2, _color); }
	public void setCustomColor4(Color _color) { setCustomColor(3, _color); }
	public void setCustomColor5(Color _color) { setCustomColor(4, _color); }

	/**
	 * The custom slot's shared icon is painted with the colour, so every menu and the status bar
	 * show it.
	 */
	private void setCustomColor(int _i, Color _color)
	{
		m_customColors[_i] = _color;
		// The slot's icon image is filled over 20 by 20 pixels with the colour, so every user of
		// that icon changes.
		Graphics2D g2D = (Graphics2D)CUSTOM_ICONS[_i].getImage().getGraphics();
		g2D.setColor(_color);
		g2D.fillRect(0, 0, 20, 20);
		g2D.dispose();
		// The custom colour also becomes the drawing colour; its status-bar slot is 1 to 5, slot 0
		// being the fixed colours.
		m_elementColor = _color;
		m_statusBar.setColorPane(_color, _i + 1);
		// Repaints the window so the painted icons show their new colour.
		repaint();
	}

	public void setOverwrite(boolean _b) { m_isOverwrite = _b; }

	public void setOverwriteAlways(boolean _b) { m_isOverwriteAlways = _b; }

	public boolean hasAlpha(BufferedImage _image) { return _image.getColorModel().hasAlpha(); }

	public static void startProgressBar()
	{
		// Indeterminate only; does nothing before any window has made the bar.
		if (m_progressBar != null) m_progressBar.setIndeterminate(true);
	}

	public static void stopProgressBar()
	{
		if (m_progressBar != null) m_progressBar.setIndeterminate(false);
	}

	// STATE OF THE SKETCH

	public void undoRedoMenuEnabled()
	{
		// Undo needs steps and a current step of 0 or more; redo needs a step after the current
		// one. With 3 steps and current 2, undo is on and redo off; with current -1, undo is off
		// and redo on.
		boolean isUndo = theApp.getModel().getModelsSize() > 0 && theApp.getModel().getCurrentElementsModel() > -1;
		boolean isRedo = theApp.getModel().getCurrentElementsModel() < theApp.getModel().getModelsSize() - 1;
		m_undoItem.setEnabled(isUndo);
		m_btnUndo.setEnabled(isUndo);
		m_redoItem.setEnabled(isRedo);
		m_btnRedo.setEnabled(isRedo);
	}

	private void undo()
	{
		// The model moves back one step; the window then refreshes its buttons, title and panel.
		theApp.getModel().decUndo();
		afterUndoRedo();
	}

	private void redo()
	{
		theApp.getModel().incRedo();
		afterUndoRedo();
	}

	private void afterUndoRedo()
	{
		// The buttons follow the new position, the sketch counts as changed, and the view resizes
		// its panel for the restored step.
		undoRedoMenuEnabled();
		setSketchEYDChanged(true);
		theApp.getView().setPanelSize();
	}

	/**
	 * A change of the drawing is also a change of the current image it is drawn over.
	 */
	public void setSketchEYDChanged(boolean _b)
	{
		// True also marks the image as changed, but false leaves the image flag as it was; the
		// title is refreshed either way.
		m_isSketchEYDChanged = _b;
		if (_b) m_isSketchIMGChanged = true;
		setElementsInformations();
	}

	public void setSketchIMGChanged(boolean _b)
	{
		m_isSketchIMGChanged = _b;
	}

	/**
	 * The title shows the sketch file, a star when it is not saved, the current image and the
	 * number of elements.
	 */
	public void setElementsInformations()
	{
		// Example: "EasyDraw - plan.eyd * - photo.png [4]" for an unsaved sketch with four
		// elements over photo.png.
		String sTitle = "EasyDraw - " + (m_sketchFile == null ? DEFAULT_FILENAME : m_sketchFile.getName()) + (m_isSketchEYDChanged ? " *" : "")
					  + (currentIMGFile == null ? "" : " - " + currentIMGFile.getName()) + " [" + theApp.getModel().getElementsSize() + "]";
		// The title is set only when it differs.
		if (!sTitle.equals(getTitle())) setTitle(sTitle);
	}

	/**
	 * Keyed by the current image file, so this answers only for the image shown.
	 */
	public boolean isFileTempNotSaved() { return m_filesTempNotSaved.contains(currentIMGFile); }

	public void setFileTempNotSaved(boolean _b)
	{
		if (_b) m_filesTempNotSaved.add(currentIMGFile);
		else m_filesTempNotSaved.remove(currentIMGFile);
	}

	public void saveParameters()
	{
		// Stores the three check states, then hides the palette if it is open.
		CL_Parameters.set("GUIDEDLINE", "" + m_guidedItem.isSelected());
		CL_Parameters.set("PROPORTIONALIMAGE", "" + m_proportionalItem.isSelected());
		CL_Parameters.set("DISPLAYELEMENTSOPTIONVISIBLE", "" + m_displayOptionVisibleItem.isSelected());
		if (m_palette != null && m_palette.isVisible()) m_palette.setVisible(false);
	}

	/**
	 * Asks to save an unsaved sketch; yes saves it.
	 */
	public void checkForSaveExit()
	{
		// Asks only when the sketch changed and has elements; yes may still ask for a file when
		// the sketch has none, and no keeps nothing.
		if (m_isSketchEYDChanged && theApp.getModel().getElementsSize() > 0
			&& CL_OptionPane.showConfirmDialog(this, CL_AWT.createLabel(tr(377)), "EasyDraw", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			saveSketch(false);
	}

	/**
	 * Asks to save the current image with its drawing when it changed.
	 *
	 * @return true when the user cancelled, so the current image stays
	 */
	public boolean checkForSaveIMG()
	{
		// Nothing to ask without a change or an image file.
		if (!m_isSketchIMGChanged || currentIMGFile == null) return false;
		int n = CL_OptionPane.showConfirmDialog(this, CL_AWT.createLabel(tr(378) + " [" + currentIMGFile.getName() + "]"), "EasyDraw", JOptionPane.YES_NO_CANCEL_OPTION);
		// Yes writes the image, no forgets the change. Anything else, such as closing the dialog,
		// returns true and the caller stops.
		if (n == JOptionPane.YES_OPTION) saveCurrentImage();
		else if (n == JOptionPane.NO_OPTION) m_isSketchIMGChanged = false;
		return n != JOptionPane.YES_OPTION && n != JOptionPane.NO_OPTION;
	}

	// SKETCH FILES

	private ArrayList<CL_Filter> sketchFilters()
	{
		ArrayList<CL_Filter> filters = new ArrayList<CL_Filter>();
		filters.add(new CL_Filter("eyd", tr(380)));
		return filters;
	}

	private void newSketch()
	{
		// Offers to save first, then inserts a fresh model and forgets the sketch file and the
		// image file.
		checkForSaveExit();
		SketcherModel model = new SketcherModel();
		model.initialize();
		theApp.insertModel(model);
		m_sketchFile = null;
		currentIMGFile = null;
		initializePanel();
		undoRedoMenuEnabled();
		setSketchEYDChanged(false);
	}

	private void openSketch()
	{
		// The chooser starts from the current sketch file; null means the user cancelled.
		File file = CL_OptionOpenPane.showOpenDialogFileWithFilters(this, new JFileChooser(), sketchFilters(), tr(302), tr(2), m_sketchFile);
		if (file == null) return;
		try
		{
			openSketch(file);
		}
		catch (Exception ex)
		{
			// Any failure of reading keeps the current model, since the model is inserted only
			// after both objects are read.
			CL_OptionPane.showMessageDialog(this, CL_AWT.createLabel(tr(379) + " [" + file.getName() + "]"), "EasyDraw", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Reads a sketch file: the model, then its background image as PNG bytes (null without one).
	 */
	void openSketch(File _file) throws Exception
	{
		SketcherModel model;
		BufferedImage background = null;
		// Objects are read in the order saveSketch writes them: the model, then the PNG bytes,
		// which are null without a background.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(_file)))
		{
			model = (SketcherModel)in.readObject();
			byte[] png = (byte[])in.readObject();
			if (png != null) background = ImageIO.read(new ByteArrayInputStream(png));
		}
		// The background is set before insertion, and the model's own set-up runs after it.
		model.setBackgroundIMG(background);
		theApp.insertModel(model);
		model.initializeAfterInsertModel();
		m_sketchFile = _file;
		initializePanel();
		undoRedoMenuEnabled();
		// Clears the sketch flag and refreshes the title; the image flag is left as it was.
		setSketchEYDChanged(false);
	}

	private void saveSketch(boolean _isSaveAs)
	{
		// A plain save reuses the sketch file; save-as, or a sketch never saved, asks for one.
		File file = m_sketchFile;
		if (_isSaveAs || file == null)
		{
			file = CL_OptionSavePane.showSaveDialogFileWithFilters(this, new JFileChooser(), sketchFilters(), tr(304), tr(30), m_sketchFile);
			if (file == null) return;
		}
		try
		{
			saveSketch(file);
		}
		catch (Exception ex)
		{
			CL_OptionPane.showMessageDialog(this, CL_AWT.createLabel(tr(67) + " [" + ex.getMessage() + "]"), "EasyDraw", JOptionPane.ERROR_MESSAGE);
		}
	}

	void saveSketch(File _file) throws Exception
	{
		SketcherModel model = theApp.getModel();
		BufferedImage background = model.getBackgroundIMG();
		byte[] png = null;
		if (background != null)
		{
			// The background is encoded before the model is touched, so an encoding failure leaves
			// both the model and the file as they were.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ImageIO.write(background, "png", bytes);
			png = bytes.toByteArray();
		}
		try
		{
			// Before the file is opened: a model that cannot be prepared leaves the file as it was.
			model.prepareForSaveAndSaveAllModels();
			try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(_file)))
			{
				out.writeObject(model);
				out.writeObject(png);
			}
		}
		finally
		{
			// Runs whether the write succeeded or failed, so the live model is always given back.
			model.restoreAllModels();
		}
		// Reached only when writing succeeded; a failure reaches the caller before the file is
		// remembered.
		m_sketchFile = _file;
		setSketchEYDChanged(false);
	}

	// PRINT

	private void printSketch()
	{
		PrinterJob job = PrinterJob.getPrinterJob();
		// The view provides the pages to print.
		job.setPageable(theApp.getView());
		print(job);
	}

	private void printImage()
	{
		// Printing the image needs a background, since drawImage takes its size.
		if (theApp.getModel().getBackgroundIMG() == null) return;
		PrinterJob job = PrinterJob.getPrinterJob();
		// The image is drawn opaque, over white, before printing.
		job.setPageable(new CL_PrintCanvas(drawImage(BufferedImage.TYPE_INT_RGB)));
		print(job);
	}

	private void print(PrinterJob _job)
	{
		try
		{
			// Nothing is printed when the print dialog is cancelled.
			if (_job.printDialog()) _job.print();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			CL_OptionPane.showMessageDialog(this, CL_AWT.createLabel(ex.getMessage()), "EasyDraw", JOptionPane.ERROR_MESSAGE);
		}
	}

	// IMAGES

	private ArrayList<CL_Filter> imageFilters()
	{
		ArrayList<CL_Filter> filters = new ArrayList<CL_Filter>();
		// One filter per extension, such as "png" giving "PNG - Image".
		for (String sExtension : IMAGE_EXTENSIONS) filters.add(new CL_Filter(sExtension, sExtension.toUpperCase() + " - Image"));
		return filters;
	}

	private void openImage()
	{
		// Stops if the user cancels saving the current image.
		if (checkForSaveIMG()) return;
		File file = CL_OptionOpenPane.showOpenDialogFileWithFilters(this, new JFileChooser(), imageFilters(), tr(305), tr(2), currentIMGFile);
		// A cancelled choice or a path that does not exist is ignored.
		if (file == null || !file.exists()) return;
		// Single-image mode: the folder is remembered for the next folder dialog and the video
		// dialog, and the list and browse buttons are cleared.
		m_iStatus = ISFILEIMAGE;
		m_currentDirectory = file.getParentFile();
		m_filenames.clear();
		m_statusBar.clearFilenames();
		m_statusBar.setButtonsEnabled(false);
		// The image becomes current only if it decodes.
		loadImage(file);
	}

	private void openDirectory()
	{
		// Stops if the user cancels saving the current image; a cancelled or non-folder choice is
		// ignored.
		if (checkForSaveIMG()) return;
		File directory = CL_OptionOpenPane.showOpenDialogDirectory(this, new JFileChooser(), tr(306), tr(2), m_currentDirectory);
		if (directory == null || !directory.isDirectory()) return;
		m_currentDirectory = directory;
		refreshFiles(null);
	}

	/**
	 * Lists the images of the current directory, by name, into the status bar and shows the one
	 * named (a name or a path), or the first.
	 */
	public void refreshFiles(String _sSelectName)
	{
		// The list is rebuilt from disk, so files added or deleted meanwhile are taken into
		// account.
		m_filenames = listImages(m_currentDirectory);
		m_statusBar.clearFilenames();
		// all on (the browse button too); setButtonsEnabled() then sets the others by position
		m_statusBar.setButtonsEnabled(true);
		for (String sName : m_filenames) m_statusBar.addFilename(sName);
		if (m_filenames.isEmpty())
		{
			// An empty folder leaves no current image and falls back to ISNOFILES.
			m_iStatus = ISNOFILES;
			currentIMGFile = null;
			m_statusBar.setButtonsEnabled();
			return;
		}
		m_iStatus = ISDIRECTORYIMAGE;
		// Only the name is matched: "C:/x/b.png" looks for "b.png". A name not found gives -1, so
		// the first image is shown.
		int i = _sSelectName == null ? -1 : m_filenames.indexOf(new File(_sSelectName).getName());
		setCurrentImage(Math.max(i, 0));
	}

	static ArrayList<String> listImages(File _directory)
	{
		ArrayList<String> names = new ArrayList<String>();
		// A null or unreadable folder gives an empty list.
		File[] files = _directory == null ? null : _directory.listFiles();
		if (files == null) return names;
		for (File file : files)
			if (file.isFile() && CL_File.getExtension(file) != null && Arrays.asList(IMAGE_EXTENSIONS).contains(CL_File.getExtension(file).toLowerCase()))
				names.add(file.getName());
		// Names in String order, which is case-sensitive: "B.png" comes before "a.png".
		names.sort(null);
		return names;
	}

	public void setCurrentImage(int _i)
	{
		// An index out of range is ignored, leaving the current image as it was.
		if (_i < 0 || _i >= m_filenames.size()) return;
		m_iCurrent = _i;
		m_statusBar.setFilename(m_filenames.get(_i));
		loadImage(new File(m_currentDirectory, m_filenames.get(_i)));
		// The status bar then enables its buttons by the new position.
		m_statusBar.setButtonsEnabled();
	}

	private void loadImage(File _file)
	{
		try
		{
			// ImageIO returns null for a format it cannot read; that becomes an error message, and
			// the previous current image stays.
			BufferedImage image = ImageIO.read(_file);
			if (image == null) throw new Exception(_file.getName());
			currentIMGFile = _file;
			theApp.getView().setBackgroundIMG(image, false);
			setElementsInformations();
		}
		catch (Exception ex)
		{
			CL_OptionPane.showMessageDialog(this, CL_AWT.createLabel(tr(65) + " [" + ex.getMessage() + "]"), "EasyDraw", JOptionPane.ERROR_MESSAGE);
		}
	}

	public void refresh()
	{
		// Folder mode reloads by index; otherwise the single file is reloaded, and nothing happens
		// without one.
		if (isDirectoryImage()) setCurrentImage(m_iCurrent);
		else if (currentIMGFile != null) loadImage(currentIMGFile);
	}

	/**
	 * Resizes an image file to the given size, in its own format.
	 */
	public void redimImage(File _file, int _iWidth, int _iHeight) throws Exception
	{
		BufferedImage image = ImageIO.read(_file);
		// The image is scaled smoothly and written over the same file; PNG keeps transparency, and
		// other formats are stored without it.
		BufferedImage resized = new BufferedImage(_iWidth, _iHeight, imageType(_file));
		Graphics2D g2D = resized.createGraphics();
		g2D.drawImage(image.getScaledInstance(_iWidth, _iHeight, Image.SCALE_SMOOTH), 0, 0, null);
		g2D.dispose();
		ImageIO.write(resized, formatName(_file), _file);
	}

	private static int imageType(File _file)
	{
		// Only PNG gets an alpha channel; GIF, BMP and JPEG are drawn as RGB.
		return formatName(_file).equals("png") ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
	}

	private static String formatName(File _file)
	{
		// Example: "photo.JPEG" gives "jpg", the name ImageIO writes with.
		String sExtension = CL_File.getExtension(_file).toLowerCase();
		return sExtension.equals("jpeg") ? "jpg" : sExtension;
	}

	public void deleteImage()
	{
		deleteImages(m_iCurrent);
	}

	public void deleteImagesUntilEnd()
	{
		deleteImages(m_filenames.size() - 1);
	}

	/**
	 * Deletes the images from the current one to _iLast, with their kept versions, and shows the
	 * image that takes the current place.
	 */
	private void deleteImages(int _iLast)
	{
		// Deletes from the last image down to the current one, each with its kept Temp versions
		// first.
		for (int i = _iLast; i >= m_iCurrent; i--)
		{
			File file = new File(m_currentDirectory, m_filenames.get(i));
			CL_Temp.deleteTempFiles(file);
			file.delete();
		}
		ArrayList<String> filenames = listImages(m_currentDirectory);
		// Shows the image now at the current place, or the new last one. With five images, current
		// 3, deleting 3 and 4 leaves three images, so index 2 is shown.
		refreshFiles(filenames.isEmpty() ? null : filenames.get(Math.min(m_iCurrent, filenames.size() - 1)));
	}

	/**
	 * The background with the elements drawn over it, as genpaint draws them.
	 */
	private BufferedImage drawImage(int _iType)
	{
		BufferedImage background = theApp.getModel().getBackgroundIMG();
		// Needs a background image; every caller checks for one first.
		BufferedImage image = new BufferedImage(background.getWidth(), background.getHeight(), _iType);
		// The element under the mouse is drawn in the highlight colour: no element is kept so.
		theApp.getView().refreshRepaint();
		Graphics2D g2D = image.createGraphics();
		// An opaque image starts black, so it is filled white first, and transparent areas of the
		// background come out white.
		if (_iType == BufferedImage.TYPE_INT_RGB)
		{
			g2D.setColor(Color.WHITE);
			g2D.fillRect(0, 0, image.getWidth(), image.getHeight());
		}
		// The view draws the background and the elements into the image.
		theApp.getView().genpaint(g2D);
		g2D.dispose();
		return image;
	}

	/**
	 * Writes the current image with its drawing in its own format, keeping the previous version
	 * for the status bar's image undo.
	 */
	void saveCurrentImage()
	{
		// Nothing to write without an image file or a background.
		if (currentIMGFile == null || theApp.getModel().getBackgroundIMG() == null) return;
		saveImageAs(currentIMGFile);
		m_isSketchIMGChanged = false;
		// The status bar updates its image undo buttons for the version just kept.
		m_statusBar.undoRedoEnabled();
	}

	private void saveImageAs(File _file)
	{
		try
		{
			// The image is drawn before the file is touched.
			BufferedImage image = drawImage(imageType(_file));
			if (_file.exists())
			{
				// The previous file goes to the next Temp version and is marked for the image undo
				// before being overwritten.
				CL_File.copy(_file, CL_Temp.getNextSelectedTempFile(_file));
				m_filesTempNotSaved.add(_file);
			}
			// Written in the file's own format, as given by its extension.
			ImageIO.write(image, formatName(_file), _file);
		}
		catch (Exception ex)
		{
			CL_OptionPane.showMessageDialog(this, CL_AWT.createLabel(tr(67) + " [" + ex.getMessage() + "]"), "EasyDraw", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Applies the drawing to the current image and the next _n images, up to the last one.
	 */
	public void nextWithApply(int _n)
	{
		// Stops at the last image: current 2, _n 5 and six images give the last index 5.
		int iLast = Math.min(m_iCurrent + _n, m_filenames.size() - 1);
		applyUntil(iLast);
	}

	public void nextEndWithApply()
	{
		applyUntil(m_filenames.size() - 1);
	}

	private void applyUntil(int _iLast)
	{
		// Saves the current image, then shows and saves each next one with the same drawing, on
		// the caller's thread, with the bar indeterminate meanwhile.
		startProgressBar();
		saveCurrentImage();
		while (m_iCurrent < _iLast)
		{
			setCurrentImage(m_iCurrent + 1);
			saveCurrentImage();
		}
		stopProgressBar();
	}

	/**
	 * Makes _n copies of the current image with its drawing, named name_00001.ext and so on; an
	 * existing copy is overwritten only when the user agrees.
	 */
	public void copy(int _n)
	{
		// Works on the current name of the folder list, whose names all carry an extension from
		// listImages.
		String sName = m_filenames.get(m_iCurrent);
		String sBase = sName.substring(0, sName.lastIndexOf("."));
		String sExtension = sName.substring(sName.lastIndexOf("."));
		m_isOverwriteAlways = false;
		for (int i = 1; i <= _n; i++)
		{
			// Example: "photo.png" with i 3 gives "photo_00003.png" in the same folder.
			File file = new File(m_currentDirectory, sBase + "_" + String.format("%05d", i) + sExtension);
			if (file.exists() && !m_isOverwriteAlways)
			{
				// Each existing copy gets the question again unless "always" was chosen.
				m_isOverwrite = false;
				new CL_OverwriteYesNoDialog(theApp, file).setVisible(true);
				if (!m_isOverwrite) continue;
			}
			saveImageAs(file);
		}
		m_isOverwriteAlways = false;
		// The copies join the list, and the original image stays selected.
		refreshFiles(sName);
	}

	/**
	 * After a new background: the view is no longer on an image file or folder.
	 */
	public void initializePanel()
	{
		// The status is kept only while an image file is still current.
		m_iStatus = currentIMGFile == null ? ISNOFILES : m_iStatus;
		if (m_iStatus == ISNOFILES)
		{
			m_filenames.clear();
			m_statusBar.clearFilenames();
			m_statusBar.setButtonsEnabled(false);
		}
		// The view resizes to the new background, and the title is refreshed.
		theApp.getView().setPanelSize();
		setElementsInformations();
	}

	// ARTIFICIAL INTELLIGENCE

	public CL_AIDialog getAIDialog()
	{
		// The dialog is created on first use and kept.
		if (m_aiDialog == null) m_aiDialog = new CL_AIDialog(theApp);
		return m_aiDialog;
	}

	public CL_AIOptionsDialog getTranslateAIOptionsDialog()
	{
		if (m_aiOptionsDialog == null) m_aiOptionsDialog = new CL_AIOptionsDialog(theApp);
		return m_aiOptionsDialog;
	}

	/**
	 * Sends the stored instruction with each non-dynamic text and text area to the translation
	 * service; the answers are applied, each as an undo step, only when every text was answered.
	 */
	public void aiApply()
	{
		LinkedList<Element> elements = new LinkedList<Element>();
		ArrayList<String> answers = new ArrayList<String>();
		try
		{
			for (Element element : theApp.getModel().getElements())
			{
				// Only text areas and non-dynamic texts are sent; dynamic texts and other elements
				// are skipped.
				String sText = element instanceof TextArea ? ((TextArea)element).getText()
							 : element instanceof Text && !((Text)element).isDynamic() ? ((Text)element).getText() : null;
				if (sText == null) continue;
				// One request per text, in model order, on the caller's thread.
				String sAnswer = askAI(sText);
				if (sAnswer == null)
				{
					CL_OptionPane.showMessageDialog(this, CL_AWT.createLabel(tr(381)), "EasyDraw", JOptionPane.ERROR_MESSAGE);
					// A single refusal stops everything, before any text is changed.
					return;
				}
				elements.add(element);
				answers.add(sAnswer);
			}
		}
		catch (Exception ex)
		{
			CL_OptionPane.showMessageDialog(this, CL_AWT.createLabel(tr(381) + " [" + ex.getMessage() + "]"), "EasyDraw", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Answers are applied only after all were received, so any failure leaves every text as it
		// was.
		if (elements.isEmpty()) return;
		for (int i = 0; i < elements.size(); i++)
		{
			if (elements.get(i) instanceof TextArea) ((TextArea)elements.get(i)).setText(answers.get(i));
			else ((Text)elements.get(i)).setText(answers.get(i));
			theApp.getModel().addElement(elements.get(i), theApp.getModel().getBackgroundIMG());
		}
		undoRedoMenuEnabled();
		setSketchEYDChanged(true);
		theApp.getView().repaint();
	}

	/**
	 * @return the service's text, or null when it refuses (e.g. HTTP 402 for an unpaid account)
	 */
	private String askAI(String _sText) throws Exception
	{
		// The service address is URL_TRANSLATE followed by the application's language code.
		HttpURLConnection connection = (HttpURLConnection)new URL(URL_TRANSLATE + CL_Application.m_sLang).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("User-Agent", USER_AGENT);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		// Form fields URL-encoded in UTF-8: the stored reference, the stored instruction and the
		// text.
		String sBody = "REF=" + URLEncoder.encode(CL_Parameters.get("ESREF"), "UTF-8")
					 + "&INSTRUCTION=" + URLEncoder.encode(CL_Parameters.get("INSTRUCTION_AI"), "UTF-8")
					 + "&TEXT=" + URLEncoder.encode(_sText, "UTF-8");
		try (OutputStream out = connection.getOutputStream())
		{
			out.write(sBody.getBytes(StandardCharsets.UTF_8));
		}
		// Any status other than 200 gives null, which aiApply reports as a refusal.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
		try (InputStream in = connection.getInputStream())
		{
			// The whole response body, read as UTF-8, is the new text.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
