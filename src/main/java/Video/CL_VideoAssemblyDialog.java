/*
 * Turns a folder of images and an optional WAV soundtrack into one video file through a Swing
 * dialog. The constructor builds the form and restores saved choices. initialize and analyze then
 * measure the images and count each image type. calcVideoTime keeps the shown duration and the
 * seconds-per-image field in step with the sound. On Save, controlsOK checks the form.
 * actionPerformed then either writes a MOV from JPG frames with CL_JPEGToMOV, merging processed
 * sound with CL_MergeMOVAndWAV and passing other movie formats to CL_TranscodeVideoAndAudio, or
 * builds an SWF with CL_SWF plus an HTML page that embeds it. The counters m_iBMP, m_iJPG and
 * m_iPNG are shared state between these steps, and fixed file names in PATH_TEMP carry results
 * from one step to the next.
 */
package Video;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;
import Application.Sketcher.Sketcher;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Audio;
import Util.CL_Delete;
import Util.CL_Fcts;
import Util.CL_File;
import Util.CL_Filter;
import Util.CL_OptionOpenPane;
import Util.CL_OptionPane;
import Util.CL_OptionSavePane;
import Util.CL_Path;

import Xuggle.CL_TranscodeVideoAndAudio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Implements ActionListener and ItemListener itself and passes this to the CL_AWT factories for
 * its buttons and radios; the handlers tell sources apart by comparing the event source with the
 * fields below.
 */
public class CL_VideoAssemblyDialog extends JDialog implements CL_Constants, ItemListener, ActionListener, Serializable 
{
	private static final long serialVersionUID = -6972162174265326230L;
    private JButton m_btnSave = null;
    private JButton m_btnCancel = null;
    private JButton m_btnBrowseDirectoryImages = null;
    private JButton m_btnBrowseFileSound = null;
    private JButton m_btnBrowseFileVideo = null;
	/**
	 * Read-only image width; it shows "???" until an image is measured and -1 when neither read
	 * attempt could decode the image.
	 */
	private JTextField m_txtWidth = null;
	private JTextField m_txtHeight = null;
    /**
     * Seconds each image stays on screen, typed with a comma or a point; Save uses its inverse as
     * the frame rate, so 0,5 gives 2 images per second.
     */
    private JTextField m_txtRate = null;
	/**
	 * Full output path; its extension decides between the movie branch and the SWF branch of Save,
	 * compared without regard to case.
	 */
	private JTextField m_txtFileNameVideo = null;
	/**
	 * Path of the WAV file, checked and used only while m_chkSound is selected.
	 */
	private JTextField m_txtFileNameSound = null;
	/**
	 * Images folder, disabled for typing and filled by initialize; every later step rereads its
	 * text instead of keeping a File.
	 */
	private JTextField m_txtDirectoryImages = null;
	/**
	 * Which extension is collected from the folder; the movie formats accept only JPG, while SWF
	 * accepts any of the three.
	 */
	private JRadioButton m_optBMP = null;
	private JRadioButton m_optJPG = null;
	private JRadioButton m_optPNG = null;
	/**
	 * Whether sound is added, and whether it is cut to the video length, faded in or faded out
	 * before use.
	 */
	private JCheckBox m_chkSound = null;
	private JCheckBox m_chkCutSound = null;
	private JCheckBox m_chkFadeINSound = null;
	private JCheckBox m_chkFadeOUTSound = null;
	/**
	 * Video duration as hh:mm:ss, written by calcVideoTime.
	 */
	private JLabel m_lblTimeVideo = null;
    /**
     * The dialog itself, passed as the parent of the file choosers and the overwrite question.
     */
    private CL_VideoAssemblyDialog m_this = null;
	/**
	 * Number of files in the images folder with that extension, ignoring case; analyze and
	 * itemStateChanged set these, while calcVideoTime and the sound-cut length read them.
	 */
	private int m_iBMP = 0;
	private int m_iJPG = 0;
	private int m_iPNG = 0;
        
