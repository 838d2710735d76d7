/*
 * Builds Swing buttons, labels, check boxes, combo boxes, text, password, formatted and decimal
 * fields, radio buttons and menu items with fixed preferred sizes, colours and fonts, all through
 * static factory methods that keep no state. Most factories pass a CL_Constants font through
 * getFont, which keeps that font's style and size but swaps the family according to
 * CL_Application.m_sLang. Most also set RIGHT_TO_LEFT orientation when that code equals "ARA".
 * Button factories cast their owner argument to ActionListener and register it, so every owner
 * passed in must implement ActionListener. The language code is read only while a component is
 * created, so components built before it changes keep the earlier font and orientation.
 */
package Util;

import Application.CL_Application;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.text.MaskFormatter;

/**
 * Implementing CL_Constants lets the FONT_* constants be used without qualification; every member
 * is static, so callers never need an instance.
 */
public class CL_AWT implements CL_Constants {

	// 한국어 지원 폰트 반환
	public static Font getFont(Font f) {
		// Only the family changes. When m_sLang equals "COR", the family comes from getKoreanFont;
		// otherwise "Arial Unicode MS" is requested whether or not it is installed, and
		// java.awt.Font substitutes its default logical font for an unknown name. Style and size
		// are copied from f, so getFont(FONT_ARIAL_BOLD_14) stays bold at that constant's size.
		// m_sLang must not be null, or the equals call throws a NullPointerException.
		return new Font(CL_Application.m_sLang.equals("COR") ? getKoreanFont() : "Arial Unicode MS",
				f.getStyle(), f.getSize());
	}

	// 한국어 전용 폰트 지정 (강제로 지정할 경우)
	public static Font getFontKorean(Font f) {
		// Ignores m_sLang entirely, so Korean text gets a Korean-capable family even when the
		// application language code is something else; style and size still come from f.
		return new Font(getKoreanFont(), f.getStyle(), f.getSize());
	}

	/**
	 * Returns the first name in the candidates array that is also an installed family. For
	 * example, a system with "Malgun Gothic" and "Noto Sans CJK KR" but without "NanumGothic" gets
	 * "Malgun Gothic". Nothing is cached, so the environment is queried again on each call,
	 * including each getFont call made while m_sLang is "COR".
	 */
	public static String getKoreanFont() {
		String[] candidates = {"NanumGothic", "Malgun Gothic", "Noto Sans CJK KR", "Arial Unicode MS"};
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		// Arrays.asList gives a fixed-size list view over the returned array so contains can run
		// the exact, case-sensitive name match in the loop below.
		List<String> installed = Arrays.asList(ge.getAvailableFontFamilyNames());

		// The array order is the priority order; moving an entry changes which font wins on
		// machines that have several of them.
		for (String name : candidates) {
			if (installed.contains(name)) 
				return name;
		}	
		// SansSerif is a Java logical font name, so it maps to some physical font on any platform,
		// even when none of the candidates is installed.
		return "SansSerif"; // fallback
	}

