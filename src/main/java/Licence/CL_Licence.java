/*
 * Checks a user name and code pair by building an expected code from the name's characters and
 * comparing it with the entered code. Only names longer than ten characters can pass. The name's
 * suffix chooses between two sets of per-character sums, and for some suffixes the joined result
 * is also passed through CL_ABC.convert. When a name not beginning with "ED" matches its code, the
 * copy is marked as pirated, a dialog is shown for thirty seconds and the process exits.
 */
package Licence;

import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import Pirates.CL_PiratesDlg;

import Util.CL_ABC;

/**
 * This class controls the EasyDraw registration key. The expected code is computed from the user name.
 */
public class CL_Licence implements CL_Constants
{
	/**
	 * Determine if user's licence is greater or equal than 2015
	 * 
	 * @param _user
	 *          User
	 * @return Result
	 */
	public static boolean isGreatherOrEqualThan2015(String _user)
	{
		try
		{
			// Takes the last four characters as a year, so "...2016" gives true and "...2014"
			// gives false; a name shorter than four characters or a non-numeric tail throws and is
			// caught as false.
			int iYear = Integer.parseInt(_user.substring(_user.length() - 4, _user.length()));
			if(iYear < 2015)
			{
				return false;
			}
		}
		catch(Exception e)
		{
			return false;
		}
		return true;
	}

	/**
	 * Control licence
	 * 
	 * @param _licenceDlg
	 *          Licence dialog
	 * @param _user
	 *          User
	 * @param _code
	 *          Code
	 * @return true if user's licence is correct
	 */
	public static boolean controlLicence(CL_LicenceDialog _licenceDlg, String _user, String _code)
	{
		int i;
		String strCodeEntered = "";
		int intCodeEntered1 = 0, intCodeEntered2 = 0, intCodeEntered3 = 0, intCodeEntered4 = 0;

		// Names of ten characters or fewer fall through to the final false without any code being
		// computed.
		if(_user.length() > 10)
		{
			// These month-year suffixes, or any year of 2015 or later, select the modular sums
			// here and the CL_ABC conversion further down; the same test is repeated before that
			// conversion.
			if(_user.endsWith("082014") || _user.endsWith("092014") || _user.endsWith("102014") || _user.endsWith("112014") || _user.endsWith("122014") || isGreatherOrEqualThan2015(_user))
			{
				for(i = 0; i < _user.length(); i++)
				{
					char c = _user.charAt(i);
					int j = c;
					// Each character adds (value mod 9) * 2 + 54, so each character contributes
					// between 54 and 70; for 'A' (65), 65 % 9 = 2 gives 58.
					intCodeEntered1 += j % 9 * 2 + 54;
				}
				for(i = 0; i < _user.length(); i++)
				{
					char c = _user.charAt(i);
					int j = c;
					intCodeEntered2 += j % 5 * 3 + 68;
				}
				for(i = 0; i < _user.length(); i++)
				{
					char c = _user.charAt(i);
					int j = c;
					intCodeEntered3 += j % 4 * 7 + 78;
				}
				for(i = 0; i < _user.length(); i++)
				{
					char c = _user.charAt(i);
					int j = c;
					intCodeEntered4 += j % 6 * 9 + 67;
				}

				strCodeEntered = intCodeEntered1 + "-" + intCodeEntered2 + "-" + intCodeEntered3 + "-" + intCodeEntered4;
			}
			else
			{
				// The 2013 and 2014 suffixes that did not match above use the same modular sums
				// but skip the CL_ABC conversion.
				if(_user.endsWith("2013") || _user.endsWith("2014"))
				{
					for(i = 0; i < _user.length(); i++)
					{
						char c = _user.charAt(i);
						int j = c;
						intCodeEntered1 += j % 9 * 2 + 54;
					}
					for(i = 0; i < _user.length(); i++)
					{
						char c = _user.charAt(i);
						int j = c;
						intCodeEntered2 += j % 5 * 3 + 68;
					}
					for(i = 0; i < _user.length(); i++)
					{
						char c = _user.charAt(i);
						int j = c;
						intCodeEntered3 += j % 4 * 7 + 78;
					}
					for(i = 0; i < _user.length(); i++)
					{
						char c = _user.charAt(i);
						int j = c;
						intCodeEntered4 += j % 6 * 9 + 67;
					}

					strCodeEntered = intCodeEntered1 + "-" + intCodeEntered2 + "-" + intCodeEntered3 + "-" + intCodeEntered4;
				}
				else
				{
					for(i = 0; i < _user.length(); i++)
					{
						char c = _user.charAt(i);
						int j = c;
						// Every other suffix uses sums that are linear in the character value; for
						// 'A' (65), this part adds 65 * 26 - 24 = 1666.
						intCodeEntered1 += j * 26 - 16 - 8;
					}
					for(i = 0; i < _user.length(); i++)
					{
						char c = _user.charAt(i);
						int j = c;
						intCodeEntered2 += j * 6 + 9 - 7;
					}
					for(i = 0; i < _user.length(); i++)
					{
						char c = _user.charAt(i);
						int j = c;
						intCodeEntered3 += j * 8 + 54 - 6;
					}
					for(i = 0; i < _user.length(); i++)
					{
						char c = _user.charAt(i);
						int j = c;
						intCodeEntered4 += j * 4 + 11 - 5;
					}

					strCodeEntered = intCodeEntered1 + "-" + intCodeEntered2 + "-" + intCodeEntered3 + "-" + intCodeEntered4;
				}
			}

			// Translate strCodeEntered
			if(_user.endsWith("082014") || _user.endsWith("092014") || _user.endsWith("102014") || _user.endsWith("112014") || _user.endsWith("122014") || isGreatherOrEqualThan2015(_user))
			{
				// Only the first suffix group reaches this call, so those names must be given the
				// converted form of the four sums.
				strCodeEntered = CL_ABC.convert(strCodeEntered);
			}

			// Appending "" turns a null code into the text "null" rather than throwing.
			if((_code + "").equals(strCodeEntered) == true)
			{
				// A matching code is accepted only for names beginning with "ED"; for any other
				// name this branch ends the process, so it never returns true.
				if(_user.startsWith("ED") == false)
				{
					// Mark this copy as pirated
					CL_Parameters.set("TRYS", "true");
					CL_Registry.blockPirate();

					if(_licenceDlg != null)
						_licenceDlg.setVisible(false);
					CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
					piratesDlg.setVisible(true);
					piratesDlg.update(piratesDlg.getGraphics());

					try
					{
						// Blocks the calling thread for thirty seconds while the dialog stays on
						// screen.
						Thread.sleep(30000);
					}
					catch(InterruptedException e)
					{
					}
					piratesDlg.setVisible(false);
					System.exit(0);
				}
				return true;
			}
		}
		return false;
	}
}
