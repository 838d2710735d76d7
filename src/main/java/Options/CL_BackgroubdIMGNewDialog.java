/*
 * Builds a modal dialog that creates a new blank background image for the sketch view. The user
 * picks a paper-size preset or types a width and height in pixels, then either picks a fill color
 * or ticks the transparent box. On save, controls() validates both fields. Then an ARGB
 * BufferedImage of that size is built, filled unless transparent, and passed to the view as its
 * background, and the window's panel is reinitialised. Width, height and RGB color are kept in
 * CL_Parameters: restoreParameters loads them at construction and on cancel, and saveParameters
 * writes them only after an image was created.
 */
package Options;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;
import Application.Sketcher.Sketcher;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Implements ActionListener itself: the save, cancel and color buttons are created with this
 * passed in, and actionPerformed tells them apart by event source.
 */
public class CL_BackgroubdIMGNewDialog extends JDialog implements CL_Constants,ActionListener
{
    private static final long serialVersionUID = -6972162174265326230L;
    /***************/
    /*B I N D I N G*/
    /***************/
    private Sketcher theApp = null;

    /***************/
    /*C O N T R O L*/
    /***************/
    private JButton m_btnSave = null;
    private JButton m_btnCancel = null;
    private JButton m_btnColor = null;
    private JCheckBox m_chkTransparent = null;
    private JTextField m_txtWidth = null;
    private JTextField m_txtHeight = null;
    /**
     * Fill color used when the transparent box is unticked. It comes from the saved RGB values or
     * the color chooser and is always opaque, since it is built from red, green and blue only.
     */
    private Color m_color = null;
    private JPanel m_pnlColor = null;
    /**
     * Item indexes match the order of lstFormats, and the preset listener relies on that order.
     */
    private JComboBox<String> m_cboFormats = null;

