package Upgrade;

import Constants.CL_Constants;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * HTTP Get File, without progress dialog.
 */
public class CL_HTTPGetFile implements CL_Constants {
	/**
	 * Get file from URL download
	 *
	 * @param address       address
	 * @param localFileName local file name
	 *
	 * @return true if downloaded
	 */
	public static boolean getFile(String address, String localFileName) {
		// Any failure, including an unwritable local file, gives false. The local file may then be
		// left partly written.
		try (InputStream in = new URL(address).openConnection().getInputStream();
				OutputStream out = new FileOutputStream(localFileName)) {
			in.transferTo(out);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
