/*
 * Collects the program's shared settings as interface fields, which Java makes public, static and
 * final, so any class can read them by name or implement the interface to use them unqualified.
 * Literal strings and ints are compile-time constants copied into each class that reads them, so
 * changing one only takes effect in classes recompiled afterwards. The date formats, fonts, paths
 * and icons are objects built once, in the order written, when the interface is first initialized.
 * The paths and the image icons are all built on CL_Path.getDefault(), and the icon files are read
 * from disk during that same initialization.
 */
package Constants;

import Util.CL_Path;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public interface CL_Constants
 {
  //GENERAL
  String         VERSION                = "2026.5.20";
  
  /**
   * All eight keys from here to YEARKEY begin with "ED", the same text as PREFIX1.
   */
  String         DECLAREDKEY            = "EDDECLAREDKEY";                                                                                         // key used to record the fact that the computer running the programm declared itself to the vendor
  String         PIRATEKEY              = "EDPIRATEKEY";                                                                                           // key for the pirates
  String         KEY                    = "EDKEY";                                                                                                 // register key for finding the programm
  String         LICENCEKEY             = "EDLICENCEKEY";                                                                                          // key representing the licence of the programm
  String         NAMEKEY                = "EDNAMEKEY";                                                                                             // key used to store the name of the user
  String         OKKEY                  = "EDOKKEY";                                                                                               // key used to store the ok register
  String         HTTPKEY                = "EDHTTPKEY";                                                                                             // key wich represents the completer
  String         YEARKEY                = "EDYEARKEY";                                                                                             // key which represents the date of the last upgrade
  String         DEFAULT_FILENAME_VIDEO = "easydraw.mov";                                                                                          // default file name for saving videos
  String         DEFAULT_FILENAME_SOUND = "easydraw.wav";                                                                                          // default file name for saving a sound
  
  // DATE FORMATS
  DateFormat     DATEFORMATddMMyyyy             = new SimpleDateFormat("dd/MM/yyyy"); // DD MM YYYY WITHOUT TIME
  /**
   * Each format in this block is one shared, mutable SimpleDateFormat object that keeps its
   * working calendar inside the instance. Threads must not format or parse with the same field at
   * the same time without coordinating.
   */
  DateFormat     DATEFORMATddMMyyyyHHmm         = new SimpleDateFormat("dd/MM/yyyy HH:mm"); // DATEFORMATddMMyyyy + TIME WITH HOUR AND MINUTES
  DateFormat     DATEFORMATddMMyyyyHHmmss       = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss"); // DATEFORMATddMMyyyyHHmm + TIME WITH HOUR, MINUTES AND SECONDS
  /**
   * In these patterns MM is the month, mm the minutes and HH the hour from 0 to 23, so 2:05 in the
   * afternoon formats as 14:05.
   */
  DateFormat     DATEFORMATHHmm                 = new SimpleDateFormat("HH:mm"); // TIME WITH HOUR AND MINUTES
  DateFormat     DATEFORMATHHmmss               = new SimpleDateFormat("HH:mm:ss"); // TIME WITH HOUR, MINUTES AND SECONDS
  /**
   * Month comes before day here, unlike the dd/MM formats above. SimpleDateFormat is lenient by
   * default, so parsing a dd/MM string such as "25/12/..." with this format does not fail.
   * Instead, month 25 rolls over to January two years later.
   */
  DateFormat     DATEFORMATMMddyyyy             = new SimpleDateFormat("MM/dd/yyyy"); // DATE WITHOUT TIME
  DateFormat     DATEFORMATMMddyyyyHHmm         = new SimpleDateFormat("MM/dd/yyyy HH:mm"); // DATEFORMATMMddyyyy + HOUR AND MINUTES
  DateFormat     DATEFORMATMMddyyyyHHmmss       = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss"); // DATEFORMATMMddyyyy + HOUR, MINUTES AND SECONDS
  /**
   * Has no separators: two month digits followed by four year digits, six characters in all, so
   * month 3 begins the string with "03".
   */
  DateFormat     DATEFORMATMMyyyy               = new SimpleDateFormat("MMyyyy");
  /**
   * Day digits come before month digits here and in the next two formats. Day 7 of month 3 gives
   * the year followed by "0703", while DATEFORMATyyyyMMdd gives the year followed by "0307", so a
   * stored value must be parsed back with the same order it was written in.
   */
  DateFormat     DATEFORMATyyyyddMM             = new SimpleDateFormat("yyyyddMM");
  DateFormat     DATEFORMATyyyyddMMHHmm         = new SimpleDateFormat("yyyyddMMHHmm");
  DateFormat     DATEFORMATyyyyddMMHHmmss       = new SimpleDateFormat("yyyyddMMHHmmss");
  /**
   * Year, month and day use fixed-width fields in this order, so with four-digit years the strings
   * from this group sort the same way as the moments they represent.
   */
  DateFormat     DATEFORMATyyyyMMdd             = new SimpleDateFormat("yyyyMMdd");
  DateFormat     DATEFORMATyyyyMMddHHmm         = new SimpleDateFormat("yyyyMMddHHmm");
  /**
   * Produces fourteen characters: four for the year, then two each for month, day, hour, minute
   * and second.
   */
  DateFormat     DATEFORMATyyyyMMddHHmmss       = new SimpleDateFormat("yyyyMMddHHmmss");
  
  // FONTS
  Font           FONT_ARIAL_ITALIC_11           = new Font("Arial Unicode MS",Font.ITALIC,11);
  /**
   * Every font in this block uses the same family name, with only style and point size changing.
   * If that family is not installed, the Font is still built and the runtime substitutes a default
   * font rather than throwing.
   */
  Font           FONT_ARIAL_BOLD_9              = new Font("Arial Unicode MS",Font.BOLD,9);
  Font           FONT_ARIAL_BOLD_10             = new Font("Arial Unicode MS",Font.BOLD,10);
  Font           FONT_ARIAL_BOLD_11             = new Font("Arial Unicode MS",Font.BOLD,11);
  Font           FONT_ARIAL_BOLD_14             = new Font("Arial Unicode MS",Font.BOLD,14);
  Font           FONT_ARIAL_BOLD_16             = new Font("Arial Unicode MS",Font.BOLD,16);
  Font           FONT_ARIAL_BOLD_18             = new Font("Arial Unicode MS",Font.BOLD,18);
  Font           FONT_ARIAL_BOLD_20             = new Font("Arial Unicode MS",Font.BOLD,20);
  Font           FONT_ARIAL_BOLD_24             = new Font("Arial Unicode MS",Font.BOLD,24);
  Font           FONT_ARIAL_BOLD_32             = new Font("Arial Unicode MS",Font.BOLD,32);
  Font           FONT_ARIAL_PLAIN_8             = new Font("Arial Unicode MS",Font.PLAIN,8);
  Font           FONT_ARIAL_PLAIN_9             = new Font("Arial Unicode MS",Font.PLAIN,9);
  Font           FONT_ARIAL_PLAIN_10            = new Font("Arial Unicode MS",Font.PLAIN,10);
  Font           FONT_ARIAL_PLAIN_11            = new Font("Arial Unicode MS",Font.PLAIN,11);
  Font           FONT_ARIAL_PLAIN_14            = new Font("Arial Unicode MS",Font.PLAIN,14);
  Font           FONT_ARIAL_PLAIN_16            = new Font("Arial Unicode MS",Font.PLAIN,16);
  Font           FONT_ARIAL_PLAIN_62            = new Font("Arial Unicode MS",Font.PLAIN,62);
  Font           FONT_ARIAL_PLAIN_18            = new Font("Arial Unicode MS",Font.PLAIN,18);
  Font           FONT_ARIAL_PLAIN_20            = new Font("Arial Unicode MS",Font.PLAIN,20);
  Font           FONT_ARIAL_BOLD_48             = new Font("Arial Unicode MS",Font.BOLD,48);
  Font           FONT_COURIER_PLAIN_12          = new Font("Courier",Font.PLAIN,12);
                 
  // PATHES        
  String         PATH_UPGRADE                   = CL_Path.getDefault() + "Upgrade/easydraw.txt";                                                   // upgrade folder
  /**
   * Each path is plain string concatenation onto CL_Path.getDefault(), so it forms a valid
   * location only if that prefix ends with a separator. PATH_UPGRADE names a file, easydraw.txt,
   * and shares that file name with URL_UPGRADE. Of the folders, only PATH_TEMP ends in "/", so a
   * file name can be appended to it directly, while the other three need a separator added first.
   */
  String         PATH_TEMP                      = CL_Path.getDefault() + "TEMP/";                                                                  // temp folder
  String         PATH_CLIPBOARD                 = CL_Path.getDefault() + "CLIPBOARD";                                                              // clipboard folder
  String         PATH_BACKGROUNDIMAGES          = CL_Path.getDefault() + "BACKGROUNDIMAGES";                                                       // background images folder
  String         PATH_COMPONENTS                = CL_Path.getDefault() + "COMPONENTS";                                                             // components folder
	               
  // URLS	          
  String         PREFIX1                        = "ED";                                                                                            //prefix to be unique key
  String         SOFTWARE                       = "EasyDraw";                                                                                      // name of the software
  /**
   * Seven of the ten addresses end with "LANGUAGE=" and are incomplete until a language code is
   * appended. URL_INSTALL ends with "?" and expects its whole query string to follow.
   */
  String         URL_DOWNLOADS                  = "https://www.vendor.example/downloads.aspx?LANGUAGE=";                                           // url for finding all the downloads
  String         URL_EUROPESOFTWARES            = "https://www.vendor.example/default.aspx?LANGUAGE=";                                             // url to display the home page
  String         URL_INSTALL                    = "https://activ.vendor.example/install.aspx?";                                                    // server for activating the Software
  /**
   * Like URL_UPGRADE, this address names one file and needs nothing appended.
   */
  String         URL_PIRATES                    = "https://www1.vendor.example/PIRATES/EDPIRATES.XML";                                             // url for finding the pirate XML file
  String         URL_SOFTWARE                   = "https://www.vendor.example/shareware-windows-macintosh-linux-solaris-easydraw/easydraw.aspx?LANGUAGE="; // url for finding the Software
  String         URL_SUPPORT                    = "https://e-commerce-support.vendor.example/default.aspx?LANGUAGE=";                              // url for finding the support site
  /**
   * Already carries SOFTWARE=ED, the same text as PREFIX1, ahead of the language parameter.
   */
  String         URL_ADVERTISING                = "https://redirections.vendor.example/redirections.aspx?SOFTWARE=ED&LANGUAGE=";                    // advertising page
  String         URL_UPGRADE                    = "https://www.vendor.example/UPGRADE/easydraw.txt";                                               // file containing the upgrades
  String         URL_TRANSLATE                  = "https://www.vendor.example/translation-international-artificial-intelligence/ia_translation.aspx?LANGUAGE="; // translation begin
  String         URL_IAMODELS                   = "https://dwnld.vendor.example/iamodels.aspx?LANGUAGE=";                                                                  // models of AI language and voice


  // MISC
  String         USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/64.0.3282.140 Safari/537.36 Edge/17.17134"; // browser user agent string
    
  // SPECIFIC
  int            ISNOFILES                      = 0;           // no files
  int            ISFILEIMAGE                    = 1;           // simple file or valid image
  int            ISDIRECTORYIMAGE               = 2;           // directory with valid images
  /**
   * Must stay above the icon fields because interface field initializers run in textual order and
   * cannot refer forward to a field by its simple name. The trailing "/" lets the icon file names
   * be appended directly.
   */
  String         imagePath                      = CL_Path.getDefault()+"Images/";
   
  // ICONS 25 x 25	  	  
  Icon           NEW25                          = new ImageIcon(imagePath + "new.png");
  /**
   * Each icon file is read from imagePath while the interface initializes. A missing or unreadable
   * file does not throw; it produces an icon whose width and height report -1.
   */
  Icon           IA25                           = new ImageIcon(imagePath + "ai.png");
  Icon           OPEN25                         = new ImageIcon(imagePath + "open.png");
  Icon           RESIZE25                       = new ImageIcon(imagePath + "resize.png");
  Icon           SAVE25                         = new ImageIcon(imagePath + "save.png");
  Icon           SAVEX25                        = new ImageIcon(imagePath + "savex.png");
  Icon           SAVEAS25                       = new ImageIcon(imagePath + "saveas.png");
  Icon           PRINT25                        = new ImageIcon(imagePath + "print.png");
  Icon           BATCH25                        = new ImageIcon(imagePath + "batch.png");
  Icon           CURSOR25                       = new ImageIcon(imagePath + "cursorblack.png");
  /**
   * From CURSOR25 to IMAGE25, each icon shares its name, minus the 25, with one of the element
   * numbers below. RECTSELECTION is the only element number without such an icon.
   */
  Icon           LINE25                         = new ImageIcon(imagePath + "line.png");
  Icon           CURVE25                        = new ImageIcon(imagePath + "curve.png");
  Icon           TRIANGLE25                     = new ImageIcon(imagePath + "triangle.png");
  Icon           ISOCELE25                      = new ImageIcon(imagePath + "isocele.png");
  Icon           CIRCLE25                       = new ImageIcon(imagePath + "circle.png");
  Icon           ELLIPSE25                      = new ImageIcon(imagePath + "ellipse.png");
  Icon           RECTANGLE25                    = new ImageIcon(imagePath + "rectangle.png");
  Icon           ROUNDRECTANGLE25               = new ImageIcon(imagePath + "roundrectangle.png");
  Icon           ARROW25                        = new ImageIcon(imagePath + "arrow.png");
  Icon           STAR25                         = new ImageIcon(imagePath + "star.png");
  Icon           HEXAGON25                      = new ImageIcon(imagePath + "hexagon.png");
  Icon           LIGHTNING25                    = new ImageIcon(imagePath + "lightning.png");
  Icon           BULL25                         = new ImageIcon(imagePath + "bull.png");
  Icon           HEART25                        = new ImageIcon(imagePath + "heart.png");
  Icon           TEXT25                         = new ImageIcon(imagePath + "text.png");
  Icon           DYNTEXT25                      = new ImageIcon(imagePath + "dyntext.png");
  Icon           AREATEXT25                     = new ImageIcon(imagePath + "areatext.png");
  Icon           IMAGE25                        = new ImageIcon(imagePath + "image.png");
  Icon           WHITE25                        = new ImageIcon(imagePath + "white.png");
  Icon           RED25                          = new ImageIcon(imagePath + "red.png");
  Icon           GREEN25                        = new ImageIcon(imagePath + "green.png");
  Icon           BLUE25                         = new ImageIcon(imagePath + "blue.png");
  Icon           YELLOW25                       = new ImageIcon(imagePath + "yellow.png");
  Icon           BLACK25                        = new ImageIcon(imagePath + "black.png");
  /**
   * The ten custom icons are blank 20 by 20 images whose TYPE_INT_ARGB pixels start at zero, which
   * is fully transparent. The ImageIcon type exposes getImage(), which an Icon field would not.
   * Each icon wraps its own BufferedImage, so painting into one leaves the other nine unchanged,
   * but every place that shows that shared field sees the change.
   */
  ImageIcon      CUSTOM25_1                     = new ImageIcon(new BufferedImage(20,20,BufferedImage.TYPE_INT_ARGB));
  ImageIcon      CUSTOM25_2                     = new ImageIcon(new BufferedImage(20,20,BufferedImage.TYPE_INT_ARGB));
  ImageIcon      CUSTOM25_3                     = new ImageIcon(new BufferedImage(20,20,BufferedImage.TYPE_INT_ARGB));
  ImageIcon      CUSTOM25_4                     = new ImageIcon(new BufferedImage(20,20,BufferedImage.TYPE_INT_ARGB));
  ImageIcon      CUSTOM25_5                     = new ImageIcon(new BufferedImage(20,20,BufferedImage.TYPE_INT_ARGB));
  ImageIcon      CUSTOM25_6                     = new ImageIcon(new BufferedImage(20,20,BufferedImage.TYPE_INT_ARGB));
  ImageIcon      CUSTOM25_7                     = new ImageIcon(new BufferedImage(20,20,BufferedImage.TYPE_INT_ARGB));
  ImageIcon      CUSTOM25_8                     = new ImageIcon(new BufferedImage(20,20,BufferedImage.TYPE_INT_ARGB));
  ImageIcon      CUSTOM25_9                     = new ImageIcon(new BufferedImage(20,20,BufferedImage.TYPE_INT_ARGB));
  ImageIcon      CUSTOM25_10                    = new ImageIcon(new BufferedImage(20,20,BufferedImage.TYPE_INT_ARGB));
  
  // NUMBERS ASSOCIATED TO THE ELEMENTS
  int            CURSOR                         = 100;
  /**
   * Element numbers run from 100 to 119 with no gaps. For example, CIRCLE minus CURSOR gives 5,
   * its position in this list counting from zero. Being compile-time constants, they can serve as
   * case labels in a switch.
   */
  int            LINE                           = 101;
  int            CURVE                          = 102;
  int            TRIANGLE                       = 103;
  int            ISOCELE                        = 104;
  int            CIRCLE                         = 105;
  int            ELLIPSE                        = 106;
  int            RECTANGLE                      = 107;
  int            ROUNDRECTANGLE                 = 108;
  int            ARROW                          = 109;
  int            STAR                           = 110;
  int            HEXAGON                        = 111;
  int            LIGHTNING                      = 112;
  int            BULL                           = 113;
  int            HEART                          = 114;
  int            TEXT                           = 115;
  int            DYNTEXT                        = 116;
  int            AREATEXT                       = 117;
  int            IMAGE                          = 118;
  int            RECTSELECTION                  = 119;
                 
  /**
   * Resolves to LINE, that is 101, at compile time.
   */
  int            DEFAULT_ELEMENT_TYPE           = LINE;
  Color          DEFAULT_ELEMENT_COLOR          = Color.BLACK;
  Color          HIGHLIGHT_COLOR                = Color.MAGENTA;
  /**
   * Serif is one of Java's logical font names and maps to a real font on every platform, so unlike
   * the family above it never needs a substitute.
   */
  Font           DEFAULT_FONT                   = new Font("Serif",Font.BOLD,12);
  /**
   * Stepping by 2 from 8 reaches 240 exactly, since (240 - 8) / 2 = 116 steps, giving 117 sizes
   * including both ends.
   */
  int            POINT_SIZE_MIN                 = 8; // MIN POINT SIZE
  int            POINT_SIZE_MAX                 = 240; // MAX POINT SIZE
  int            POINT_SIZE_STEP                = 2; // STEP IN POINTSIZE
                 
  // KEYS          
  String         NORMAL                         = "Normal";
  /**
   * Each value from here to PICKCOLOR5 is its field name spelled in mixed case, and the five
   * pick-color keys differ only in their final digit. As compile-time String constants, equal
   * literals are interned, but strings built at run time must still be compared with equals.
   */
  String         ZOOM                           = "Zoom";
  String         MOVESEE                        = "MoveSee";
  String         MOVE                           = "Move";
  String         ROTATE                         = "Rotate";
  String         REDIM                          = "Redim";
  String         SELECTION                      = "Selection";
  String         PICKCOLOR1                     = "PickColor1";
  String         PICKCOLOR2                     = "PickColor2";
  String         PICKCOLOR3                     = "PickColor3";
  String         PICKCOLOR4                     = "PickColor4";
  String         PICKCOLOR5                     = "PickColor5";
  /**
   * The only key in this block whose value is not spelled after its field name.
   */
  String         PRINT_FORMAT_PAGE_DEFAULT      = "Portrait";
  String         DEFAULT_DIRECTORY              = "";
  /**
   * A bare file name with no folder part, carrying the .ske extension.
   */
  String         DEFAULT_FILENAME               = "Sketch.ske";
 }