	/**
	 * Builds a square 32 by 32 text button that reports clicks to the dialog. _j must implement
	 * ActionListener, or the cast throws ClassCastException at run time. The RIGHT_TO_LEFT setting
	 * affects only this button's own text and icon placement; the container that holds it keeps
	 * its own orientation.
	 */
	public static JButton createButton32x32(JDialog _j, String _s) {
		JButton btn = new JButton(_s);
		btn.setPreferredSize(new Dimension(32, 32));
		btn.addActionListener((ActionListener) _j);
		btn.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		// The orientation check runs after the font is set, and it is the last step before
		// returning in every factory that has it.
		if (CL_Application.m_sLang.equals("ARA")) btn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return btn;
	}
	/**
	 * Builds an icon-only button, 30 wide and 23 high, with no text. No font is applied here, so
	 * nothing in this method depends on m_sLang except the orientation.
	 */
	public static JButton createButton30(JDialog _j, Icon _icon) {
		JButton btn = new JButton();
		btn.setPreferredSize(new Dimension(30, 23));
		btn.addActionListener((ActionListener) _j);
		btn.setIcon(_icon);
		if (CL_Application.m_sLang.equals("ARA")) btn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return btn;
	}
	/**
	 * Differs from the JDialog overload only in its owner type, so the panel class is the one that
	 * must implement ActionListener.
	 */
	public static JButton createButton30(JPanel _j, Icon _icon) {
		JButton btn = new JButton();
		btn.setPreferredSize(new Dimension(30, 23));
		btn.addActionListener((ActionListener) _j);
		btn.setIcon(_icon);
		if (CL_Application.m_sLang.equals("ARA")) btn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return btn;
	}
	/**
	 * Sets no preferred size, so the label's size follows its text and font. It is coloured blue.
	 */
	public static JLabel createLabelBLUE(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		lbl.setForeground(Color.BLUE);
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	/**
	 * Builds an unsized label in the FONT_ARIAL_BOLD_20 style, with the default foreground colour.
	 */
	public static JLabel createLabelB20(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_20));
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	/**
	 * Same as createLabelB20 except that the foreground is magenta.
	 */
	public static JLabel createLabelB20M(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_20));
		lbl.setForeground(Color.MAGENTA);
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	/**
	 * Unsized magenta label in the FONT_ARIAL_BOLD_24 style; its height grows with that font,
	 * because no preferred size pins it.
	 */
	public static JLabel createLabelB24M(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_24));
		lbl.setForeground(Color.MAGENTA);
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	/**
	 * Text button, 30 by 23, using FONT_ARIAL_PLAIN_8. At that width, only a caption of a few
	 * characters fits; in a layout that uses preferred sizes, a longer caption is clipped by the
	 * look and feel instead of widening the button.
	 */
	public static JButton createButton30(JPanel _j, String _s) {
		JButton btn = new JButton(_s);
		btn.setPreferredSize(new Dimension(30, 23));
		btn.addActionListener((ActionListener) _j);
		btn.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_8));
		if (CL_Application.m_sLang.equals("ARA")) btn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return btn;
	}
	/**
	 * Same as the 30-wide text button but 40 wide, with the same small plain font.
	 */
	public static JButton createButton40(JPanel _j, String _s) {
		JButton btn = new JButton(_s);
		btn.setPreferredSize(new Dimension(40, 23));
		btn.addActionListener((ActionListener) _j);
		btn.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_8));
		if (CL_Application.m_sLang.equals("ARA")) btn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return btn;
	}
	/**
	 * Panel-owned 50-wide button with FONT_ARIAL_PLAIN_9. The JDialog, JFrame and JInternalFrame
	 * overloads of createButton50 use FONT_ARIAL_PLAIN_14 instead, so the same method name yields
	 * different text sizes depending on the owner type.
	 */
	public static JButton createButton50(JPanel _j, String _s) {
		JButton btn = new JButton(_s);
		btn.setPreferredSize(new Dimension(50, 23));
		btn.addActionListener((ActionListener) _j);
		btn.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_9));
		if (CL_Application.m_sLang.equals("ARA")) btn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return btn;
	}
	/**
	 * Same size as createButton50 for panels, but in the bold 9 style with the default colour.
	 */
	public static JButton createButton50B(JPanel _j, String _s) {
		JButton btn = new JButton(_s);
		btn.setPreferredSize(new Dimension(50, 23));
		btn.addActionListener((ActionListener) _j);
		btn.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_9));
		if (CL_Application.m_sLang.equals("ARA")) btn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return btn;
	}
	/**
	 * Bold 9 style like createButton50B, with a blue foreground added.
	 */
	public static JButton createButton50BB(JPanel _j, String _s) {
		JButton btn = new JButton(_s);
		btn.setPreferredSize(new Dimension(50, 23));
		btn.addActionListener((ActionListener) _j);
		btn.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_9));
		btn.setForeground(Color.BLUE);
		if (CL_Application.m_sLang.equals("ARA")) btn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return btn;
	}
	/**
	 * One of the few buttons with a preferred height of 20 instead of 23; it uses
	 * FONT_ARIAL_PLAIN_14.
	 */
	public static JButton createButton100(JPanel _j, String _s) {
		JButton btn = new JButton(_s);
		btn.setPreferredSize(new Dimension(100, 20));
		btn.addActionListener((ActionListener) _j);
		btn.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) btn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return btn;
	}
	/**
	 * The three createButton120 overloads with an owner build identical 120 by 23 buttons and
	 * differ only in the owner type that is cast to ActionListener.
	 */
	public static JButton createButton120(JDialog _j, String _s) {
		JButton btn = new JButton(_s);
		btn.setPreferredSize(new Dimension(120, 23));
		btn.addActionListener((ActionListener) _j);
		btn.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) btn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return btn;
	}
	public static JButton createButton120(JInternalFrame _j, String _s) {
		JButton btn = new JButton(_s);
		btn.setPreferredSize(new Dimension(120, 23));
		btn.addActionListener((ActionListener) _j);
		btn.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) btn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return btn;
	}
	public static JButton createButton120(JPanel _j, String _s) {
		JButton btn = new JButton(_s);
		btn.setPreferredSize(new Dimension(120, 23));
		btn.addActionListener((ActionListener) _j);
		btn.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) btn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return btn;
	}
	/**
	 * Registers no listener. The caller must add one with addActionListener, or clicks on this
	 * button reach no handler.
	 */
	public static JButton createButton120(String _s) {
		JButton btn = new JButton(_s);
		btn.setPreferredSize(new Dimension(120, 23));
		btn.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) btn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return btn;
	}
	/**
	 * Dialog-owned 140 by 23 button with FONT_ARIAL_PLAIN_14; it is the only 140-wide factory.
	 */
	public static JButton createButton140(JDialog _j, String _s) {
		JButton btn = new JButton(_s);
		btn.setPreferredSize(new Dimension(140, 23));
		btn.addActionListener((ActionListener) _j);
		btn.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) btn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return btn;
	}
	/**
	 * The listener is added before the size and font here, unlike the other button factories; the
	 * order has no effect, because none of these calls fires an action event.
	 */
	public static JButton createButton150(JPanel _j, String _s) {
		JButton btn = new JButton(_s);
		btn.addActionListener((ActionListener) _j);
		btn.setPreferredSize(new Dimension(150, 23));
		btn.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) btn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return btn;
	}
	/**
	 * The createButton200 overloads for JFrame, JDialog and JInternalFrame build identical 200 by
	 * 23 buttons; only the cast owner type differs.
	 */
	public static JButton createButton200(JFrame _j, String _s) {
		JButton btn = new JButton(_s);
		btn.setPreferredSize(new Dimension(200, 23));
		btn.addActionListener((ActionListener) _j);
		btn.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) btn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return btn;
	}
	public static JButton createButton200(JDialog _j, String _s) {
		JButton btn = new JButton(_s);
		btn.setPreferredSize(new Dimension(200, 23));
		btn.addActionListener((ActionListener) _j);
		btn.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) btn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return btn;
	}
	public static JButton createButton200(JInternalFrame _j, String _s) {
		JButton btn = new JButton(_s);
		btn.setPreferredSize(new Dimension(200, 23));
		btn.addActionListener((ActionListener) _j);
		btn.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) btn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return btn;
	}
	/**
	 * The createButton300 overloads cover JDialog, JInternalFrame and JPanel owners, each with a
	 * 300 by 23 button and FONT_ARIAL_PLAIN_14.
	 */
	public static JButton createButton300(JDialog _j, String _s) {
		JButton btn = new JButton(_s);
		btn.setPreferredSize(new Dimension(300, 23));
		btn.addActionListener((ActionListener) _j);
		btn.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) btn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return btn;
	}
	public static JButton createButton300(JInternalFrame _j, String _s) {
		JButton btn = new JButton(_s);
		btn.setPreferredSize(new Dimension(300, 23));
		btn.addActionListener((ActionListener) _j);
		btn.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) btn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return btn;
	}
	public static JButton createButton300(JPanel _j, String _s) {
		JButton btn = new JButton(_s);
		btn.setPreferredSize(new Dimension(300, 23));
		btn.addActionListener((ActionListener) _j);
		btn.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) btn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return btn;
	}
	/**
	 * The 50-wide buttons for dialogs, frames and internal frames use FONT_ARIAL_PLAIN_14, which
	 * leaves far less room for the caption than the 9-point panel variant.
	 */
	public static JButton createButton50(JDialog _j, String _s) {
		JButton btn = new JButton(_s);
		btn.setPreferredSize(new Dimension(50, 23));
		btn.addActionListener((ActionListener) _j);
		btn.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) btn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return btn;
	}
	public static JButton createButton50(JFrame _j, String _s) {
		JButton btn = new JButton(_s);
		btn.setPreferredSize(new Dimension(50, 23));
		btn.addActionListener((ActionListener) _j);
		btn.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) btn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return btn;
	}
	public static JButton createButton50(JInternalFrame _j, String _s) {
		JButton btn = new JButton(_s);
		btn.setPreferredSize(new Dimension(50, 23));
		btn.addActionListener((ActionListener) _j);
		btn.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) btn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return btn;
	}
	/**
	 * Square 60 by 60 text button for panels, in the same plain 14 style as the wide buttons.
	 */
	public static JButton createButton6060(JPanel _j, String _s) {
		JButton btn = new JButton(_s);
		btn.setPreferredSize(new Dimension(60, 60));
		btn.addActionListener((ActionListener) _j);
		btn.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) btn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return btn;
	}
	/**
	 * Unsized check box with bold 14 text in red; the box starts unselected, because
	 * JCheckBox(String) does not select it.
	 */
	public static JCheckBox createCheckBoxR(String _s) {
		JCheckBox chk = new JCheckBox(_s);
		chk.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		chk.setForeground(Color.RED);
		if (CL_Application.m_sLang.equals("ARA")) chk.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return chk;
	}
	/**
	 * A check box with no text; the caller can set the label later with setText, and the font set
	 * here will apply to it.
	 */
	public static JCheckBox createCheckBox() {
		JCheckBox chk = new JCheckBox();
		chk.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) chk.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return chk;
	}
	public static JCheckBox createCheckBox(String _s) {
		JCheckBox chk = new JCheckBox(_s);
		chk.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) chk.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return chk;
	}
	/**
	 * A fixed 120 by 23 check box. Text wider than that, including the box glyph, is cut off in
	 * layouts that honour preferred size.
	 */
	public static JCheckBox createCheckBox120(String _c) {
		JCheckBox chk = new JCheckBox(_c);
		chk.setPreferredSize(new Dimension(120, 23));
		chk.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) chk.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return chk;
	}
	/**
	 * The no-text and text overloads at widths 200, 300, 400 and 500 differ only in size and in
	 * whether a label string is passed.
	 */
	public static JCheckBox createCheckBox200() {
		JCheckBox chk = new JCheckBox();
		chk.setPreferredSize(new Dimension(200, 23));
		chk.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) chk.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return chk;
	}
	public static JCheckBox createCheckBox200(String _c) {
		JCheckBox chk = new JCheckBox(_c);
		chk.setPreferredSize(new Dimension(200, 23));
		chk.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) chk.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return chk;
	}
	/**
	 * Same as createCheckBox200(String) with a blue foreground; here the colour is set before the
	 * font, and the order does not matter.
	 */
	public static JCheckBox createCheckBox200B(String _c) {
		JCheckBox chk = new JCheckBox(_c);
		chk.setPreferredSize(new Dimension(200, 23));
		chk.setForeground(Color.BLUE);
		chk.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) chk.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return chk;
	}
	/**
	 * A 300 by 23 check box with no label text and the default colour.
	 */
	public static JCheckBox createCheckBox300() {
		JCheckBox chk = new JCheckBox();
		chk.setPreferredSize(new Dimension(300, 23));
		chk.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) chk.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return chk;
	}
	public static JCheckBox createCheckBox300(String _c) {
		JCheckBox chk = new JCheckBox(_c);
		chk.setPreferredSize(new Dimension(300, 23));
		chk.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) chk.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return chk;
	}
	/**
	 * The 300-wide blue variants exist both with and without initial text.
	 */
	public static JCheckBox createCheckBox300B() {
		JCheckBox chk = new JCheckBox();
		chk.setPreferredSize(new Dimension(300, 23));
		chk.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		chk.setForeground(Color.BLUE);
		if (CL_Application.m_sLang.equals("ARA")) chk.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return chk;
	}
	public static JCheckBox createCheckBox300B(String _c) {
		JCheckBox chk = new JCheckBox(_c);
		chk.setPreferredSize(new Dimension(300, 23));
		chk.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		chk.setForeground(Color.BLUE);
		if (CL_Application.m_sLang.equals("ARA")) chk.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return chk;
	}
	/**
	 * A 400 by 23 check box with bold 14 text in the default colour.
	 */
	public static JCheckBox createCheckBox400(String _s) {
		JCheckBox chk = new JCheckBox(_s);
		chk.setPreferredSize(new Dimension(400, 23));
		chk.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) chk.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return chk;
	}
	/**
	 * A 400 by 23 check box with bold 14 text in blue.
	 */
	public static JCheckBox createCheckBox400B(String _s) {
		JCheckBox chk = new JCheckBox(_s);
		chk.setPreferredSize(new Dimension(400, 23));
		chk.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		chk.setForeground(Color.BLUE);
		if (CL_Application.m_sLang.equals("ARA")) chk.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return chk;
	}
	/**
	 * A 50 by 23 check box leaves room for the box glyph and only a very short label.
	 */
	public static JCheckBox createCheckBox50(String _c) {
		JCheckBox chk = new JCheckBox(_c);
		chk.setPreferredSize(new Dimension(50, 23));
		chk.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) chk.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return chk;
	}
	/**
	 * A 500 by 23 check box, the widest one here, in the default colour.
	 */
	public static JCheckBox createCheckBox500(String _s) {
		JCheckBox chk = new JCheckBox(_s);
		chk.setPreferredSize(new Dimension(500, 23));
		chk.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) chk.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return chk;
	}
	/**
	 * A 500 by 23 check box with a blue foreground.
	 */
	public static JCheckBox createCheckBox500B(String _s) {
		JCheckBox chk = new JCheckBox(_s);
		chk.setPreferredSize(new Dimension(500, 23));
		chk.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		chk.setForeground(Color.BLUE);
		if (CL_Application.m_sLang.equals("ARA")) chk.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return chk;
	}
	/**
	 * The 50-wide check box with a blue foreground.
	 */
	public static JCheckBox createCheckBox50B(String _c) {
		JCheckBox chk = new JCheckBox(_c);
		chk.setPreferredSize(new Dimension(50, 23));
		chk.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		chk.setForeground(Color.BLUE);
		if (CL_Application.m_sLang.equals("ARA")) chk.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return chk;
	}
	/**
	 * An unsized blue check box without text; its width grows once text is set.
	 */
	public static JCheckBox createCheckBoxB() {
		JCheckBox chk = new JCheckBox();
		chk.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		chk.setForeground(Color.BLUE);
		if (CL_Application.m_sLang.equals("ARA")) chk.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return chk;
	}
	/**
	 * An unsized blue check box whose width follows the given text.
	 */
	public static JCheckBox createCheckBoxB(String _s) {
		JCheckBox chk = new JCheckBox(_s);
		chk.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		chk.setForeground(Color.BLUE);
		if (CL_Application.m_sLang.equals("ARA")) chk.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return chk;
	}

	/**
	 * Starts with an empty model; items must be added with addItem before anything can be
	 * selected, and getSelectedItem returns null until then.
	 */
	public static JComboBox<String> createCombo100() {
		JComboBox<String> combo = new JComboBox<String>();
		combo.setPreferredSize(new Dimension(100, 23));
		combo.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) combo.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return combo;
	}
	/**
	 * Sets no preferred size, so the combo box widths itself from its widest item. It uses the
	 * bold 10 style with a blue foreground.
	 */
	public static JComboBox<String> createCombo60BB(String[] _s) {
		// A non-empty array makes the first entry the initial selection; an empty array leaves the
		// selection null.
		JComboBox<String> combo = new JComboBox<String>(_s);
		combo.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_10));
		combo.setForeground(Color.BLUE);
		if (CL_Application.m_sLang.equals("ARA")) combo.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return combo;
	}
	/**
	 * Unlike the no-argument createCombo100, this overload sets no preferred size and uses the
	 * bold 14 font rather than plain 14, so its width depends on its items.
	 */
	public static JComboBox<String> createCombo100(String[] _s) {
		JComboBox<String> combo = new JComboBox<String>(_s);
		combo.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) combo.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return combo;
	}
	/**
	 * A 120 by 23 combo box with an empty model.
	 */
	public static JComboBox<String> createCombo120() {
		JComboBox<String> combo = new JComboBox<String>();
		combo.setPreferredSize(new Dimension(120, 23));
		combo.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) combo.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return combo;
	}
	/**
	 * A 120 by 23 combo box filled from _s, with the first entry selected when _s is not empty.
	 */
	public static JComboBox<String> createCombo120(String[] _s) {
		JComboBox<String> combo = new JComboBox<String>(_s);
		combo.setPreferredSize(new Dimension(120, 23));
		combo.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) combo.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return combo;
	}
	/**
	 * The 150, 200, 290, 300 and 400 combo factories build the same empty combo box and differ
	 * only in preferred width.
	 */
	public static JComboBox<String> createCombo150() {
		JComboBox<String> combo = new JComboBox<String>();
		combo.setPreferredSize(new Dimension(150, 23));
		combo.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) combo.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return combo;
	}
	/**
	 * A 150 by 23 combo box filled from _s.
	 */
	public static JComboBox<String> createCombo150(String[] _s) {
		JComboBox<String> combo = new JComboBox<String>(_s);
		combo.setPreferredSize(new Dimension(150, 23));
		combo.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) combo.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return combo;
	}
	public static JComboBox<String> createCombo200() {
		JComboBox<String> combo = new JComboBox<String>();
		combo.setPreferredSize(new Dimension(200, 23));
		combo.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) combo.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return combo;
	}
	/**
	 * A taller 220 by 30 combo box in blue, using FONT_ARIAL_PLAIN_16 rather than the usual 14
	 * style.
	 */
	public static JComboBox<String> createCombo220B16() {
		JComboBox<String> combo = new JComboBox<String>();
		combo.setPreferredSize(new Dimension(220, 30));
		combo.setForeground(Color.BLUE);
		combo.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_16));
		if (CL_Application.m_sLang.equals("ARA")) combo.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return combo;
	}
	/**
	 * A 25-wide combo box leaves almost no space beside the arrow button, so it suits
	 * single-character entries at most.
	 */
	public static JComboBox<String> createCombo25() {
		JComboBox<String> combo = new JComboBox<String>();
		combo.setPreferredSize(new Dimension(25, 23));
		combo.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) combo.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return combo;
	}
	/**
	 * A 25 by 23 combo box filled from _s.
	 */
	public static JComboBox<String> createCombo25(String[] _s) {
		JComboBox<String> combo = new JComboBox<String>(_s);
		combo.setPreferredSize(new Dimension(25, 23));
		combo.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) combo.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return combo;
	}
	public static JComboBox<String> createCombo290() {
		JComboBox<String> combo = new JComboBox<String>();
		combo.setPreferredSize(new Dimension(290, 23));
		combo.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) combo.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return combo;
	}
	public static JComboBox<String> createCombo300() {
		JComboBox<String> combo = new JComboBox<String>();
		combo.setPreferredSize(new Dimension(300, 23));
		combo.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) combo.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return combo;
	}
	/**
	 * A 300 by 23 combo box filled from _s, with the first entry selected when the array is not
	 * empty.
	 */
	public static JComboBox<String> createCombo300(String[] _s) {
		JComboBox<String> combo = new JComboBox<String>(_s);
		combo.setPreferredSize(new Dimension(300, 23));
		combo.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) combo.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return combo;
	}
	public static JComboBox<String> createCombo400() {
		JComboBox<String> combo = new JComboBox<String>();
		combo.setPreferredSize(new Dimension(400, 23));
		combo.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) combo.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return combo;
	}
	/**
	 * A 400 by 23 combo box filled from _s.
	 */
	public static JComboBox<String> createCombo400(String[] _s) {
		JComboBox<String> combo = new JComboBox<String>(_s);
		combo.setPreferredSize(new Dimension(400, 23));
		combo.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) combo.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return combo;
	}
	/**
	 * A 50 by 23 empty combo box in the bold 14 style.
	 */
	public static JComboBox<String> createCombo50() {
		JComboBox<String> combo = new JComboBox<String>();
		combo.setPreferredSize(new Dimension(50, 23));
		combo.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) combo.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return combo;
	}
	/**
	 * A 70 by 20 combo box filled from _s; it is one of the few combo boxes with a height of 20.
	 */
	public static JComboBox<String> createCombo70(String[] _s) {
		JComboBox<String> combo = new JComboBox<String>(_s);
		combo.setPreferredSize(new Dimension(70, 20));
		combo.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) combo.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return combo;
	}
	/**
	 * _dec must be a valid DecimalFormat pattern, such as "#,##0.00"; otherwise the DecimalFormat
	 * constructor throws IllegalArgumentException straight to the caller. The field parses and
	 * displays numbers through that pattern. No orientation is applied, so these fields stay
	 * left-to-right under "ARA".
	 */
	public static JFormattedTextField createDecimal25(String _dec, String _sValue) {
		DecimalFormat formatter = new DecimalFormat(_dec);
		JFormattedTextField ftxt = new JFormattedTextField(formatter);
		ftxt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		ftxt.setPreferredSize(new Dimension(25, 23));
		// setText puts _sValue into the field as raw text; the field's value, as returned by
		// getValue, is not updated from it until an edit is committed.
		ftxt.setText(_sValue);
		return ftxt;
	}
	/**
	 * Same as createDecimal25 at 40 wide; _dec and _sValue follow the same rules.
	 */
	public static JFormattedTextField createDecimal40(String _dec, String _sValue) {
		DecimalFormat formatter = new DecimalFormat(_dec);
		JFormattedTextField ftxt = new JFormattedTextField(formatter);
		ftxt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		ftxt.setPreferredSize(new Dimension(40, 23));
		ftxt.setText(_sValue);
		return ftxt;
	}
	/**
	 * Same as createDecimal25 at 50 wide; _dec and _sValue follow the same rules.
	 */
	public static JFormattedTextField createDecimal50(String _dec, String _sValue) {
		DecimalFormat formatter = new DecimalFormat(_dec);
		JFormattedTextField ftxt = new JFormattedTextField(formatter);
		ftxt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		ftxt.setPreferredSize(new Dimension(50, 23));
		ftxt.setText(_sValue);
		return ftxt;
	}
	/**
	 * _m is a MaskFormatter pattern; for example, "####-##-##" limits input to digits in that
	 * layout. A ParseException from a bad pattern is caught silently, and m stays null when it
	 * reaches the field constructor.
	 */
	public static JFormattedTextField createFormattedTextField100(String _m) {
		MaskFormatter m = null;
		try {
			m = new MaskFormatter(_m);
		} catch (ParseException e) {
		}
		// The mask formatter is what restricts typing; the field starts with no text or value,
		// because none is given here.
		JFormattedTextField ftxt = new JFormattedTextField(m);
		ftxt.setPreferredSize(new Dimension(100, 20));
		ftxt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		return ftxt;
	}	
	/**
	 * Sets no font, so this field keeps the look and feel's default font and ignores m_sLang. It
	 * also applies no orientation.
	 */
	public static JFormattedTextField createFormattedTextField120(String _m) {
		MaskFormatter m = null;
		try {
			m = new MaskFormatter(_m);
		} catch (ParseException e) {
		}
		JFormattedTextField ftxt = new JFormattedTextField(m);
		ftxt.setPreferredSize(new Dimension(120, 23));
		return ftxt;
	}	
	/**
	 * Mask field, 200 by 23, in the bold 14 style routed through getFont.
	 */
	public static JFormattedTextField createFormattedTextField200(String _m) {
		MaskFormatter m = null;
		try {
			m = new MaskFormatter(_m);
		} catch (ParseException e) {
		}
		JFormattedTextField ftxt = new JFormattedTextField(m);
		ftxt.setPreferredSize(new Dimension(200, 23));
		ftxt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		return ftxt;
	}	
	/**
	 * Mask field, 300 by 23, in the bold 14 style routed through getFont.
	 */
	public static JFormattedTextField createFormattedTextField300(String _m) {
		MaskFormatter m = null;
		try {
			m = new MaskFormatter(_m);
		} catch (ParseException e) {
		}
		JFormattedTextField ftxt = new JFormattedTextField(m);
		ftxt.setPreferredSize(new Dimension(300, 23));
		ftxt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		return ftxt;
	}	
	/**
	 * Like the 120 variant, this 50-wide mask field sets neither font nor orientation.
	 */
	public static JFormattedTextField createFormattedTextField50(String _m) {
		MaskFormatter m = null;
		try {
			m = new MaskFormatter(_m);
		} catch (ParseException e) {
		}
		JFormattedTextField ftxt = new JFormattedTextField(m);
		ftxt.setPreferredSize(new Dimension(50, 23));
		return ftxt;
	}	
	/**
	 * A 70 by 23 mask field that also keeps the default font and orientation.
	 */
	public static JFormattedTextField createFormattedTextField70(String _m) {
		MaskFormatter m = null;
		try {
			m = new MaskFormatter(_m);
		} catch (ParseException e) {
		}
		JFormattedTextField ftxt = new JFormattedTextField(m);
		ftxt.setPreferredSize(new Dimension(70, 23));
		return ftxt;
	}	
	/**
	 * Unsized plain 14 label in the default colour; it is the plainest label factory.
	 */
	public static JLabel createLabel(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}	
	/**
	 * A blue bold label with a preferred size of 100 by 20; createLabel100B builds the same label
	 * at a height of 23.
	 */
	public static JLabel createLabel100(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setPreferredSize(new Dimension(100, 20));
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		lbl.setForeground(Color.BLUE);
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	public static JLabel createLabel100B(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setPreferredSize(new Dimension(100, 23));
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		lbl.setForeground(Color.BLUE);
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	/**
	 * A 120 by 23 blue label; createLabel120B has the same size but keeps the default colour.
	 */
	public static JLabel createLabel120(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setPreferredSize(new Dimension(120, 23));
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		lbl.setForeground(Color.BLUE);
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	public static JLabel createLabel120B(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setPreferredSize(new Dimension(120, 23));
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	/**
	 * A 120 by 23 label in the bold 24 style. Because the height is fixed at 23, a layout that
	 * uses preferred sizes does not grow the row for the larger font.
	 */
	public static JLabel createLabel120B24(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setPreferredSize(new Dimension(120, 23));
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_24));
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	/**
	 * A 150 by 23 label in the default colour; createLabel150B adds blue.
	 */
	public static JLabel createLabel150(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setPreferredSize(new Dimension(150, 23));
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	public static JLabel createLabel150B(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setPreferredSize(new Dimension(150, 23));
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		lbl.setForeground(Color.BLUE);
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	/**
	 * A 175 by 23 blue bold label.
	 */
	public static JLabel createLabel175(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setPreferredSize(new Dimension(175, 23));
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		lbl.setForeground(Color.BLUE);
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	/**
	 * createLabel200 and createLabel200B run identical steps and produce the same 200 by 23 blue
	 * bold label.
	 */
	public static JLabel createLabel200(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setPreferredSize(new Dimension(200, 23));
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		lbl.setForeground(Color.BLUE);
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	public static JLabel createLabel200B(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setPreferredSize(new Dimension(200, 23));
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		lbl.setForeground(Color.BLUE);
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	/**
	 * A 200 by 23 blue label in the bold 24 style.
	 */
	public static JLabel createLabel200B24(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setPreferredSize(new Dimension(200, 23));
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_24));
		lbl.setForeground(Color.BLUE);
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	/**
	 * The 240 and 250 label factories differ only in width; both are blue and bold.
	 */
	public static JLabel createLabel240(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setPreferredSize(new Dimension(240, 23));
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		lbl.setForeground(Color.BLUE);
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	public static JLabel createLabel250(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setPreferredSize(new Dimension(250, 23));
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		lbl.setForeground(Color.BLUE);
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	/**
	 * A 300 by 23 blue label; createLabel300B, which follows, keeps the default colour.
	 */
	public static JLabel createLabel300(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setPreferredSize(new Dimension(300, 23));
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		lbl.setForeground(Color.BLUE);
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	public static JLabel createLabel300B(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setPreferredSize(new Dimension(300, 23));
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	/**
	 * A 300 by 23 blue label in the bold 24 style.
	 */
	public static JLabel createLabel300B24(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setPreferredSize(new Dimension(300, 23));
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_24));
		lbl.setForeground(Color.BLUE);
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	public static JLabel createLabel300BC(String _s) {
		// The CENTER alignment is passed to the constructor, so the text sits in the middle of the
		// 300-pixel width; centring is unaffected by the RIGHT_TO_LEFT switch below.
		JLabel lbl = new JLabel(_s, SwingConstants.CENTER);
		lbl.setPreferredSize(new Dimension(300, 23));
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	/**
	 * A centred label at 500 by 23, using the same font as the 300 centred variant.
	 */
	public static JLabel createLabel500BC(String _s) {
		JLabel lbl = new JLabel(_s, SwingConstants.CENTER);
		lbl.setPreferredSize(new Dimension(500, 23));
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	/**
	 * The 400-wide labels come in three colours: default here, red in createLabel400R and blue in
	 * createLabel400B.
	 */
	public static JLabel createLabel400(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setPreferredSize(new Dimension(400, 23));
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	public static JLabel createLabel400R(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setPreferredSize(new Dimension(400, 23));
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		lbl.setForeground(Color.RED);
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	public static JLabel createLabel400B(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setPreferredSize(new Dimension(400, 23));
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		lbl.setForeground(Color.BLUE);
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	/**
	 * A 50 by 23 blue label, the narrowest fixed-size label, which suits a word or a number.
	 */
	public static JLabel createLabel50(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setPreferredSize(new Dimension(50, 23));
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		lbl.setForeground(Color.BLUE);
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	/**
	 * A 500 by 23 blue bold label.
	 */
	public static JLabel createLabel500(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setPreferredSize(new Dimension(500, 23));
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		lbl.setForeground(Color.BLUE);
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	/**
	 * A 70 by 23 blue bold label.
	 */
	public static JLabel createLabel70(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setPreferredSize(new Dimension(70, 23));
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		lbl.setForeground(Color.BLUE);
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	/**
	 * An unsized bold 14 label in the default colour.
	 */
	public static JLabel createLabelB(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	/**
	 * An unsized red label in the bold 24 style.
	 */
	public static JLabel createLabelB24(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_24));
		lbl.setForeground(Color.RED);
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	/**
	 * A 100 by 20 label in plain 14 with the default colour; createLabelWB11 is the same label in
	 * bold.
	 */
	public static JLabel createLabelW11(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setPreferredSize(new Dimension(100, 20));
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	/**
	 * A 150 by 20 bold label in the default colour.
	 */
	public static JLabel createLabelW150(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setPreferredSize(new Dimension(150, 20));
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	public static JLabel createLabelWB11(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setPreferredSize(new Dimension(100, 20));
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	/**
	 * A 120 by 23 label in the bold 16 style with the default colour.
	 */
	public static JLabel createLabelWB16(String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setPreferredSize(new Dimension(120, 23));
		lbl.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_16));
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
	/**
	 * Builds only the menu header, with no items or listener; callers add items, for example
	 * through the createMenuItem overload that takes a JMenu.
	 */
	public static JMenu createMenu(String _s) {
		JMenu menu = new JMenu(_s);
		menu.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) menu.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return menu;
	}
	/**
	 * Takes the listener as an ActionListener directly, so no cast can fail here, unlike the
	 * button factories.
	 */
	public static JMenuItem createMenuItem(ActionListener _a, String _s) {
		JMenuItem item = new JMenuItem(_s);
		item.addActionListener(_a);
		item.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) item.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return item;
	}
	public static JMenuItem createMenuItem(JMenu _m, Action _a) {
		// JMenu.add(Action) both builds the item from the Action's properties and appends it to
		// _m, so the item is already in the menu when it is styled below.
		JMenuItem item = _m.add(_a);		
		// The cast throws ClassCastException if the Action stores anything other than a KeyStroke
		// under ACCELERATOR_KEY. A missing entry yields null, and that case is skipped below.
		KeyStroke keyStroke = ((KeyStroke) _a.getValue(Action.ACCELERATOR_KEY));
		if (keyStroke != null) {
			item.setAccelerator(keyStroke);
		}
		// The font and orientation are applied after the item is attached, so they override
		// whatever the menu's look and feel gave it.
		item.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		if (CL_Application.m_sLang.equals("ARA")) item.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return item;
	}
	/**
	 * The echo character '*' hides typed text; the content is read back as a char array through
	 * getPassword. Only this 150-wide variant sets an orange background.
	 */
	public static JPasswordField createPasswordField150() {
		JPasswordField ptxt = new JPasswordField();
		ptxt.setEchoChar('*');
		ptxt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		ptxt.setBackground(Color.ORANGE);;
		ptxt.setPreferredSize(new Dimension(150, 23));
		if (CL_Application.m_sLang.equals("ARA")) ptxt.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return ptxt;
	}
	/**
	 * The 200 and 300 password factories match the 150 one except for width and the default
	 * background.
	 */
	public static JPasswordField createPasswordField200() {
		JPasswordField ptxt = new JPasswordField();
		ptxt.setEchoChar('*');
		ptxt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		ptxt.setPreferredSize(new Dimension(200, 23));
		if (CL_Application.m_sLang.equals("ARA")) ptxt.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return ptxt;
	}
	public static JPasswordField createPasswordField300() {
		JPasswordField ptxt = new JPasswordField();
		ptxt.setEchoChar('*');
		ptxt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		ptxt.setPreferredSize(new Dimension(300, 23));
		if (CL_Application.m_sLang.equals("ARA")) ptxt.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return ptxt;
	}
	/**
	 * Selection is set from _b, but no ButtonGroup is attached here; the caller must add related
	 * radios to one group for them to exclude each other.
	 */
	public static JRadioButton createRadio(String _s, boolean _b) {
		JRadioButton rad = new JRadioButton(_s);
		rad.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		rad.setSelected(_b);
		if (CL_Application.m_sLang.equals("ARA")) rad.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return rad;
	}
	/**
	 * Uses the plain 14 style instead of the bold 14 style of the other radio factories.
	 */
	public static JRadioButton createRadio120(String _s, boolean _b) {
		JRadioButton rad = new JRadioButton(_s);
		rad.setPreferredSize(new Dimension(120, 23));
		rad.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		rad.setSelected(_b);
		if (CL_Application.m_sLang.equals("ARA")) rad.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return rad;
	}
	public static JRadioButton createRadio120(ItemListener _il, String _s, boolean _b) {
		JRadioButton rad = new JRadioButton(_s);
		// The selection is set before the listener is added, so the initial state from _b does not
		// send an ItemEvent to _il. Swapping these two lines would fire one on creation when _b is
		// true.
		rad.setSelected(_b);
		rad.addItemListener(_il);
		rad.setPreferredSize(new Dimension(120, 23));
		rad.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		// This overload returns without the "ARA" orientation check, so the radio keeps the
		// default orientation.
		return rad;
	}
	/**
	 * A 200 by 23 radio button in the bold 14 style.
	 */
	public static JRadioButton createRadio200(String _s, boolean _b) {
		JRadioButton rad = new JRadioButton(_s);
		rad.setPreferredSize(new Dimension(200, 23));
		rad.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		rad.setSelected(_b);
		if (CL_Application.m_sLang.equals("ARA")) rad.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return rad;
	}
	/**
	 * A 300 by 23 radio button in the bold 14 style.
	 */
	public static JRadioButton createRadio300(String _s, boolean _b) {
		JRadioButton rad = new JRadioButton(_s);
		rad.setPreferredSize(new Dimension(300, 23));
		rad.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		rad.setSelected(_b);
		if (CL_Application.m_sLang.equals("ARA")) rad.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return rad;
	}
	/**
	 * Text fields are sized by preferred dimensions rather than by a column count; this one is 100
	 * by 20 and starts with _s.
	 */
	public static JTextField createTextField100(String _s) {
		JTextField txt = new JTextField(_s);
		txt.setPreferredSize(new Dimension(100, 20));
		txt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) txt.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return txt;
	}
	/**
	 * A 120 by 23 empty field; the String overload below pre-fills it.
	 */
	public static JTextField createTextField120() {
		JTextField txt = new JTextField();
		txt.setPreferredSize(new Dimension(120, 23));
		txt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) txt.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return txt;
	}
	public static JTextField createTextField120(String _s) {
		JTextField txt = new JTextField(_s);
		txt.setPreferredSize(new Dimension(120, 23));
		txt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) txt.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return txt;
	}
	/**
	 * A 200 by 23 empty field in the bold 14 style.
	 */
	public static JTextField createTextField200() {
		JTextField txt = new JTextField();
		txt.setPreferredSize(new Dimension(200, 23));
		txt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) txt.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return txt;
	}
	/**
	 * A taller 220 by 30 field with blue text in the bold 16 style; it pairs in size with
	 * createCombo220B16.
	 */
	public static JTextField createTextField220B16() {
		JTextField txt = new JTextField();
		txt.setPreferredSize(new Dimension(220, 30));
		txt.setForeground(Color.BLUE);
		txt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_16));
		if (CL_Application.m_sLang.equals("ARA")) txt.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return txt;
	}
	/**
	 * A 200 by 23 field pre-filled with _s.
	 */
	public static JTextField createTextField200(String _s) {
		JTextField txt = new JTextField(_s);
		txt.setPreferredSize(new Dimension(200, 23));
		txt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) txt.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return txt;
	}
	/**
	 * A 240 by 23 field pre-filled with _s.
	 */
	public static JTextField createTextField240(String _s) {
		JTextField txt = new JTextField(_s);
		txt.setPreferredSize(new Dimension(240, 23));
		txt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) txt.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return txt;
	}
	/**
	 * A 275 by 23 empty field.
	 */
	public static JTextField createTextField275() {
		JTextField txt = new JTextField();
		txt.setPreferredSize(new Dimension(275, 23));
		txt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) txt.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return txt;
	}	
	/**
	 * A 300 by 23 empty field that applies the "ARA" orientation check.
	 */
	public static JTextField createTextField300() {
		JTextField txt = new JTextField();
		txt.setPreferredSize(new Dimension(300, 23));
		txt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) txt.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return txt;
	}

	/**
	 * Matches createTextField300 but skips the orientation check, so its text stays left-aligned
	 * and left-to-right under "ARA".
	 */
	public static JTextField createTextField300L() {
		JTextField txt = new JTextField();
		txt.setPreferredSize(new Dimension(300, 23));
		txt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		return txt;
	}
	/**
	 * A 300 by 23 field pre-filled with _s.
	 */
	public static JTextField createTextField300(String _s) {
		JTextField txt = new JTextField(_s);
		txt.setPreferredSize(new Dimension(300, 23));
		txt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) txt.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return txt;
	}
	/**
	 * The 360 overloads differ only in whether initial text is passed.
	 */
	public static JTextField createTextField360() {
		JTextField txt = new JTextField();
		txt.setPreferredSize(new Dimension(360, 23));
		txt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) txt.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return txt;
	}
	public static JTextField createTextField360(String _s) {
		JTextField txt = new JTextField(_s);
		txt.setPreferredSize(new Dimension(360, 23));
		txt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) txt.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return txt;
	}
	/**
	 * The 400, 485, 500, 600 and 700 empty fields differ only in preferred width, all at a height
	 * of 23.
	 */
	public static JTextField createTextField400() {
		JTextField txt = new JTextField();
		txt.setPreferredSize(new Dimension(400, 23));
		txt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) txt.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return txt;
	}
	public static JTextField createTextField485() {
		JTextField txt = new JTextField();
		txt.setPreferredSize(new Dimension(485, 23));
		txt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) txt.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return txt;
	}
	public static JTextField createTextField50() {
		JTextField txt = new JTextField();
		txt.setPreferredSize(new Dimension(50, 23));
		txt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) txt.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return txt;
	}
	/**
	 * Same as createTextField500 but 32 high, which gives the bold 14 text more vertical room.
	 */
	public static JTextField createTextField500x32() {
		JTextField txt = new JTextField();
		txt.setPreferredSize(new Dimension(500, 32));
		txt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) txt.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return txt;
	}
	public static JTextField createTextField500() {
		JTextField txt = new JTextField();
		txt.setPreferredSize(new Dimension(500, 23));
		txt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) txt.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return txt;
	}
	/**
	 * A 500 by 23 field pre-filled with _s.
	 */
	public static JTextField createTextField500(String _s) {
		JTextField txt = new JTextField(_s);
		txt.setPreferredSize(new Dimension(500, 23));
		txt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) txt.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return txt;
	}
	public static JTextField createTextField600() {
		JTextField txt = new JTextField();
		txt.setPreferredSize(new Dimension(600, 23));
		txt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) txt.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return txt;
	}
	public static JTextField createTextField700() {
		JTextField txt = new JTextField();
		txt.setPreferredSize(new Dimension(700, 23));
		txt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) txt.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return txt;
	}
	/**
	 * The widest field, 850 by 23, pre-filled with _s; whether it fits depends on how wide the
	 * parent container is.
	 */
	public static JTextField createTextField850(String _s) {
		JTextField txt = new JTextField(_s);
		txt.setPreferredSize(new Dimension(850, 23));
		txt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) txt.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return txt;
	}
	/**
	 * A 90 by 23 empty field in the bold 14 style.
	 */
	public static JTextField createTextField90() {
		JTextField txt = new JTextField();
		txt.setPreferredSize(new Dimension(90, 23));
		txt.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		if (CL_Application.m_sLang.equals("ARA")) txt.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return txt;
	}
}
