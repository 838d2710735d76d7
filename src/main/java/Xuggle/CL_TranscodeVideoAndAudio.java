/*
 * Transcodes a source media file into a destination file on its own thread, showing a small
 * always-on-top dialog while it runs. A reader decodes the source and feeds a writer that is built
 * from it and registered as its listener. On success the source file is deleted and a success
 * message is shown; otherwise an error message is shown. The volatile running flag lets other
 * threads poll for completion through isRunning.
 */
package Xuggle;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.xuggle.mediatool.IMediaReader;
import com.xuggle.mediatool.IMediaWriter;
import com.xuggle.mediatool.ToolFactory;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JDialog;

public class CL_TranscodeVideoAndAudio extends Thread implements Runnable, CL_Constants
{
	private String sourceUrl = null;
	private String destinationUrl = null;
	/**
	 * Volatile so that a thread polling isRunning sees the values written by this worker thread.
	 */
	private volatile boolean  m_isRunning = false;

	public CL_TranscodeVideoAndAudio(String _sourceUrl, String _destinationUrl)
	{
			sourceUrl = _sourceUrl;
			destinationUrl= _destinationUrl;	
	}
	public void run() 
	{
		m_isRunning = true;
		
		JDialog d = new JDialog();
		d.setTitle("EasyDraw");
		d.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		d.getContentPane().add(CL_AWT.createLabel300BC(CL_Translations.translateByID(161,CL_Application.m_sLang) + "... 2/2"), BorderLayout.CENTER);
		
		d.setSize(300,80);
		d.setResizable(false);
		d.setLocationRelativeTo(null);
		d.setAlwaysOnTop(true);
		d.setVisible(true);
		d.update(d.getGraphics());
		
		IMediaReader reader = null;
		IMediaWriter writer = null;
		boolean isError = false;
		try
		{
			 reader = ToolFactory.makeReader(sourceUrl);
	         reader.setBufferedImageTypeToGenerate(BufferedImage.TYPE_3BYTE_BGR);
	         writer = ToolFactory.makeWriter(destinationUrl, reader);
	         // As a listener, the writer encodes each decoded packet, and readPacket returns null
	         // until the end of the source or an error.
	         reader.addListener(writer);
	
	         // read and transcode until the end of the source
	         while (reader.readPacket() == null);
		}
		catch(Exception e)
		{
			isError = true;
			CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(e.getMessage()), "EasyDraw", CL_OptionPane.ERROR_MESSAGE);
		}
		finally
		{
			// Each cleanup step has its own try, so a null reader or writer (when creation threw)
			// does not skip the later closes.
			try 
			{
		        reader.setCloseOnEofOnly(false);
		    }
			catch (Exception e) { }
			try 
			{
				writer.setForceInterleave(false);
		    }
			catch (Exception e) { }
			
			try
			{
				if (writer != null) writer.close();
		    }
			catch (Exception e) { isError = true; }
			writer = null;
			
			try
			{
				if (reader != null) reader.close();
		    }
			catch (Exception e) { }
			reader = null;
		}
		d.dispose();
		if(isError)
		{
			CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(162, CL_Application.m_sLang)), "EasyDraw", CL_OptionPane.ERROR_MESSAGE);
		}
		else
		{
			if(new File(sourceUrl).exists()) new File(sourceUrl).delete();

			CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(153, CL_Application.m_sLang)), "EasyDraw", CL_OptionPane.INFORMATION_MESSAGE);
		}
		// Cleared last, so isRunning stays true until the result dialog call returns.
		m_isRunning = false;
	}

	public boolean isRunning()
	{
		return m_isRunning;
	}	
}
