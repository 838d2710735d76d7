/*
 * Builds text fields and labels with a preferred size, font and foreground colour given by the
 * caller; the font goes through CL_AWT.getFont first. Each factory sets right-to-left orientation
 * when the application language is "ARA", reading it at creation, so a component keeps the
 * orientation it was built with.
 */
package Util;

import Application.CL_Application;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Factories like CL_AWT, with the font, colour and size given by the caller.
 */
public class CL_AWT2 implements CL_Constants {

	public static JTextField createTextField(Font _font, Color _color, int _w, int _h, String _s) {
		JTextField txt = new JTextField(_s);
		txt.setPreferredSize(new Dimension(_w, _h));
		txt.setFont(CL_AWT.getFont(_font));
		txt.setForeground(_color);
		// Only the exact code ARA switches orientation; any other language leaves the component's
		// default orientation.
		if (CL_Application.m_sLang.equals("ARA")) txt.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return txt;
	}

	public static JLabel createLabel(Font _font, Color _color, int _w, int _h, String _s) {
		JLabel lbl = new JLabel(_s);
		lbl.setPreferredSize(new Dimension(_w, _h));
		lbl.setFont(CL_AWT.getFont(_font));
		lbl.setForeground(_color);
		if (CL_Application.m_sLang.equals("ARA")) lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;
	}
}
