/*
 * Compares a licence date against a date read from a web page: getTimeOnLine pulls the date text
 * out of the page, and isLicenceExpired and getTimeLeft parse it together with the last six
 * characters of the user name string. Names whose characters from index 2 up to the first "-" read
 * GR, EN or SI are handled separately. A network or parse failure shows a message dialog and exits
 * the program.
 */
package Util;

import Constants.CL_Constants;

import Licence.CL_RegistryUser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

public class CL_TimeStamp implements CL_Constants
{
  //Attributes
  private static String URL_TIMESTAMP = "https://activation.example/time.aspx";
  
  //Methods
  public static boolean isLicenceExpired()
  {
    // The name must hold a "-" at index 2 or later, or substring throws; these three codes never
    // count as expired and skip the network call.
    String sUser = CL_RegistryUser.getName();
    if((sUser.substring(2, sUser.indexOf("-")).equals("GR") ||
        sUser.substring(2, sUser.indexOf("-")).equals("EN") ||
        sUser.substring(2, sUser.indexOf("-")).equals("SI")))
    {
      return false;
    }
    
    Date timeOnLine = null;
    Date userDate = null;
    try
    {
      try
      {
        timeOnLine = DATEFORMATddMMyyyy.parse(getTimeOnLine());
      }
      catch(ParseException ex)
      {
        // On a ParseException the page is fetched a second time and parsed with DATEFORMATMMyyyy.
        timeOnLine = DATEFORMATMMyyyy.parse(getTimeOnLine());
      }
      userDate = DATEFORMATMMyyyy.parse(sUser.substring(sUser.length()-6));
    }
    catch(ParseException e)
    {
      JOptionPane.showMessageDialog(null, e.getMessage(), "EasyDraw", 1);
      System.exit(0);
    }
    // True when the online date falls before the user date.
    return (timeOnLine.before(userDate));
  }

  public static int getTimeLeft(String _user)
  {
    // An empty name gives 0 without any network call.
    if(_user.equals("")) return 0;
    Date timeOnLine = null;
    Date userDate = null;
    try
    {
      try
      {
        timeOnLine = DATEFORMATddMMyyyy.parse(getTimeOnLine());
      }
      catch(ParseException ex)
      {
        timeOnLine = DATEFORMATMMyyyy.parse(getTimeOnLine());
      }
      userDate = DATEFORMATMMyyyy.parse(_user.substring(_user.length()-6));
    }
    catch(ParseException e)
    {
      JOptionPane.showMessageDialog(null, e.getMessage(), "EasyDraw", 1);
      System.exit(0);
    }
    // Positive when the user date is later than the online date.
    int difference = calculateDifference(userDate, timeOnLine);
    // For these three codes 365 is added until the value is positive, e.g. -400 becomes -35 and
    // then 330.
    if(_user.substring(2, _user.indexOf("-")).equals("GR") || _user.substring(2, _user.indexOf("-")).equals("EN") ||
        _user.substring(2, _user.indexOf("-")).equals("SI"))
    {
      while(difference <= 0) difference += 365;
    }
    return difference;            
  }
  
  public static String getTimeOnLine()
  {
    String sResult = null;
    BufferedReader in = null;
    try 
    {
      URL homepage = new URL(URL_TIMESTAMP);
      URLConnection myConnection = homepage.openConnection();
      
      in = new BufferedReader(new InputStreamReader(myConnection.getInputStream()));
      
      String inputLine = null;
      while((inputLine = in.readLine()) != null) 
      {
        // Only text between DDD markers is taken, e.g. "DDD01/02DDD" yields "01/02"; the last
        // match in the response wins, and the result is null when nothing matches.
        Pattern myPattern = Pattern.compile("DDD[0-9/]+DDD");
        Matcher myMatcher = myPattern.matcher(inputLine);
        while(myMatcher.find())
        {
          Pattern myPattern2 = Pattern.compile("[0-9/]+");
          Matcher myMatcher2 = myPattern2.matcher(myMatcher.group());
          while(myMatcher2.find())
          {
            sResult = myMatcher2.group();
          }
        }
      }
    } 
    catch(Exception e)
    {
      JOptionPane.showMessageDialog(null, e.getMessage(), "EasyDraw", 1);
      System.exit(0);
    } 
    finally 
    {
      try
      {
        if(in != null) in.close();
      }
      catch(IOException e)
      {
      }
    }
    return sResult;
  }
  
  private static int calculateDifference(Date first, Date second)
  {
    int difference = 0;
    Calendar calendarFirst = Calendar.getInstance();
    Calendar calendarSecond = Calendar.getInstance();
    
    calendarFirst.setTime(first);
    calendarSecond.setTime(second);
    // Counts each year as 365 days: when first is day 10 of the year after second's day 360, the
    // result is 365 + 10 - 360 = 15.
    difference = (calendarFirst.get(Calendar.YEAR) - calendarSecond.get(Calendar.YEAR)) * 365 +
    calendarFirst.get(Calendar.DAY_OF_YEAR) - calendarSecond.get(Calendar.DAY_OF_YEAR);
    
    return difference;
  }
  
}

//EOF