    /**
     * Builds the whole form hidden; the caller fills the images folder through initialize, and the
     * dialog is shown from outside.
     */
    public CL_VideoAssemblyDialog(Sketcher theApp)
    {
    	// *******************************************************************    		
        // initialisation
		// *******************************************************************    		
        setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
    	setTitle(CL_Translations.titleByID(164, CL_Application.m_sLang) );
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+ "Images/splashimage.gif"));
		this.m_this = this;
    	
		JPanel pnlDatas = new JPanel();
		pnlDatas.setLayout(new GridBagLayout());
		// One constraints object is reused for every cell of pnlDatas, so each add sets gridx,
		// gridy and any gridwidth or anchor it needs; values not set carry over from the previous
		// cell.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.ipadx = 10;
		c.ipady = 10;

		JPanel pnlRate = new JPanel();
		pnlRate.setLayout(new GridBagLayout());
		GridBagConstraints cr = new GridBagConstraints();
		cr.fill = GridBagConstraints.NONE;
		cr.ipadx = 5;
		cr.ipady = 5;
		
		// m_txtRate
		cr.gridx = 0;
		cr.gridy = 0;
		// The range in the label matches what controlsOK accepts, 0.05 to 120 seconds per image.
		pnlRate.add(CL_AWT.createLabel300B(CL_Translations.translateByID(151, CL_Application.m_sLang) + " (0.05s-120s)"), cr);
		cr.gridx = 1;
		cr.gridy = 0;
		pnlRate.add(m_txtRate = CL_AWT.createDecimal40("0.00", "1,00"), cr);
		// Leaving the rate field re-runs the duration calculation, which also catches text that is
		// not a number.
		m_txtRate.addFocusListener(new FocusListener() 
		{
			@Override
			public void focusGained(FocusEvent e) {
			}

			// An empty rate turns red and skips calcVideoTime; any other text is left to
			// calcVideoTime, which marks it red again if it does not parse.
			@Override
			public void focusLost(FocusEvent e) {
				m_txtRate.setBackground(Color.WHITE);
				if (m_txtRate.getText().equals("")) {
					m_txtRate.setBackground(Color.RED);
					return;
				}
				calcVideoTime();
			}
		});

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.WEST;
		pnlDatas.add(pnlRate, c);
        
		// m_txtDirectoryImages
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.CENTER;
		pnlDatas.add(CL_AWT.createLabel400B(CL_Translations.translateByID(159, CL_Application.m_sLang)), c);
		
		c.gridx = 0;
		c.gridy = 3;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.WEST;
		JPanel pnlBrowseDirectory = new JPanel();
		pnlBrowseDirectory.add(m_txtDirectoryImages = CL_AWT.createTextField300());
		m_txtDirectoryImages.setEnabled(false);
		pnlDatas.add(pnlBrowseDirectory, c);
				
		// m_optBMP, m_optJPG, m_optPNG
		c.gridx = 0;
		c.gridy = 4;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.CENTER;
		JPanel pnlChoice = new JPanel();
		// The counts in the labels start at 0 and are rewritten with real figures by analyze; JPG
		// starts selected, so one radio is always on.
		pnlChoice.add(m_optBMP = CL_AWT.createRadio120(this, "BMP (" + 0 + ")", false));
		pnlChoice.add(m_optJPG = CL_AWT.createRadio120(this, "JPG (" + 0 + ")", true));
		pnlChoice.add(m_optPNG = CL_AWT.createRadio120(this, "PNG (" + 0 + ")", false));
		pnlDatas.add(pnlChoice, c);

		JPanel pnlSizes = new JPanel();
		pnlSizes.setLayout(new GridBagLayout());
		GridBagConstraints cz = new GridBagConstraints();
		cz.fill = GridBagConstraints.NONE;
		cz.ipadx = 5;
		cz.ipady = 5;

		// m_txtWidth
		cz.gridx = 0;
		cz.gridy = 0;
		pnlSizes.add(CL_AWT.createLabel300B(CL_Translations.translateByID(149, CL_Application.m_sLang) + " (px)"), cz);
		cz.gridx = 1;
		cz.gridy = 0;
		// Width and height come only from reading an image, so typing is disabled and "???" marks
		// a value not yet measured.
		pnlSizes.add(m_txtWidth = CL_AWT.createDecimal40("0", "0"), cz);
		m_txtWidth.setEnabled(false);
		m_txtWidth.setText("???");

		// m_txtHeight
		cz.gridx = 0;
		cz.gridy = 1;
		pnlSizes.add(CL_AWT.createLabel300B(CL_Translations.translateByID(150, CL_Application.m_sLang) + " (px)"), cz);
		cz.gridx = 1;
		cz.gridy = 1;
		pnlSizes.add(m_txtHeight = CL_AWT.createDecimal40("0", "0"), cz);
		m_txtHeight.setEnabled(false);
		m_txtHeight.setText("???");

		// Size infos
		cz.gridx = 0;
		cz.gridy = 2;
		cz.gridwidth = 2;
		pnlSizes.add(CL_AWT.createLabel400R(CL_Translations.translateByID(158, CL_Application.m_sLang)), cz);
		c.gridx = 0;
		c.gridy = 5;
		c.gridwidth = 2;
		pnlDatas.add(pnlSizes, c);

		// m_chkSound
		c.gridx = 0;
		c.gridy = 8;
		c.gridwidth = 2;
		pnlDatas.add(m_chkSound = CL_AWT.createCheckBox400B(CL_Translations.translateByID(160, CL_Application.m_sLang) + " [00:00:00]"), c);
		// Only selecting reacts. The label gains the WAV length and the duration is recomputed, or
		// the sound path turns red when the file does not exist. Clearing the box leaves the label
		// and the duration as they were.
		this.m_chkSound.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if(e.getStateChange() == ItemEvent.SELECTED)
				{
					m_txtFileNameSound.setBackground(Color.WHITE);
					if(new File(m_txtFileNameSound.getText()).exists())
					{
						// The fractional seconds are truncated before formatting, so a WAV of 95.7
						// seconds is shown as [00:01:35].
						m_chkSound.setText(CL_Translations.translateByID(160, CL_Application.m_sLang) + " [" + lTos((long)calcWAVDuration()) + "]");
						calcVideoTime();
					}
					else
						m_txtFileNameSound.setBackground(Color.RED);
				}
			}				
		});
		
		c.gridx = 0;
		c.gridy = 9;
		c.gridwidth = 2;
		JPanel pnlSound = new JPanel();
		pnlSound.setLayout(new GridBagLayout());
		GridBagConstraints cs = new GridBagConstraints();
		cs.fill = GridBagConstraints.NONE;
		cs.ipadx = 5;
		cs.ipady = 5;

		// m_txtFileNameSound
		cs.gridx = 0;
		cs.gridy = 0;
		JPanel pnlBrowseSound = new JPanel();
		pnlBrowseSound.add(m_txtFileNameSound = CL_AWT.createTextField300());
		pnlBrowseSound.add(m_btnBrowseFileSound = CL_AWT.createButton120(this, CL_Translations.translateByID(56, CL_Application.m_sLang)));
		pnlSound.add(pnlBrowseSound, cs);
		
		// m_chkCutSound
		cs.gridx = 0;
		cs.gridy = 1;
		pnlSound.add(m_chkCutSound = CL_AWT.createCheckBox400(CL_Translations.translateByID(214, CL_Application.m_sLang)), cs);
		// Fires on both selecting and clearing; calcVideoTime then switches between the
		// image-based duration and the WAV-based one, and the WAV-based one rewrites the rate.
		this.m_chkCutSound.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				calcVideoTime();
			}				
		});
				
		// m_chkFadeINSound
		cs.gridx = 0;
		cs.gridy = 2;
		// The two fade boxes have no listener; they change neither duration nor rate and are read
		// only when Save processes the sound.
		pnlSound.add(m_chkFadeINSound = CL_AWT.createCheckBox400(CL_Translations.translateByID(215, CL_Application.m_sLang)), cs);

		// m_chkFadeOUTSound
		cs.gridx = 0;
		cs.gridy = 3;
		pnlSound.add(m_chkFadeOUTSound = CL_AWT.createCheckBox400(CL_Translations.translateByID(216, CL_Application.m_sLang)), cs);
		pnlDatas.add(pnlSound, c);
		
		// m_txtFileNameVideo
		c.gridx = 0;
		c.gridy = 10;
		c.gridwidth = 2;
		pnlDatas.add(CL_AWT.createLabel400B(CL_Translations.translateByID(152, CL_Application.m_sLang)), c);
		c.gridx = 0;
		c.gridy = 11;
		JPanel pnlBrowseVideo = new JPanel();
		pnlBrowseVideo.add(m_txtFileNameVideo = CL_AWT.createTextField300());
		pnlBrowseVideo.add(m_btnBrowseFileVideo = CL_AWT.createButton120(this, CL_Translations.translateByID(56, CL_Application.m_sLang)));
		pnlDatas.add(pnlBrowseVideo, c);
		
		// m_lblTimeVideo
		c.gridx = 0;
		c.gridy = 12;
		// Starts at zero and is refreshed by calcVideoTime.
		pnlDatas.add(m_lblTimeVideo = CL_AWT.createLabelB24M("00:00:00"), c);
		
        getContentPane().add(pnlDatas, BorderLayout.CENTER);

        // =======================================================================
        // creation of optbutton
        // =======================================================================
		ButtonGroup bg = new ButtonGroup();
		// Grouping keeps at most one type selected, so each handler that tests the three radios
		// acts on a single type.
		bg.add(m_optBMP);
		bg.add(m_optJPG);
		bg.add(m_optPNG);

        // =======================================================================
        // creation of buttons
        // =======================================================================
		JPanel pnlButtons = new JPanel();	
		// Both buttons are told apart in actionPerformed by identity with these fields.
		pnlButtons.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(129, CL_Application.m_sLang)));
		pnlButtons.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(15, CL_Application.m_sLang)));
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);

		// =======================================================================
		//	Restore parameters
		// =======================================================================
		restoreParameters();
		
        // =======================================================================
        // creation of frame
        // =======================================================================
        pack();
        // pack has already sized the dialog to its components, so the size is then fixed and the
        // dialog is centred on screen.
        setResizable(false);
        setLocationRelativeTo(null);
        // The constructor leaves the dialog hidden; showing it is up to the caller.
        setVisible(false);
    }

    /**
     * Fills paths and check boxes from saved parameters and falls back to JFileChooser's default
     * folder with easydraw.mov and easydraw.wav when nothing is stored. It needs every field
     * built, so the constructor calls it last. The sound path is set before the check boxes
     * because selecting m_chkSound fires its listener, which reads that path and may compute the
     * WAV length.
     */
    public void restoreParameters()
    {
        // =======================================================================
        //	Video file name
		// =======================================================================
		if(CL_Parameters.get("DIRECTORY_VIDEO").equals(""))
		{
			JFileChooser jFileChooser = new JFileChooser();
			// Example: a default folder of /home/u gives /home/u/easydraw.mov.
			m_txtFileNameVideo.setText(jFileChooser.getCurrentDirectory() + File.separator + "easydraw.mov");
		}
		else
			m_txtFileNameVideo.setText(CL_Parameters.get("DIRECTORY_VIDEO"));
		
        // =======================================================================
        //	Sound file name
		// =======================================================================
		if(CL_Parameters.get("DIRECTORY_SOUND").equals(""))
		{
			JFileChooser jFileChooser = new JFileChooser();
			m_txtFileNameSound.setText(jFileChooser.getCurrentDirectory() + File.separator + "easydraw.wav");
		}
		else
			m_txtFileNameSound.setText(CL_Parameters.get("DIRECTORY_SOUND"));

		// =======================================================================
		//	Options
		// =======================================================================
		m_chkSound.setSelected(Boolean.parseBoolean(CL_Parameters.get("CHKSOUND")));
		// Boolean.parseBoolean gives true only for "true" in any case, so any other stored text
		// leaves the box cleared.
		m_chkCutSound.setSelected(Boolean.parseBoolean(CL_Parameters.get("CHKCUTSOUND")));
		m_chkFadeINSound.setSelected(Boolean.parseBoolean(CL_Parameters.get("CHKFADEINSOUND")));
		m_chkFadeOUTSound.setSelected(Boolean.parseBoolean(CL_Parameters.get("CHKFADEOUTSOUND")));		
    }
    
    /**
     * Stores paths and check box states under the keys that restoreParameters reads, with booleans
     * written as "true" or "false"; it is called after each browse and at the end of Save.
     */
    public void updateParameters()
    {
		CL_Parameters.set("DIRECTORY_VIDEO", m_txtFileNameVideo.getText());
		CL_Parameters.set("DIRECTORY_SOUND", m_txtFileNameSound.getText());
		CL_Parameters.set("CHKSOUND", m_chkSound.isSelected() + "");
		CL_Parameters.set("CHKCUTSOUND", m_chkCutSound.isSelected() + "");
		CL_Parameters.set("CHKFADEINSOUND", m_chkFadeINSound.isSelected() + "");
		CL_Parameters.set("CHKFADEOUTSOUND", m_chkFadeOUTSound.isSelected() + "");
    }
    
    public void initialize(File _file)
    {
    	// Sets the folder before analyze, which reads it back from this field.
    	this.m_txtDirectoryImages.setText(_file.getPath());
    	analyze();
    }
    
    /**
     * Measures the first image of the selected type into the width and height fields, recounts all
     * three extensions into the shared counters and radio labels, and refreshes the sound length
     * and duration while sound is selected. It only displays values; validation is left to
     * controlsOK and Save.
     */
    public void analyze()
    {
		Vector<String> inFile = null;

		// Reset first, so a folder without a matching image shows "???" rather than the previous
		// folder's size.
		m_txtWidth.setText("???");
		m_txtHeight.setText("???");
    	m_txtWidth.setBackground(Color.WHITE);
		m_txtHeight.setBackground(Color.WHITE);
		
		// Only the selected type is measured; the three blocks differ just in the extension they
		// look for.
		if (m_optBMP.isSelected()) {
			inFile = new Vector<String>();
			if (new File(this.m_txtDirectoryImages.getText()).exists()) {
				// The list is not sorted here, so the image measured is the first one listFiles
				// returns; Save sorts the names before measuring.
				File[] fFiles = new File(this.m_txtDirectoryImages.getText()).listFiles();
				for (int i = 0; i < fFiles.length; i++)
					if (fFiles[i].getName().toLowerCase().endsWith(".bmp"))
						inFile.addElement(fFiles[i].getPath());
			}
			// With no matching file the size fields keep "???".
			if(inFile.size() > 0)
			{
				int width = -1;
				int height = -1;
				// read the first image, retrying once if it could not be decoded
				for (int k = 0; ((width == -1) || (height == -1)) && k < 2; k++) {
					FileInputStream fis = null;
					try {
						fis = new FileInputStream(new File(inFile.elementAt(0)));
						BufferedImage bi = ImageIO.read(fis);
						if (bi != null)
							width = bi.getWidth();
						if (bi != null)
							height = bi.getHeight();
					} catch (IOException e1) {
					} finally {
						if (fis != null)
							try {
								fis.close();
							} catch (Exception e1) {
							}
					}
				}
				// A value of -1 reaches the field when both attempts failed, for example when
				// ImageIO.read found no reader and returned null.
				m_txtWidth.setText(width + "");
				m_txtHeight.setText(height + "");
			}
		} else if (m_optJPG.isSelected()) {
			inFile = new Vector<String>();
			if (new File(this.m_txtDirectoryImages.getText()).exists()) {
				File[] fFiles = new File(this.m_txtDirectoryImages.getText())
						.listFiles();
				if (fFiles != null)
					for (int i = 0; i < fFiles.length; i++)
						if (fFiles[i].getName().toLowerCase().endsWith(".jpg"))
							inFile.addElement(fFiles[i].getPath());
			}
			if (inFile.size() > 0) {			
				int width = -1;
				int height = -1;
				// Same read as for BMP: at most two attempts on the first listed image, each
				// closing its stream in finally.
				for (int k = 0; ((width == -1) || (height == -1)) && k < 2; k++) {
					FileInputStream fis = null;
					try {
						fis = new FileInputStream(new File(inFile.elementAt(0)));
						BufferedImage bi = ImageIO.read(fis);
						if (bi != null)
							width = bi.getWidth();
						if (bi != null)
							height = bi.getHeight();
					} catch (IOException e1) {
					} finally {
						if (fis != null)
							try {
								fis.close();
							} catch (Exception e1) {
							}
					}
				}
				m_txtWidth.setText(width + "");
				m_txtHeight.setText(height + "");
			}
		} else if (m_optPNG.isSelected()) {
			inFile = new Vector<String>();
			if (new File(this.m_txtDirectoryImages.getText()).exists()) {
				File[] fFiles = new File(this.m_txtDirectoryImages.getText())
						.listFiles();
				for (int i = 0; i < fFiles.length; i++)
					if (fFiles[i].getName().toLowerCase().endsWith(".png"))
						inFile.addElement(fFiles[i].getPath());
			}
			if(inFile.size() > 0)
			{
				int width = -1;
				int height = -1;
				// Same two-attempt read for PNG.
				for (int k = 0; ((width == -1) || (height == -1)) && k < 2; k++) {
					FileInputStream fis = null;
					try {
						fis = new FileInputStream(new File(inFile.elementAt(0)));
						BufferedImage bi = ImageIO.read(fis);
						if (bi != null)
							width = bi.getWidth();
						if (bi != null)
							height = bi.getHeight();
					} catch (IOException e1) {
					} finally {
						if (fis != null)
							try {
								fis.close();
							} catch (Exception e1) {
							}
					}
				}
				m_txtWidth.setText(width + "");
				m_txtHeight.setText(height + "");
			}
		}
		
        // All three counters are rebuilt from the whole folder whichever radio is selected; a
        // folder with a.JPG, b.jpg and c.png gives BMP (0), JPG (2) and PNG (1).
        m_iBMP = 0;
        m_iJPG = 0;
        m_iPNG = 0;
		// These counts match extensions in any case, like the list above.
		File[] fFiles = new File(this.m_txtDirectoryImages.getText()).listFiles();
		// listFiles returns null when the path is not a readable folder; the counters then stay
		// zero.
		if(fFiles != null)
		{
			for (int i = 0; i < fFiles.length; i++)
			{
				if (fFiles[i].getName().toLowerCase().endsWith(".bmp")) m_iBMP++;
				if (fFiles[i].getName().toLowerCase().endsWith(".jpg")) m_iJPG++;
				if (fFiles[i].getName().toLowerCase().endsWith(".png")) m_iPNG++;
			}
		}
		// Each label shows how many files of that type the folder holds.
		m_optBMP.setText("BMP (" + m_iBMP + ")");
		m_optJPG.setText("JPG (" + m_iJPG + ")");
		m_optPNG.setText("PNG (" + m_iPNG + ")");
		
		// The sound is refreshed after the counts so that calcVideoTime divides by the new image
		// count.
		m_txtFileNameSound.setBackground(Color.WHITE);
		if(m_chkSound.isSelected())
		{
			// A missing sound file only turns red here; Save refuses it later through controlsOK.
			if(new File(m_txtFileNameSound.getText()).exists())
			{
				m_chkSound.setText(CL_Translations.translateByID(160, CL_Application.m_sLang) + " [" + lTos((long)calcWAVDuration()) + "]");
				calcVideoTime();
			}
			else
				m_txtFileNameSound.setBackground(Color.RED);
		}
	}

	/**
	 * Checks every field without stopping at the first failure, so all bad fields turn red
	 * together, and returns true only when none failed. Backgrounds are reset to white first, so a
	 * corrected field loses its mark.
	 */
	public boolean controlsOK()
	{
		boolean ok = true;
		// Width and height are not checked here; Save checks them while it measures the frames.
		m_txtRate.setBackground(Color.WHITE);
		m_txtFileNameVideo.setBackground(Color.WHITE);
		m_txtFileNameSound.setBackground(Color.WHITE);
		m_txtDirectoryImages.setBackground(Color.WHITE);

		//======================================================
		//	m_txtRate
		//======================================================
		if(m_txtRate.getText().equals(""))
		{
			m_txtRate.setBackground(Color.RED);
			ok = false;
		}
		else
		{
			// The comma is swapped for a point before parsing; bounds are inclusive, so 0,05 and
			// 120 pass while 0,04 and 120,5 fail.
			if(Float.parseFloat(m_txtRate.getText().replace(",",".")) > 120)
			{
				m_txtRate.setBackground(Color.RED);
				ok = false;
			}
			if(Float.parseFloat(m_txtRate.getText().replace(",",".")) < 0.05f)
			{
				m_txtRate.setBackground(Color.RED);
				ok = false;
			}
		}

		//======================================================
		//	m_txtDirectoryImages
		//======================================================
		if(m_txtDirectoryImages.getText().equals(""))
		{
			m_txtDirectoryImages.setBackground(Color.RED);
			ok = false;
		}
		else
		{
			// The folder must exist; whether it holds images of the chosen type is checked later
			// by Save.
			if(!new File(m_txtDirectoryImages.getText()).exists())
			{
				m_txtDirectoryImages.setBackground(Color.RED);
				ok = false;
			}
		}
		
		//======================================================
		//	m_txtFileNameVideo
		//======================================================
		if(m_txtFileNameVideo.getText().equals(""))
		{
			m_txtFileNameVideo.setBackground(Color.RED);
			ok = false;
		}
		else
		{
			// The folder part is found by cutting the file name off the end of the text;
			// /out/clip.mov minus clip.mov leaves /out/, which must exist even though the file
			// itself need not.
			if(!new File(m_txtFileNameVideo.getText().substring(0, m_txtFileNameVideo.getText().length() - new File(m_txtFileNameVideo.getText()).getName().length())).exists())
			{
				m_txtFileNameVideo.setBackground(Color.RED);
				ok = false;
			}
			// The question is asked on every validation, so pressing Save again after a refusal
			// asks again.
			if(new File(m_txtFileNameVideo.getText()).exists())
			{
				// Declining to overwrite an existing video marks the field and fails the check.
				if(CL_OptionPane.NO_OPTION == CL_OptionPane.showConfirmDialog(m_this, CL_AWT.createLabel(CL_Translations.translateByID(157, CL_Application.m_sLang) + " (" + new File(m_txtFileNameVideo.getText()).getName() + ")"), "EasyDraw", CL_OptionPane.YES_NO_OPTION))
				{
					m_txtFileNameVideo.setBackground(Color.RED);
					ok = false;
				}
			}
		}
		
		//======================================================
		//	m_txtFileNameSound
		//======================================================
		if(m_chkSound.isSelected())
			if(m_txtFileNameSound.getText().equals(""))
			{
				m_txtFileNameSound.setBackground(Color.RED);
				ok = false;
			}
			else
			{
				// The sound file must exist only when sound is selected; its extension is checked
				// later by Save.
				if(!new File(m_txtFileNameSound.getText()).exists())
				{
					m_txtFileNameSound.setBackground(Color.RED);
					ok = false;
				}
			}
		
		return ok;
	}
	
    /**
     * Writes a page beside the video that embeds it at the given size. The last four characters of
     * _s, the extension with its dot, become .html, so /out/anim.swf gives /out/anim.html. The
     * embed source is the bare file name, so the page finds the SWF only while both sit in the
     * same folder.
     */
    public void createHTML(String _s, int _w, int _h) throws IOException
    {
		File file = new File(_s.substring(0, _s.length() - 4) + ".html");
    	// An existing page is deleted and recreated rather than appended to.
    	if (file.exists()) 
        {
            CL_Delete.delete(file);
        }

        PrintWriter out = null;
		try
		{
			file.createNewFile();
			out = new PrintWriter(new FileWriter(file));
            out.println("<html>"); 
            out.println("<head>"); 
            out.println("<meta http-equiv='Content-Type' content='text/html; charset=iso-8859-1' />"); 
            out.println("<title>" + file.getName() + "</title>"); 
            out.println("</head>"); 
            out.println("<body>"); 
            // Width and height come from the first image's measured size, passed in by the SWF
            // branch of Save.
            out.println("<embed src='" + new File(_s).getName() + "' width='" + _w + "' height='" + _h + "' type='application/x-shockwave-flash' pluginspage='http://www.macromedia.com/go/getflashplayer' />"); 
            out.println("</body>"); 
            out.println("</html>"); 
		}
		catch (IOException exc)
		{
			// The caller reports the failure; the finally block still closes the writer if it was opened.
			throw exc;
		}
		finally
        {
            // Runs after a normal end and after the rethrow alike, so the file is closed whenever
            // it was opened.
            if (out != null) out.close();
            out = null;
        }
    }
	
	/**
	 * Dispatches on the event source. The browse buttons update a path, save the parameters and,
	 * for sound, rerun analyze; Save validates and builds the video; Cancel hides the dialog.
	 * Swing runs this handler on the event thread, so the image reading, the pauses and the
	 * encoding below all block the window until it returns.
	 */
	public void actionPerformed(ActionEvent e) {

		//-------------------------------------
		// Button m_btnBrowseFileVideo
		//-------------------------------------
		if (e.getSource() == m_btnBrowseFileVideo) {
			// The image types named in each description match Save's rules: the movie formats take
			// JPG only, while SWF takes JPG, GIF or PNG.
			ArrayList<CL_Filter> alFiltersVideo = new ArrayList<CL_Filter>();
			alFiltersVideo.add(new CL_Filter("3gp", "3GP - Audio Video 3GP (JPG)"));
			alFiltersVideo.add(new CL_Filter("avi", "AVI - Audio Video Interleave (JPG)"));
			alFiltersVideo.add(new CL_Filter("flv", "FLV - Audio Video FLV (JPG)"));
			alFiltersVideo.add(new CL_Filter("mpg", "MPG - Audio Video MPEG (JPG)"));
			alFiltersVideo.add(new CL_Filter("mp4", "MP4 - Audio Video MPEG-4 Layer (JPG)"));
			alFiltersVideo.add(new CL_Filter("mkv", "MKV - Audio Video MKV (JPG)"));
			alFiltersVideo.add(new CL_Filter("mov", "MOV - QuickTime Movie (JPG)"));
			alFiltersVideo.add(new CL_Filter("swf", "SWF - Macromedia Flash (JPG/GIF/PNG)"));
			alFiltersVideo.add(new CL_Filter("wmv", "WMV - Windows Media Video (JPG)"));
			
			// The current video path is the chooser's starting point; a null result leaves the
			// field unchanged.
			File file = CL_OptionSavePane.showSaveDialogFileWithFilters(m_this, new JFileChooser(), alFiltersVideo,
					CL_Translations.translateByID(152, CL_Application.m_sLang),
					CL_Translations.translateByID(30, CL_Application.m_sLang),
					new File(this.m_txtFileNameVideo.getText()));
			// Only a chosen file updates the field and the stored parameters.
			if (file != null) {
				this.m_txtFileNameVideo.setBackground(Color.WHITE);
				this.m_txtFileNameVideo.setText(file.getPath());
				updateParameters();
			}
		}
		
		//-------------------------------------
		// Button m_btnBrowseDirectoryImages
		//-------------------------------------
		if (e.getSource() == m_btnBrowseDirectoryImages)
		{
			// The chooser starts at the current folder; only an existing choice replaces it and
			// triggers a new analysis.
			File file = CL_OptionOpenPane.showOpenDialogDirectory(m_this, new JFileChooser(),
					CL_Translations.translateByID(159, CL_Application.m_sLang),
					CL_Translations.translateByID(56, CL_Application.m_sLang),
					new File(this.m_txtDirectoryImages.getText()));
			if (file != null && file.exists())
			{
				this.m_txtDirectoryImages.setBackground(Color.WHITE);
				this.m_txtDirectoryImages.setText(file.getPath());
				updateParameters();
				analyze();
			}
		}
		else
		//-------------------------------------
		// Button m_btnBrowseFileSound
		//-------------------------------------
		if (e.getSource() == m_btnBrowseFileSound) { 
			// The only filter offered is WAV, matching the .wav check in Save.
			ArrayList<CL_Filter> alFiltersSound = new ArrayList<CL_Filter>();
			alFiltersSound.add(new CL_Filter("wav", "WAV - Audio WAVE"));
			
			File file = CL_OptionOpenPane.showOpenDialogFileWithFilters(m_this, new JFileChooser(), alFiltersSound,
					CL_Translations.translateByID(160, CL_Application.m_sLang),
					CL_Translations.translateByID(56, CL_Application.m_sLang),
					new File(this.m_txtFileNameSound.getText()));
			if (file != null)
			{
				// Ticking the box fires its listener while the field still holds the old path; the
				// label update and analyze after the new path is written bring both in line.
				m_chkSound.setSelected(true);
				this.m_txtFileNameSound.setBackground(Color.WHITE);
				this.m_txtFileNameSound.setText(file.getPath());
				// The label shows the chosen file's length, rounded down to whole seconds.
				this.m_chkSound.setText(CL_Translations.translateByID(160, CL_Application.m_sLang) + " [" + lTos((long)calcWAVDuration()) + "]");
				updateParameters();
				analyze();
			}
		}
		else
		//-------------------------------------
		// Button m_btnSave
		//-------------------------------------
		if (e.getSource() == m_btnSave) { 
			// Marks left by a failed frame-size check are cleared before a new attempt.
			m_txtWidth.setBackground(Color.WHITE);
			m_txtHeight.setBackground(Color.WHITE);
			
			if (controlsOK())
			{
				// Clears earlier intermediate files so the fixed names used below start fresh and
				// each renameTo target is free.
				CL_Delete.deleteFilesWithExtension(PATH_TEMP, ".bmp");
				CL_Delete.deleteFilesWithExtension(PATH_TEMP, ".jpg");
				CL_Delete.deleteFilesWithExtension(PATH_TEMP, ".gif");
				CL_Delete.deleteFilesWithExtension(PATH_TEMP, ".png");
				CL_Delete.deleteFilesWithExtension(PATH_TEMP, ".mov");
				CL_Delete.deleteFilesWithExtension(PATH_TEMP, ".wav");
				
				// Images per second from seconds per image: "0,25" gives 1 / 0.25 = 4.
				float frameRate = 1 / Float.parseFloat(m_txtRate.getText().replace(",", "."));
				
				if (m_chkSound.isSelected())
					if(!m_txtFileNameSound.getText().toLowerCase().endsWith(".wav"))
					{
						// controlsOK accepts any existing sound file, so a non-.wav path stops
						// here with the field in red and nothing built.
						m_txtFileNameSound.setBackground(Color.RED);
						return;
					}
				
				// The match ignores case, so Clip.MOV is accepted; any extension outside these
				// nine stops Save.
				if (!m_txtFileNameVideo.getText().toLowerCase().endsWith(".mov")
						&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".3gp")
						&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".avi")
						&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".flv")
						&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".mp4")
						&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".mkv")
						&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".mpg")
						&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".wmv")
						&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".swf"))
				{
					m_txtFileNameVideo.setBackground(Color.RED);
					return;
				}
				
				// The frame list and the progress window are shared by the movie and SWF branches
				// below.
				Vector<String> inFile = new Vector<String>();
				// Small window shown while the dialog is hidden, giving progress text during the
				// long steps.
				JDialog frame = new JDialog();
				
				//=============================================================
				//	MOV - 3GP - AVI - FLV - MP4 - MKV - MPG - WMV
				//=============================================================
				if (m_txtFileNameVideo.getText().toLowerCase().endsWith(".mov")
						|| m_txtFileNameVideo.getText().toLowerCase().endsWith(".3gp")
						|| m_txtFileNameVideo.getText().toLowerCase().endsWith(".avi")
						|| m_txtFileNameVideo.getText().toLowerCase().endsWith(".flv")
						|| m_txtFileNameVideo.getText().toLowerCase().endsWith(".mp4")
						|| m_txtFileNameVideo.getText().toLowerCase().endsWith(".mpg")
						|| m_txtFileNameVideo.getText().toLowerCase().endsWith(".mkv")
						|| m_txtFileNameVideo.getText().toLowerCase().endsWith(".wmv"))
				{
					// The movie formats take only JPG frames. Any other selection shows an error,
					// switches the radio to JPG and stops, so the user must press Save again; the
					// switch also fires itemStateChanged, which recounts the JPG files.
					if (!m_optJPG.isSelected())
					{
						CL_OptionPane.showMessageDialog(null,
							CL_AWT.createLabel(CL_Translations.translateByID(155, CL_Application.m_sLang)),
							"EasyDraw", 
							JOptionPane.ERROR_MESSAGE);
							m_optJPG.setSelected(true);
							return;
					}
					
					// Only .jpg files are collected, whatever the other counters hold.
					File[] fFiles = new File(this.m_txtDirectoryImages.getText()).listFiles();
					if(fFiles != null)
					{
						for (int i = 0; i < fFiles.length; i++)
						{
							if (fFiles[i].getName().toLowerCase().endsWith(".jpg"))
								inFile.addElement(fFiles[i].getPath());
						}
					}
					// listFiles() gives no order: the frames follow the file names.
					Collections.sort(inFile);
					// An empty list stops Save before the dialog is hidden, so the user can pick
					// another folder.
					if(inFile.size() == 0)
					{
						CL_OptionPane.showMessageDialog(
								null, 
								CL_AWT.createLabel(CL_Translations.translateByID(156, CL_Application.m_sLang) + "(JPG)"), 
								"EasyDraw", 
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					

					//===============================================================
    	        	// Chemins possibles d'enregistrement:
    	        	// s'il y a du son
    	        	//		outFile = PATH_TEMP + temp3.mov
    	        	//	sinon s'il y a 3gp ou avi...
    	        	//		outFile = PATH_TEMP + temp3.mov
    	        	//	sinon
    	        	//		outFile = saisie
    	        	//===============================================================
					String outFile = null;
					// The user's path is written directly only for a silent MOV; in the other
					// cases temp3.mov is an intermediate that the merge or the transcoder reads.
					if(m_chkSound.isSelected())
						outFile = PATH_TEMP + "/temp3.mov";
					else
					if(m_txtFileNameVideo.getText().toLowerCase().endsWith(".3gp") 
							|| m_txtFileNameVideo.getText().toLowerCase().endsWith(".avi")
							|| m_txtFileNameVideo.getText().toLowerCase().endsWith(".flv")
							|| m_txtFileNameVideo.getText().toLowerCase().endsWith(".mp4")
							|| m_txtFileNameVideo.getText().toLowerCase().endsWith(".mpg")
							|| m_txtFileNameVideo.getText().toLowerCase().endsWith(".mkv")
							|| m_txtFileNameVideo.getText().toLowerCase().endsWith(".wmv"))
						outFile = PATH_TEMP + "/temp3.mov";
					else
						outFile = m_txtFileNameVideo.getText();					


					// The dialog hides for the work; the size checks below show it again when they
					// stop.
					setVisible(false);
					frame.setTitle("EasyDraw");
					frame.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));
					// The step shows "1/1" when the target is MOV and "1/2" when a transcode
					// follows.
					if (!m_txtFileNameVideo.getText().toLowerCase().endsWith(".3gp") 
							&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".avi")
							&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".flv")
							&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".mp4")
							&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".mpg")
							&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".mkv")
							&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".wmv"))
						frame.getContentPane().add(CL_AWT.createLabel300BC(CL_Translations.translateByID(161, CL_Application.m_sLang) + "... 1/1"), BorderLayout.CENTER);
					else
						frame.getContentPane().add(CL_AWT.createLabel300BC(CL_Translations.translateByID(161, CL_Application.m_sLang) + "... 1/2"), BorderLayout.CENTER);
					frame.setSize(300, 80);
					frame.setResizable(false);
					frame.setLocationRelativeTo(null);
					frame.setAlwaysOnTop(true);
					frame.setVisible(true);
					// Paints the progress window at once, since the event thread stays busy until
					// this handler returns.
					frame.update(frame.getGraphics());

					// The first sorted frame gives the reference size that every frame must match;
					// this is the only read here that prints its failure.
					int width = -1;
					int height = -1;
					for (int k = 0; ((width == -1) || (height == -1)) && k < 2; k++) {
						FileInputStream fis = null;
						try {
							fis = new FileInputStream(new File(inFile.elementAt(0)));
							BufferedImage bi = ImageIO.read(fis);
							if (bi != null)
								width = bi.getWidth();
							if (bi != null)
								height = bi.getHeight();
							bi = null;
						} catch (IOException e1) {
							e1.printStackTrace();
						} finally {
							if (fis != null)
								try {
									fis.close();
								} catch (Exception e1) {
								}
						}
					}
					// The reference is kept in the fields so the loop below can compare each frame
					// with it.
					m_txtWidth.setText(width + "");
					m_txtHeight.setText(height + "");

					int i, k;
					// Every frame, the first included, is read and compared with the reference.
					// The first mismatch names the file, restores the dialog and stops. An
					// unreadable frame gives -1, so it never matches a readable reference.
					for (i = 0; i < inFile.size(); i++) {
						width = -1;
						height = -1;
						for (k = 0; ((width == -1) || (height == -1)) && k < 2; k++) {
							FileInputStream fis = null;
							try {
								fis = new FileInputStream(new File(inFile.elementAt(i)));
								BufferedImage bi = ImageIO.read(fis);
								if (bi != null)
									width = bi.getWidth();
								if (bi != null)
									height = bi.getHeight();
								bi = null;
							} catch (IOException e1) {
							} finally {
								if (fis != null)
									try {
										fis.close();
									} catch (Exception e1) {
									}
							}
						}
						
						// The error message names only the first file that differs; later files
						// are not examined.
						if (Integer.parseInt(m_txtWidth.getText()) != width
								|| Integer.parseInt(m_txtHeight.getText()) != height) {
							m_txtWidth.setBackground(Color.RED);
							m_txtHeight.setBackground(Color.RED);
							frame.setVisible(false);
							CL_OptionPane.showMessageDialog(
									null, 
									CL_AWT.createLabel(CL_Translations.translateByID(158, CL_Application.m_sLang) + "[" + new File(inFile.elementAt(i)).getName() + "]"), 
									"EasyDraw", 
									JOptionPane.ERROR_MESSAGE);
							setVisible(true);
							return;
						}

						// The last digit of the width must be 0, so 640 passes and 642 fails; a
						// width of -1 ends in 1 and fails too.
						if (Integer.parseInt(m_txtWidth.getText().substring(m_txtWidth.getText().length() - 1, m_txtWidth.getText().length())) != 0) {
							m_txtWidth.setBackground(Color.RED);
							frame.setVisible(false);
							CL_OptionPane.showMessageDialog(
									null, 
									CL_AWT.createLabel(CL_Translations.translateByID(163, CL_Application.m_sLang)), 
									"EasyDraw", 
									JOptionPane.ERROR_MESSAGE);
							setVisible(true);
							return;
						}

						if (Integer.parseInt(m_txtHeight.getText().substring(m_txtHeight.getText().length() - 1, m_txtHeight.getText().length())) != 0) {
							m_txtHeight.setBackground(Color.RED);
							frame.setVisible(false);
							CL_OptionPane.showMessageDialog(
									null, 
									CL_AWT.createLabel(CL_Translations.translateByID(163, CL_Application.m_sLang)), 
									"EasyDraw", 
									JOptionPane.ERROR_MESSAGE);
							setVisible(true);
							return;
						}
					}

					//===============================================================
                    // Si OK pour générer le film en JPEG
					// Création du film.mov dans : outFile
                    // s'il y a du son
                    //		PATH_TEMP + "/temp3.mov"
                    //	sinon s'il y a 3gp ou avi...
                    //		PATH_TEMP + "/temp3.mov"
                    //	sinon
                    //		saisie
					//===============================================================
					// An existing output file is deleted only now that the images passed every check.
					// Overwriting it was already confirmed in controlsOK().
					if (new File(m_txtFileNameVideo.getText()).exists()) CL_Delete.delete(new File(m_txtFileNameVideo.getText()));
					// After the loop, width and height equal the reference for every frame, and
					// frameRate comes from the rate field.
					CL_JPEGToMOV imageToMovie = new CL_JPEGToMOV();
					// A false result shows an error; on success the sound, merge or transcode
					// steps follow.
					if(imageToMovie.doIt(width, height, frameRate, inFile, outFile))
					{
						try
						{
							// A three-second pause on the event thread; an interruption is caught
							// and the work goes on.
							Thread.sleep(3000);
						}
						catch(Exception exc) 
						{
						}
						
						//===============================================================
						// Si son
						//===============================================================
						if (m_chkSound.isSelected())
						{
							//===============================================================
			                // Copie du son dans PATH_TEMP + "/temp.wav"
							//===============================================================
							try
							{
								Thread.sleep(1000);
							}
							catch(Exception exc) 
							{
							}
							// The sound passes through fixed names, temp.wav, temp1.wav, temp2.wav
							// and temp3.wav; each stage either processes its input into the next
							// name or renames it, so the following stage always finds the file it
							// expects.
							CL_File.copy(new File(m_txtFileNameSound.getText()), new File(PATH_TEMP + "/temp.wav"));
														
							//===============================================================
			                // Traitement si decoupage du son ou renommage
							//===============================================================
							if (m_chkCutSound.isSelected()){
								// Cut length is rate × number of JPG files, truncated: 0,5 with 40
								// images gives 20, the same figure calcVideoTime shows.
								CL_Audio.cut(new File(PATH_TEMP + "/temp.wav"), new File(PATH_TEMP + "/temp1.wav"), (long)(Float.parseFloat(m_txtRate.getText().replace(",", ".")) * m_iJPG));
							}
							else
								new File(PATH_TEMP + "/temp.wav").renameTo(new File(PATH_TEMP + "/temp1.wav"));

			                //===============================================================
							// Traitement si fadeIN du son ou renommage
							//===============================================================
							if (m_chkFadeINSound.isSelected())
								CL_Audio.fadeIN(new File(PATH_TEMP + "/temp1.wav"), new File(PATH_TEMP + "/temp2.wav"));
							else
								new File(PATH_TEMP + "/temp1.wav").renameTo(new File(PATH_TEMP + "/temp2.wav"));

			                //===============================================================
							// Traitement si fadeOUT du son ou renommage
							//===============================================================
							if (m_chkFadeOUTSound.isSelected())
								CL_Audio.fadeOUT(new File(PATH_TEMP + "/temp2.wav"), new File(PATH_TEMP + "/temp3.wav"));
							else
								new File(PATH_TEMP + "/temp2.wav").renameTo(new File(PATH_TEMP + "/temp3.wav"));

							//===============================================================
							// Merge de film.mov et du son (temp3.mov et temp3.wav)
							// Vers outfile :
							//	- soit Nom du fichier de saisie si pas AVI
							//	- soit conversion de (entrée temp4.mov) vers (sortie m_txtVideo)
							//===============================================================
							try
							{
								Thread.sleep(1000);
							}
							catch(Exception exc) 
							{
							}
							// The merge writes straight to the user's path for MOV and to
							// temp4.mov for the formats that still need transcoding.
							CL_MergeMOVAndWAV merge = null;
							
							//===============================================================
							// Si pas 3GP, AVI...
							//===============================================================
							if (!m_txtFileNameVideo.getText().toLowerCase().endsWith(".3gp") 
									&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".avi")
									&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".flv")
									&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".mp4")
									&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".mpg")
									&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".mkv")
									&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".wmv"))
								merge = new CL_MergeMOVAndWAV(PATH_TEMP + "/temp3.mov", PATH_TEMP + "/temp3.wav", m_txtFileNameVideo.getText());
							else
								merge = new CL_MergeMOVAndWAV(PATH_TEMP + "/temp3.mov", PATH_TEMP + "/temp3.wav", PATH_TEMP + "/temp4.mov");
							// On success the MOV target ends with the done message, while the
							// other formats hand temp4.mov to the transcoder, and no done message
							// is shown here.
							if(merge.doMerge())
							{
								try
								{
									Thread.sleep(3000);
								}
								catch(Exception exc) 
								{
								}
								// Parameters are saved whether the merge succeeds or fails.
								updateParameters();

								//===============================================================
								// Si s'il y a du son et 3GP, AVI, ... on encode temp4 vers l'avi, etc
								//===============================================================
								if (!m_txtFileNameVideo.getText().toLowerCase().endsWith(".3gp") 
										&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".avi")
										&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".flv")
										&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".mp4")
										&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".mpg")
										&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".mkv")
										&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".wmv"))
								{
									frame.setVisible(false);
									CL_OptionPane.showMessageDialog(
											null, 
											CL_AWT.createLabel(CL_Translations.translateByID(153, CL_Application.m_sLang)), 
											"EasyDraw", 
											JOptionPane.INFORMATION_MESSAGE);									
								}
								else
								{
									frame.setVisible(false);
									// The transcoder reads the merged temp4.mov, which holds both
									// picture and sound, and writes the user's path.
									CL_TranscodeVideoAndAudio tvaa = new CL_TranscodeVideoAndAudio(PATH_TEMP + "/temp4.mov", m_txtFileNameVideo.getText());
									tvaa.start();
								}
							}
							else
							{
								// A failed merge still stores the form state before the error
								// message.
								updateParameters();
								frame.setVisible(false);
								CL_OptionPane.showMessageDialog(
										null, 
										CL_AWT.createLabel(CL_Translations.translateByID(162, CL_Application.m_sLang)), 
										"EasyDraw", 
										JOptionPane.ERROR_MESSAGE);
							}
							merge = null;
						}
						else
						{
							//===============================================================
							// Pas de son
							//===============================================================
							updateParameters();
							
							//===============================================================
							// Si pas 3GP, AVI
							//===============================================================
							if (!m_txtFileNameVideo.getText().toLowerCase().endsWith(".3gp") 
									&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".avi")
									&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".flv")
									&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".mp4")
									&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".mpg")
									&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".mkv")
									&& !m_txtFileNameVideo.getText().toLowerCase().endsWith(".wmv"))
							{
								// Silent MOV: doIt already wrote the user's path, so only the done
								// message remains.
								frame.setVisible(false);
								CL_OptionPane.showMessageDialog(
										null, 
										CL_AWT.createLabel(CL_Translations.translateByID(153, CL_Application.m_sLang)), 
										"EasyDraw", 
										JOptionPane.INFORMATION_MESSAGE);
								
							}
							else
							{
								//===============================================================
								// Conversion de entrée temp3.mov vers (sortie m_txtFileNameVideo)
								//===============================================================
								frame.setVisible(false);
								// Silent non-MOV: temp3.mov from doIt is converted to the chosen
								// format.
								CL_TranscodeVideoAndAudio tvaa = new CL_TranscodeVideoAndAudio(PATH_TEMP + "/temp3.mov", m_txtFileNameVideo.getText());
								tvaa.start();
							}
						}
					}
					else
					{
						// doIt failed; the progress window closes and an error is shown.
						frame.setVisible(false);
						CL_OptionPane.showMessageDialog(
								null, 
								CL_AWT.createLabel(CL_Translations.translateByID(162, CL_Application.m_sLang)), 
								"EasyDraw", 
								JOptionPane.ERROR_MESSAGE);
					}
				}
				else //=========================================END MOV - 3GP - AVI - FLV - MP4 - MKV - MPG - WMV
				{
					//=============================================================
					//	BMP
					//=============================================================
					if (m_optBMP.isSelected())
					{
						//===============================================================
     					// Récupération des images
						//===============================================================
						File[] fFiles = new File(this.m_txtDirectoryImages.getText()).listFiles();
						// SWF path, the only extension left after the check above. Each of the
						// three type blocks collects and sorts its own extension, shows the
						// progress window and reads the first image's size; the ButtonGroup lets
						// at most one block run.
						for (int i = 0; i < fFiles.length; i++)
						{
							if (fFiles[i].getName().toLowerCase().endsWith(".bmp"))
								inFile.addElement(fFiles[i].getPath());
						}
						// Same whole-path text order as the movie branch: zero-padded numbers keep
						// frames in sequence.
						Collections.sort(inFile);
						// An empty list stops Save while the dialog is still visible.
						if (inFile.size() == 0)
						{
							CL_OptionPane.showMessageDialog(
									null, 
									CL_AWT.createLabel(CL_Translations.translateByID(156, CL_Application.m_sLang) + "(BMP)"), 
									"EasyDraw", 
									JOptionPane.ERROR_MESSAGE);
							return;
						}
						
						//===============================================================
                        // Si OK pour générer le film.swf
						//===============================================================
						setVisible(false);
						// Unlike the movie branch, the progress text has no step counter, since no
						// transcode follows.
						frame.setTitle("EasyDraw");
						frame.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));
						frame.getContentPane().add(CL_AWT.createLabel300BC(CL_Translations.translateByID(161, CL_Application.m_sLang)), BorderLayout.CENTER);
						frame.setSize(300, 80);
						frame.setResizable(false);
						frame.setLocationRelativeTo(null);
						frame.setAlwaysOnTop(true);
						frame.setVisible(true);
						frame.update(frame.getGraphics());

						//===============================================================
                        // Récupération des dimensions de la premiere image
						//===============================================================
						int width = -1;
						// Only the first image is measured here; its size feeds the HTML page, and
						// frames of other sizes are not checked in this branch.
						int height = -1;
						for (int k = 0; ((width == -1) || (height == -1)) && k < 2; k++) {
							FileInputStream fis = null;
							try {
								fis = new FileInputStream(new File(inFile.elementAt(0)));
								BufferedImage bi = ImageIO.read(fis);
								if (bi != null)
									width = bi.getWidth();
								if (bi != null)
									height = bi.getHeight();
								bi = null;
							} catch (IOException e1) {
							} finally {
								if (fis != null)
									try {
										fis.close();
									} catch (Exception e1) {
									}
							}
						}
						// These values are parsed again for createHTML, so -1 reaches the page if
						// both reads failed.
						m_txtWidth.setText(width + "");
						m_txtHeight.setText(height + "");
					}
					
					//=============================================================
					//	JPG
					//=============================================================
					if (m_optJPG.isSelected())
					{
						//===============================================================
						// Récupération des images
						//===============================================================
						File[] fFiles = new File(this.m_txtDirectoryImages.getText()).listFiles();
						for (int i = 0; i < fFiles.length; i++)
						{
							if (fFiles[i].getName().toLowerCase().endsWith(".jpg"))
								inFile.addElement(fFiles[i].getPath());
						}
						// JPG block: same collection, order and first-image read as BMP.
						Collections.sort(inFile);
						if (inFile.size() == 0)
						{
							CL_OptionPane.showMessageDialog(
									null, 
									CL_AWT.createLabel(CL_Translations.translateByID(156, CL_Application.m_sLang) + "(JPG)"), 
									"EasyDraw", 
									JOptionPane.ERROR_MESSAGE);
							return;
						}
						
						//===============================================================
                        // Si OK pour générer le film.swf
						//===============================================================
						setVisible(false);
						frame.setTitle("EasyDraw");
						frame.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));
						frame.getContentPane().add(CL_AWT.createLabel300BC(CL_Translations.translateByID(161, CL_Application.m_sLang)), BorderLayout.CENTER);
						frame.setSize(300, 80);
						frame.setResizable(false);
						frame.setLocationRelativeTo(null);
						frame.setAlwaysOnTop(true);
						frame.setVisible(true);
						frame.update(frame.getGraphics());

						//===============================================================
                        // Récupération des dimensions de la premiere image
						//===============================================================
						int width = -1;
						// Two attempts on the first sorted JPG.
						int height = -1;
						for (int k = 0; ((width == -1) || (height == -1)) && k < 2; k++) {
							FileInputStream fis = null;
							try {
								fis = new FileInputStream(new File(inFile.elementAt(0)));
								BufferedImage bi = ImageIO.read(fis);
								if (bi != null)
									width = bi.getWidth();
								if (bi != null)
									height = bi.getHeight();
								bi = null;
							} catch (IOException e1) {
							} finally {
								if (fis != null)
									try {
										fis.close();
									} catch (Exception e1) {
									}
							}
						}
						m_txtWidth.setText(width + "");
						m_txtHeight.setText(height + "");
					}

					//=============================================================
					//	PNG
					//=============================================================
					if (m_optPNG.isSelected())
					{
						//===============================================================
						// Récupération des images
						//===============================================================
						File[] fFiles = new File(this.m_txtDirectoryImages.getText()).listFiles();
						for (int i = 0; i < fFiles.length; i++)
						{
							if (fFiles[i].getName().toLowerCase().endsWith(".png"))
								inFile.addElement(fFiles[i].getPath());
						}
						// PNG block: same collection, order and first-image read as BMP.
						Collections.sort(inFile);
						if (inFile.size() == 0)
						{
							CL_OptionPane.showMessageDialog(
									null, 
									CL_AWT.createLabel(CL_Translations.translateByID(156, CL_Application.m_sLang) + "(PNG)"), 
									"EasyDraw", 
									JOptionPane.ERROR_MESSAGE);
							return;
						}
						
						//===============================================================
                        // Si OK pour générer le film.swf
						//===============================================================
						setVisible(false);
						frame.setTitle("EasyDraw");
						frame.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));
						frame.getContentPane().add(CL_AWT.createLabel300BC(CL_Translations.translateByID(161, CL_Application.m_sLang)), BorderLayout.CENTER);
						frame.setSize(300, 80);
						frame.setResizable(false);
						frame.setLocationRelativeTo(null);
						frame.setAlwaysOnTop(true);
						frame.setVisible(true);
						frame.update(frame.getGraphics());

						//===============================================================
                        // Récupération des dimensions de la premiere image
						//===============================================================
						int width = -1;
						// Two attempts on the first sorted PNG.
						int height = -1;
						for (int k = 0; ((width == -1) || (height == -1)) && k < 2; k++) {
							FileInputStream fis = null;
							try {
								fis = new FileInputStream(new File(inFile.elementAt(0)));
								BufferedImage bi = ImageIO.read(fis);
								if (bi != null)
									width = bi.getWidth();
								if (bi != null)
									height = bi.getHeight();
								bi = null;
							} catch (IOException e1) {
							} finally {
								if (fis != null)
									try {
										fis.close();
									} catch (Exception e1) {
									}
							}
						}
						m_txtWidth.setText(width + "");
						m_txtHeight.setText(height + "");
					}

					//===============================================================
                    // Création du film.swf
					//===============================================================
					// As above, the existing output file is deleted only now.
					if (new File(m_txtFileNameVideo.getText()).exists()) CL_Delete.delete(new File(m_txtFileNameVideo.getText()));
					// Written only after the existing output was removed, so encode creates the
					// file anew.
					CL_SWF swf = new CL_SWF();
					// A false return from any CL_SWF step is turned into an exception, so each
					// failure reaches the one catch below, which shows an error and returns; the
					// finally block closes the SWF in every case. Frames after the first are added
					// with numbers starting at 2, so inFile index 1 becomes frame 2 and index n
					// becomes n + 1.
					try
					{
						// =======================================================
						// Ajout de la premiere image
						// =======================================================
                        if (!swf.addFirstImage(inFile.elementAt(0), frameRate))
                            throw new Exception();
                        
                        // =======================================================
                        // Ajout du son si besoin 
                        // Traitement si decoupage du son ou renommage
						// =======================================================
                        if (m_chkSound.isSelected())
                        {
                        	// Cutting uses the count of the selected type, matching the duration
                        	// calcVideoTime shows.
                        	if (m_chkCutSound.isSelected())
                        	{
    							// Only one radio is selected at a time, so at most one of the
    							// three assignments below takes effect.
    							int iBMPJPGPNG = 0;
    							if (m_optBMP.isSelected()) iBMPJPGPNG = m_iBMP;
    							if (m_optJPG.isSelected()) iBMPJPGPNG = m_iJPG;
    							if (m_optPNG.isSelected()) iBMPJPGPNG = m_iPNG;
                    			// Example: 0,1 seconds per image with 120 PNG files cuts the sound
                    			// to 12.
                    			CL_Audio.cut(new File(m_txtFileNameSound.getText()), new File(PATH_TEMP + "/temp1.wav"), (long)(Float.parseFloat(m_txtRate.getText().replace(",", ".")) * iBMPJPGPNG));
                        	}
                        	else
                        		CL_File.copy(new File(m_txtFileNameSound.getText()), new File(PATH_TEMP + "/temp1.wav"));

							// Traitement si fadeIN du son ou renommage
							if (m_chkFadeINSound.isSelected())
								CL_Audio.fadeIN(new File(PATH_TEMP + "/temp1.wav"), new File(PATH_TEMP + "/temp2.wav"));
							else
								new File(PATH_TEMP + "/temp1.wav").renameTo(new File(PATH_TEMP + "/temp2.wav"));

							// Traitement si fadeOUT du son ou renommage
							if (m_chkFadeOUTSound.isSelected())
								CL_Audio.fadeOUT(new File(PATH_TEMP + "/temp2.wav"), new File(PATH_TEMP + "/temp3.wav"));
							else
								new File(PATH_TEMP + "/temp2.wav").renameTo(new File(PATH_TEMP + "/temp3.wav"));

								// The sound is added after its fades, from the last stage file,
								// and before the remaining frames.
								if (!swf.addSound(PATH_TEMP + "/temp3.wav"))
									throw new Exception();
                        }

    		            // =======================================================
                        // Ajout des autres images
                        // =======================================================
						for (int i = 1; i < inFile.size(); i++)
                            if (!swf.addImage(inFile.elementAt(i), i + 1))
                                throw new Exception();

						// =======================================================
                        // Generation du swf
                        // =======================================================
                        swf.encode(m_txtFileNameVideo.getText());

	                    // =======================================================
                        // Fermeture des fichiers d'entree/sortie
                        // =======================================================
                        swf.close();
                                                	
	                    // =======================================================
	                    // Creation du HTML
	                    // =======================================================
	                    createHTML(m_txtFileNameVideo.getText(), Integer.parseInt(m_txtWidth.getText()), Integer.parseInt(m_txtHeight.getText()));
	                    
	                    // =======================================================
	                    // Copie du son vers le répertoire des images
	                    // =======================================================
	                    if(m_chkSound.isSelected())
	                    {
		                    // The processed sound is copied into the images folder as _audio.wav,
		                    // after the SWF and its page are written.
		                    CL_File.copy(new File(PATH_TEMP + "/temp3.wav"), new File(m_txtDirectoryImages.getText() + "/_audio.wav"));
	                    }
					} 
					catch (Exception e1)
					{
						// Any failure above, from CL_SWF, the sound steps or createHTML, ends here
						// with the error message.
						frame.setVisible(false);
						CL_OptionPane.showMessageDialog(
								null, 
								CL_AWT.createLabel(CL_Translations.translateByID(162, CL_Application.m_sLang)), 
								"EasyDraw", 
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					finally
					{
			            // Runs after the return in catch as well, so the SWF is closed on both
			            // paths.
			            if (swf != null)
						{
							swf.close();
							swf = null;
						}
					}
					// Reached only when the catch block above has shown no error.
					frame.setVisible(false);
					
					// The form state is stored only after a complete success.
					updateParameters();
					CL_OptionPane.showMessageDialog(
							null, 
							CL_AWT.createLabel(CL_Translations.translateByID(153, CL_Application.m_sLang)), 
							"EasyDraw", 
							JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
		else
		//-------------------------------------
		// Button m_btnCancel
		//------------------------------------- 
		if (e.getSource() ==  m_btnCancel)
		{
			// Resets the size fields so the next showing displays "???" until analyze measures
			// again.
			m_txtHeight.setText("???");
			m_txtWidth.setText("???");
			setVisible(false);
		}
	}

	//-------------------------------------
	// Events m_optBMP, m_optJPG, m_optPNG
	//-------------------------------------
	public void itemStateChanged(ItemEvent e) {
		// Reacts only to the radio that becomes selected, not to the one losing selection, so each
		// switch is handled once.
		if(e.getStateChange() == ItemEvent.SELECTED)
		{
			// All three counters are zeroed, but only the selected type is recounted below; the
			// other two stay at zero until analyze runs again.
			m_iBMP = 0;
			m_iJPG = 0;
			m_iPNG = 0;
			// Each branch counts one extension, ignoring case, in the current folder.
			if (m_optBMP.isSelected()) {
				File[] fFiles = new File(this.m_txtDirectoryImages.getText()).listFiles();
				for (int i = 0; i < fFiles.length; i++)
					if (fFiles[i].getName().toLowerCase().endsWith(".bmp"))
						m_iBMP++;
				// With no file of the new type, an error is shown and the labels and duration keep
				// their earlier values.
				if (m_iBMP == 0)
				{
					CL_OptionPane.showMessageDialog(
						null, 
						CL_AWT.createLabel(CL_Translations.translateByID(156, CL_Application.m_sLang) + "(BMP)"), 
						"EasyDraw", 
						JOptionPane.ERROR_MESSAGE);
					return;
				}
			} else if (m_optJPG.isSelected())
			{
				File[] fFiles = new File(this.m_txtDirectoryImages.getText()).listFiles();
				for (int i = 0; i < fFiles.length; i++)
					if (fFiles[i].getName().toLowerCase().endsWith(".jpg"))
						m_iJPG++;
				if (m_iJPG == 0)
				{
						CL_OptionPane.showMessageDialog(
							null, 
							CL_AWT.createLabel(CL_Translations.translateByID(156, CL_Application.m_sLang) + "(JPG)"), 
							"EasyDraw", 
							JOptionPane.ERROR_MESSAGE);
					return;
				}
			} else if (m_optPNG.isSelected())
			{
				File[] fFiles = new File(this.m_txtDirectoryImages.getText()).listFiles();
				for (int i = 0; i < fFiles.length; i++)
					if (fFiles[i].getName().toLowerCase().endsWith(".png"))
						m_iPNG++;
				if (m_iPNG == 0)
				{
						CL_OptionPane.showMessageDialog(
							null, 
							CL_AWT.createLabel(CL_Translations.translateByID(156, CL_Application.m_sLang) + "(PNG)"), 
							"EasyDraw", 
							JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			
			// Labels show the recomputed counters, the unselected types included.
			m_optBMP.setText("BMP (" + m_iBMP + ")");
			m_optJPG.setText("JPG (" + m_iJPG + ")");
			m_optPNG.setText("PNG (" + m_iPNG + ")");
			// The duration uses the count just computed for the selected type.
			calcVideoTime();
		}
	}
	
	/**
	 * Keeps the duration label and the rate field consistent. Without sound, or with sound cut to
	 * the images, duration = rate × image count of the selected type. With uncut sound the WAV
	 * length becomes the duration and the rate is derived from it instead, so this method can
	 * overwrite what the user typed.
	 */
	private void calcVideoTime()
	{
		try
		{
			// Nécéssaire pour le CATCH
			Float.parseFloat(m_txtRate.getText().replace(",", "."));
		}
		catch(Exception exc)
		{
			// An unparsable rate turns red and leaves the label as it was.
			m_txtRate.setBackground(Color.RED);
			return;
		}
		
		//==============================================
		//	Pas de son ou traitement de calcul du taux 
		//	avec decoupage/decoupage+fadeIN+fadeOUT du son
		//==============================================
		if (!m_chkSound.isSelected())
		{
	        // The product is truncated to whole seconds: 0,3 × 7 = 2.1 gives 00:00:02.
	        if (m_optBMP.isSelected()) m_lblTimeVideo.setText(lTos((long)(Float.parseFloat(m_txtRate.getText().replace(",", ".")) * m_iBMP)));
	        if (m_optJPG.isSelected()) m_lblTimeVideo.setText(lTos((long)(Float.parseFloat(m_txtRate.getText().replace(",", ".")) * m_iJPG)));
	        if (m_optPNG.isSelected()) m_lblTimeVideo.setText(lTos((long)(Float.parseFloat(m_txtRate.getText().replace(",", ".")) * m_iPNG)));
		}
		else
		{
			//==============================================
			//	Découpage avec [fadeIN ou] [fadeOUT]		 
			//==============================================
			if (m_chkCutSound.isSelected())
			{
		        // Cutting the sound makes the images decide the length, exactly as without sound.
		        if (m_optBMP.isSelected()) m_lblTimeVideo.setText(lTos((long)(Float.parseFloat(m_txtRate.getText().replace(",", ".")) * m_iBMP)));
		        if (m_optJPG.isSelected()) m_lblTimeVideo.setText(lTos((long)(Float.parseFloat(m_txtRate.getText().replace(",", ".")) * m_iJPG)));
		        if (m_optPNG.isSelected()) m_lblTimeVideo.setText(lTos((long)(Float.parseFloat(m_txtRate.getText().replace(",", ".")) * m_iPNG)));
			}
			else
			{
				//==============================================
				//	Sinon Pas de découpage et traitement de 
				//	calcul du taux avec fadeIN/fadeOUT du son		 
				//==============================================
				double durationInSecs = calcWAVDuration();
				// Uncut sound sets the length; a file that could not be read gives 0 and 00:00:00.
				m_lblTimeVideo.setText(lTos((long)durationInSecs));

				// The rate stays 1 when the selected count is zero, which avoids a division by
				// zero; 30 seconds over 60 images gives 0.5.
				float fRate = 1;
		        if (m_optBMP.isSelected() && (m_iBMP != 0)) fRate = (float)(durationInSecs / m_iBMP);
		        if (m_optJPG.isSelected() && (m_iJPG != 0)) fRate = (float)(durationInSecs / m_iJPG);
		        if (m_optPNG.isSelected() && (m_iPNG != 0)) fRate = (float)(durationInSecs / m_iPNG);
				
				//===========================================
				// Nombres maximum de decimales
				//===========================================				
				String sRate = fRate + "";
				// The rate text is passed through CL_Fcts.maxDigits with a limit of 3 before
				// display.
				sRate = CL_Fcts.maxDigits(sRate, 3);

				// The point becomes a comma to match the field's decimal format.
				m_txtRate.setText(sRate.replace(".", ","));
				// A value that ends in a bare comma gets "00" appended, so the field never ends
				// with the separator.
				if (m_txtRate.getText().endsWith(",")) m_txtRate.setText(m_txtRate.getText() + "00");
				m_txtRate.setBackground(Color.WHITE);
			}
		}
	}
	
	/**
	 * Opens the sound file only to read its AudioFormat. Any failure to open or recognise the file
	 * is ignored, and the stream is closed in finally whether or not the format was read.
	 */
	private double calcWAVDuration()
	{
		AudioInputStream stream = null;
		AudioFormat format  = null;
		try	
		{
			// The path is read from the field on each call, so the result follows whatever the
			// user typed last.
			stream = AudioSystem.getAudioInputStream(new File(m_txtFileNameSound.getText()));
			format = stream.getFormat();
		}
		catch(Exception exc)
		{
		}
		finally
		{
			if (stream != null)
			{
				try
				{
					stream.close();
				}
				catch(Exception exc)
				{
				}
			}
		}
		// The length is taken from the file on disk, not from the stream, and includes the header
		// bytes.
		long fileLength = new File(m_txtFileNameSound.getText()).length();
		// The duration is estimated from the whole file size, header included, divided by the
		// bytes per second. For example, 1,764,000 bytes of 44100 Hz, 16-bit stereo audio is
		// 1764000 / 44100 / 2 / 2 = 10 seconds. If the stream could not be opened, format stays
		// null and the duration is 0.
		if (format == null) return 0;
		return fileLength / format.getSampleRate() / (format.getSampleSizeInBits() / 8.0) / format.getChannels();
	}

	/**
	 * Formats a count of seconds as hh:mm:ss, taking hours first, then the minutes left, then the
	 * seconds left.
	 */
	private String lTos(long f)
	{
		// Example: 3725 gives h = 1, m = 62 - 60 = 2 and s = 3725 - 120 - 3600 = 5, so the result
		// is 01:02:05.
		long h = (f / 60) / 60;
		long m = (f / 60) - h * 60;
		long s = f - (60 * m) - (h * 60 * 60);
		
		return (addZero(h) + ":" + addZero(m) + ":" + addZero(s)); 		
	}
	
	/**
	 * Pads single digits to two places; values of 100 and more keep all their digits, so 360000
	 * seconds prints as 100:00:00.
	 */
	private String addZero(long _l)
	{
		if (_l < 10)
			return "0" + _l;
		else
			return "" + _l;
	}
}
