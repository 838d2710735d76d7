package Licence;

import Constants.CL_Constants;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

/**
 * The class CL_Registry provides the functionalities for managing the registration keys in the user preferences.
 */
public class CL_Registry implements CL_Constants
{
	/**
	 * Open the user preferences and create KEYS if key does not exist.
	 */
	public static void insertKEYS()
	{
		// The first-run day of year and year are written only when absent, so later calls never
		// restart the trial.
		GregorianCalendar calendar = new GregorianCalendar();
		Preferences p = Preferences.userRoot();
		if(p.get("EDKEY", "").equals(""))
		{
			p.put("EDKEY", new StringBuilder().append(calendar.get(Calendar.DAY_OF_YEAR)).toString());
		}
		if(p.get("EDYEARKEY", "").equals(""))
		{
			p.put("EDYEARKEY", new StringBuilder().append(calendar.get(Calendar.YEAR)).toString());
		}
	}

	/**
	 * Decreasing temporary counter handled by the user preferences.
	 * 
	 * @return The decreasing counter or 0 everytime counter <= 0
	 */
	public static int verifyKEYS()
	{
		GregorianCalendar calendar = new GregorianCalendar();
		int NowDay = calendar.get(Calendar.DAY_OF_YEAR);
		Preferences p = Preferences.userRoot();
		// The block mark is permanent: once written, every call returns 0 without reading the
		// dates.
		if(p.get("EDOKKEY", "").equals("BLOCK"))
		{
			return 0;
		}
		// Within one year the result is 30 - today + first day: first day 100 and today 110 leave
		// 20.
		if((calendar.get(Calendar.YEAR) == Integer.parseInt(p.get("EDYEARKEY", ""))) && (0 < 30 - NowDay + Integer.parseInt(p.get("EDKEY", ""))))
		{
			// Same year
			return 30 - NowDay + Integer.parseInt(p.get("EDKEY", ""));
		}
		else if((calendar.get(Calendar.YEAR) > Integer.parseInt(p.get("EDYEARKEY", ""))) && 0 < 30 - (NowDay + 365) + Integer.parseInt(p.get("EDKEY", "")))
		{
			// Next year
			return 30 - (NowDay + 365) + Integer.parseInt(p.get("EDKEY", ""));
		}
		p.put("EDOKKEY", "BLOCK");
		return 0;
	}

	/**
	 * Returns the state of the 'pirate' key.
	 * 
	 * @return Pirate or not
	 */
	public static boolean isPirate()
	{
		Preferences p = Preferences.userRoot();
		// Only the exact value "BLOCK" counts as pirated; an absent key or "OK" gives false.
		if(p.get("EDPIRATEKEY", "").equals("BLOCK"))
		{
			return true;
		}
		return false;
	}

	/**
	 * Clear the piracy mark.
	 */
	public static void unblockPirate()
	{
		Preferences p = Preferences.userRoot();
		p.put("EDPIRATEKEY", "OK");
	}

	/**
	 * Set the piracy mark.
	 */
	public static void blockPirate()
	{
		Preferences p = Preferences.userRoot();
		p.put("EDPIRATEKEY", "BLOCK");
	}

	/**
	 * Disable the use of online functionality.
	 */
	public static void blockHTTP()
	{
		Preferences p = Preferences.userRoot();
		p.put("EDHTTPKEY", "BLOCK");
	}

	/**
	 * Enable the use of online services.
	 */
	public static void unblockHTTP()
	{
		Preferences p = Preferences.userRoot();
		p.put("EDHTTPKEY", "OK");
	}

	/**
	 * Return true if online functionalities is not supported.
	 * 
	 * @return true if online functionalities is not supported
	 */
	public static boolean isBlockHTTP()
	{
		Preferences p = Preferences.userRoot();
		// Only the exact value "BLOCK" disables online services; an absent key counts as enabled.
		if(p.get("EDHTTPKEY", "").equals("BLOCK"))
		{
			return true;
		}
		return false;
	}
}
