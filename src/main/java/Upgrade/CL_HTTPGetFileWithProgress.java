package Upgrade;

import Application.CL_Application;

import Constants.CL_Constants;

import java.awt.Desktop;
import java.awt.Dimension;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

/**
 * HTTP Get File
 *
 * 
 */
public class CL_HTTPGetFileWithProgress implements CL_Constants {
	/**
	 * Get file from URL download
	 *
	 * @param address       address
	 * @param localFileName local file name
	 *
	 * @return true if downloaded
	 */
	public static boolean getFile(String address, String localFileName) {
		boolean bOK = true;
		URLConnection conn = null;
		InputStream in = null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;

		// Create JDialog with JProgressBar
		JDialog jd = new JDialog();
		jd.setTitle("EasyDraw");
		JProgressBar pb = new JProgressBar(0, 100);
		pb.setPreferredSize(new Dimension(200, 30));
		jd.add(pb);
		jd.pack();
		jd.setLocationRelativeTo(null);
		jd.setResizable(false);
		// The dialog is modeless, so setVisible returns at once and the download runs on the
		// calling thread.
		jd.setVisible(true);

		double dLenght;
		double dRead;

		try {
			// Build URL object
			final URL url = new URL(address);
			// Open Connection to URL
			conn = url.openConnection();
			// Open Stream on Connection
			in = conn.getInputStream();
			// Open file path and output stream
			fos = new FileOutputStream(localFileName);
			bos = new BufferedOutputStream(fos);

			// getContentLength gives -1 when no length is sent; the percentage then goes negative
			// and the bar, clamped to its range, stays at 0.
			dLenght = conn.getContentLength();
			dRead = 0;

			// Define byte array (buffer) to store data as it is read from socket
			byte[] buffer = new byte[1024];

			// Number of bytes read
			int numRead;

			// Set min
			pb.setValue(0);
			// Read up to length of 'buffer' bytes of data from 'in'
			while ((numRead = in.read(buffer)) != -1) {
				// Write buffer data from 0 to 'numRead' to output stream
				// Data is in 'buffer' array
				bos.write(buffer, 0, numRead);
				dRead += numRead;
				// Doubles avoid integer division: 512 of 2048 bytes read gives 25.
				pb.setValue((int) ((dRead / dLenght) * 100));
			}
			// The last buffered bytes are written here, so a failure (disk full) ends in the catch
			bos.flush();
			return bOK;
		} catch (Exception e) {
			// Any failure, from a bad address to a write error, opens the downloads page and
			// returns false; a partly written file can remain at localFileName.
			bOK = false;
			if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				try {
					Desktop.getDesktop()
							.browse(new URI("https://www.appvendor.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang));
				} catch (IOException ex) {
					ex.printStackTrace();
				} catch (URISyntaxException ex) {
					ex.printStackTrace();
				}
			}
			return bOK;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			in = null;

			// Closing bos also closes fos, so the fos close below acts on an already closed
			// stream.
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
				}
			}
			bos = null;

			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
			fos = null;

			// Runs on success and failure alike, so the progress dialog is hidden before
			// returning.
			jd.setVisible(false);
		}
	}
}
