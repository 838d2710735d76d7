package Licence;

import Constants.CL_Constants;

import java.util.prefs.Preferences;

/**
 * The registered user (name and licence) kept in the user preferences.
 */
public class CL_RegistryUser implements CL_Constants
{
	/**
	 * Set by verifyKEYS: true when the stored name and licence pass the licence control.
	 */
	public static boolean isLicenceOK = false;

	/**
	 * @return the registered name, or "" when none
	 */
	public static String getName()
	{
		return Preferences.userRoot().get(NAMEKEY, "");
	}

	/**
	 * @return the registered licence, or "" when none
	 */
	public static String getLicence()
	{
		return Preferences.userRoot().get(LICENCEKEY, "");
	}

	/**
	 * Store the name and the licence the user entered.
	 */
	public static void insertKEYS(String _user, String _code)
	{
		// Both values are stored unchecked. isLicenceOK keeps its value until verifyKEYS runs.
		Preferences p = Preferences.userRoot();
		p.put(NAMEKEY, _user);
		p.put(LICENCEKEY, _code);
	}

	/**
	 * Forget the registered user.
	 */
	public static void resetKEYS()
	{
		Preferences p = Preferences.userRoot();
		p.remove(NAMEKEY);
		p.remove(LICENCEKEY);
		// Cleared here so the flag cannot stay true once the keys are gone.
		isLicenceOK = false;
	}

	/**
	 * @return true only when a name is stored and the stored pair passes the licence control
	 */
	public static boolean verifyKEYS()
	{
		String sName = getName();
		// An empty name fails at once, without calling the licence control.
		isLicenceOK = !sName.equals("") && CL_Licence.controlLicence(null, sName, getLicence());
		return isLicenceOK;
	}
}