    /***********************/
    /*C O N S T R U C T O R*/
    /***********************/
    public CL_BackgroubdIMGNewDialog(Sketcher theApp)
    {
        // Basis
        super();

        // Applikationsettins
        this.setModal(true);
        this.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        this.setTitle("EasyDraw");
        this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));

        // Variable
        this.theApp = theApp;

        // Panel
        JPanel pnlDatas = new JPanel();
        pnlDatas.setLayout(new GridBagLayout());
        // One constraints object is reused for every cell, so gridx and gridy are set again before
        // each add.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        c.ipadx = 5;
        c.ipady = 5;
        c.gridx = 0;
        c.gridy = 0;
        // Empty label in row 0 acts only as vertical spacing above the form.
        pnlDatas.add(new JLabel(" "),c);
        c.gridx = 0;
        c.gridy = 1;
        pnlDatas.add(CL_AWT.createLabelB("(w x h)"),c);
        c.gridx = 1;
        c.gridy = 1;
        // Index 0 is blank and index 8 is a separator. The listener has no branch for either, so
        // choosing them leaves the fields as they are. Portrait entries swap the landscape width
        // and height.
        String[] lstFormats = new String[]{"",
                "11120 x 7200 - A0 / LANDSCAPE",
                "5560 x 3600 - A1 / LANDSCAPE",
                "2780 x 1800 - A2 / LANDSCAPE",
                "1390 x 900 - A3 / LANDSCAPE",
                "695 x 450 - A4 / LANDSCAPE",
                "350 x 225 - A5 / LANDSCAPE",
                "175 x 115 - A6 / LANDSCAPE",
                "---------------------------------",
                "7200 x 11120 - A0 / PORTRAIT",
                "3600 x 5560 - A1 / PORTRAIT",
                "1800 x 2780 - A2 / PORTRAIT",
                "900 x 1390 - A3 / PORTRAIT",
                "450 x 695 - A4 / PORTRAIT",
                "225 x 350 - A5 / PORTRAIT",
                "115 x 175 - A6 / PORTRAIT"};
        pnlDatas.add(m_cboFormats = CL_AWT.createCombo100(lstFormats),c);
        m_cboFormats.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Each preset index writes the pair shown in its item text. For example, index 5
                // "695 x 450 - A4 / LANDSCAPE" sets width 695 and height 450. The fields stay
                // editable afterwards.
                if(m_cboFormats.getSelectedIndex() == 1)
                {
                    m_txtWidth.setText("11120");
                    m_txtHeight.setText("7200");
                }
                if(m_cboFormats.getSelectedIndex() == 2)
                {
                    m_txtWidth.setText("5560");
                    m_txtHeight.setText("3600");
                }
                if(m_cboFormats.getSelectedIndex() == 3)
                {
                    m_txtWidth.setText("2780");
                    m_txtHeight.setText("1800");
                }
                if(m_cboFormats.getSelectedIndex() == 4)
                {
                    m_txtWidth.setText("1390");
                    m_txtHeight.setText("900");
                }
                if(m_cboFormats.getSelectedIndex() == 5)
                {
                    m_txtWidth.setText("695");
                    m_txtHeight.setText("450");
                }
                if(m_cboFormats.getSelectedIndex() == 6)
                {
                    m_txtWidth.setText("350");
                    m_txtHeight.setText("225");
                }
                if(m_cboFormats.getSelectedIndex() == 7)
                {
                    m_txtWidth.setText("175");
                    m_txtHeight.setText("115");
                }
                // Portrait presets start at index 9 because index 8 is the separator line.
                if(m_cboFormats.getSelectedIndex() == 9)
                {
                    m_txtWidth.setText("7200");
                    m_txtHeight.setText("11120");
                }
                if(m_cboFormats.getSelectedIndex() == 10)
                {
                    m_txtWidth.setText("3600");
                    m_txtHeight.setText("5560");
                }
                if(m_cboFormats.getSelectedIndex() == 11)
                {
                    m_txtWidth.setText("1800");
                    m_txtHeight.setText("2780");
                }
                if(m_cboFormats.getSelectedIndex() == 12)
                {
                    m_txtWidth.setText("900");
                    m_txtHeight.setText("1390");
                }
                if(m_cboFormats.getSelectedIndex() == 13)
                {
                    m_txtWidth.setText("450");
                    m_txtHeight.setText("695");
                }
                if(m_cboFormats.getSelectedIndex() == 14)
                {
                    m_txtWidth.setText("225");
                    m_txtHeight.setText("350");
                }
                if(m_cboFormats.getSelectedIndex() == 15)
                {
                    m_txtWidth.setText("115");
                    m_txtHeight.setText("175");
                }
            }
        });
        c.gridx = 0;
        c.gridy = 2;
        // Row 2 holds m_txtWidth with a translated label. Row 3 below holds m_txtHeight.
        pnlDatas.add(CL_AWT.createLabelB(CL_Translations.translateByID(128, CL_Application.m_sLang)),c);
        c.gridx = 1;
        c.gridy = 2;
        pnlDatas.add(m_txtWidth = CL_AWT.createTextField120(),c);
        c.gridx = 2;
        c.gridy = 2;
        pnlDatas.add(CL_AWT.createLabelB("px"),c);
        c.gridx = 0;
        c.gridy = 3;
        pnlDatas.add(CL_AWT.createLabelB(CL_Translations.translateByID(127, CL_Application.m_sLang)),c);
        c.gridx = 1;
        c.gridy = 3;
        pnlDatas.add(m_txtHeight = CL_AWT.createTextField120(),c);
        c.gridx = 2;
        c.gridy = 3;
        pnlDatas.add(CL_AWT.createLabelB("px"),c);
        c.gridx = 0;
        c.gridy = 4;
        pnlDatas.add(CL_AWT.createLabelB(CL_Translations.translateByID(130, CL_Application.m_sLang)),c);
        c.gridx = 1;
        c.gridy = 4;
        // Plain panel used as a color swatch: its background is set to m_color. It is sized to
        // line up with the 120-wide fields.
        pnlDatas.add(m_pnlColor = new JPanel(),c);
        m_pnlColor.setPreferredSize(new Dimension(120,25));
        c.gridx = 2;
        c.gridy = 4;
        pnlDatas.add(m_btnColor = CL_AWT.createButton30(this, new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images" + "/text.png"))),c);
        c.gridx = 3;
        c.gridy = 4;
        pnlDatas.add(m_chkTransparent = CL_AWT.createCheckBox120(CL_Translations.translateByID(207, CL_Application.m_sLang)),c);
        // Ticking transparent only disables the color button. The swatch and m_color stay as they
        // are, so unticking restores the earlier choice. The checkbox state is not saved by
        // saveParameters.
        m_chkTransparent.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                m_btnColor.setEnabled(!m_chkTransparent.isSelected());
            }
        });
        c.gridx = 0;
        c.gridy = 5;
        pnlDatas.add(new JLabel(" "),c);
        this.getContentPane().add(pnlDatas, BorderLayout.CENTER);

        // Buttons
        JPanel pnlButtons = new JPanel();
        pnlButtons.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(129, CL_Application.m_sLang)));
        pnlButtons.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(15, CL_Application.m_sLang)));
        this.getContentPane().add(pnlButtons, BorderLayout.SOUTH);

        // Must run after every field and the swatch exist, because it writes into them. A
        // non-numeric stored NEWR/NEWG/NEWB would throw NumberFormatException here, from the
        // constructor.
        this.restoreParameters();

        // Size
        this.pack();
        this.setResizable(false);

        // Localisation
        this.setLocationRelativeTo(this.theApp.getWindow());
        // Built hidden: the caller shows it. Being modal, showing it blocks the caller until the
        // dialog is hidden again.
        this.setVisible(false);
    }

    /**
     * Returns true only when both fields parse as positive ints. Both fields are reset to white
     * first, so earlier red marks clear. Both are checked, so every bad field turns red at once.
     * For example, width "0" fails the <= 0 test, and height "abc" or "" throws and is caught, so
     * both go red and the result is false.
     */
    private boolean controls()
    {
        boolean bOK = true;

        m_txtWidth.setBackground(Color.WHITE);
        m_txtHeight.setBackground(Color.WHITE);

        try
        {
            if(Integer.parseInt(this.m_txtWidth.getText()) <= 0)
            {
                m_txtWidth.setBackground(Color.RED);
                bOK = false;
            }
        }
        catch(Exception e)
        {
            m_txtWidth.setBackground(Color.RED);
            bOK = false;
        }
        try
        {
            if(Integer.parseInt(this.m_txtHeight.getText()) <= 0)
            {
                m_txtHeight.setBackground(Color.RED);
                bOK = false;
            }
        }
        catch(Exception e)
        {
            m_txtHeight.setBackground(Color.RED);
            bOK = false;
        }

        return bOK;
    }

    /*****************/
    /* A C T I O N   */
    /*****************/
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // If controls() fails, nothing else happens: the dialog stays open with the bad fields
        // shown in red.
        if(e.getSource() == m_btnSave)
        {
            if(this.controls() == true)
            {
                if(m_chkTransparent.isSelected() == true)
                {
                    // Hiding a modal dialog releases the caller's blocked setVisible(true). The
                    // rest of this handler still runs.
                    this.setVisible(false);

                    try
                    {
                        // No drawing is done, so every pixel keeps the zero default of a new
                        // TYPE_INT_ARGB image, which is fully transparent.
                        BufferedImage img = new BufferedImage(Integer.parseInt(this.m_txtWidth.getText()),Integer.parseInt(this.m_txtHeight.getText()),BufferedImage.TYPE_INT_ARGB);
                        // The window's current image file is cleared because the new background is
                        // not loaded from any file.
                        this.theApp.getWindow().currentIMGFile = null;
                        this.theApp.getView().setBackgroundIMG(img,true);
                        img = null;
                        // The panel is reinitialised only after the view holds the new background.
                        this.theApp.getWindow().initializePanel();

                        // Values are saved only on success. At 4 bytes per ARGB pixel, the A0
                        // preset needs 11120 x 7200 x 4 = 320,256,000 bytes (about 305 MiB), so an
                        // OutOfMemoryError can skip this.
                        this.saveParameters();
                    }
                    catch(OutOfMemoryError e1)
                    {
                        // The dialog is already hidden, so after this message the user must reopen
                        // it. The stored parameters keep their previous values.
                        CL_OptionPane.showMessageDialog(this.theApp.getWindow(),CL_AWT.createLabel(e1.getMessage()),"EasyDraw",JOptionPane.ERROR_MESSAGE);

                        return;
                    }
                }
                else
                {
                    this.setVisible(false);

                    try
                    {
                        BufferedImage img = new BufferedImage(Integer.parseInt(this.m_txtWidth.getText()),Integer.parseInt(this.m_txtHeight.getText()),BufferedImage.TYPE_INT_ARGB);
                        Graphics2D g2D = (Graphics2D)img.getGraphics();
                        g2D.setColor(m_color);
                        // The fill rectangle uses the same parsed width and height, so it covers
                        // the whole image with the opaque m_color.
                        g2D.fillRect(0, 0, Integer.parseInt(this.m_txtWidth.getText()), Integer.parseInt(this.m_txtHeight.getText()));
                        g2D.dispose();
                        g2D = null;
                        this.theApp.getWindow().currentIMGFile = null;
                        this.theApp.getView().setBackgroundIMG(img,true);
                        img = null;
                        this.theApp.getWindow().initializePanel();

                        this.saveParameters();
                    }
                    catch(OutOfMemoryError e1)
                    {
                        CL_OptionPane.showMessageDialog(this.theApp.getWindow(),CL_AWT.createLabel(e1.getMessage()),"EasyDraw",JOptionPane.ERROR_MESSAGE);

                        return;
                    }
                }
            }
        }
        else if(e.getSource() == m_btnCancel)
        {
            // Cancel discards unsaved edits, including a newly chosen color, by reloading the last
            // saved values, so the next showing starts from them.
            this.restoreParameters();
            this.setVisible(false);
        }
        else if(e.getSource() == m_btnColor)
        {
            // Keep the previous color when the chooser is cancelled
            Color newColor = JColorChooser.showDialog(this, CL_Translations.translateByID(73, CL_Application.m_sLang), null);
            if(newColor != null)
            {
                // The chosen color lives only in m_color and the swatch until a save succeeds and
                // writes it to CL_Parameters.
                this.m_color = newColor;
                this.m_pnlColor.setBackground(this.m_color);
            }
        }
    }

    /*****************/
    /* P A R A M E T E R S   */
    /*****************/
    private void restoreParameters()
    {
        // Keys NEWWIDTH and NEWHEIGHT are copied as raw text. They are checked only when save runs
        // controls().
        this.m_txtWidth.setText(CL_Parameters.get("NEWWIDTH"));
        this.m_txtHeight.setText(CL_Parameters.get("NEWHEIGHT"));
        // The color is rebuilt from three separately stored 0-255 components.
        this.m_color = new Color(Integer.parseInt(CL_Parameters.get("NEWR")),Integer.parseInt(CL_Parameters.get("NEWG")),Integer.parseInt(CL_Parameters.get("NEWB")));
        this.m_pnlColor.setBackground(this.m_color);
    }
    private void saveParameters()
    {
        // Stores the field text exactly as typed, which controls() has just accepted as a positive
        // integer.
        CL_Parameters.set("NEWWIDTH", this.m_txtWidth.getText());
        CL_Parameters.set("NEWHEIGHT", this.m_txtHeight.getText());
        // Only red, green and blue are stored, which is all restoreParameters reads back.
        CL_Parameters.set("NEWR", "" + this.m_color.getRed());
        CL_Parameters.set("NEWG", "" + this.m_color.getGreen());
        CL_Parameters.set("NEWB", "" + this.m_color.getBlue());
    }
}
