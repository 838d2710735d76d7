/*
 * Keeps a numbered history of copies of a file in a Temp folder next to it, named base[nnnnn].ext,
 * where the copy with an X before the closing bracket, as in base[00003X].ext, is the selected
 * one. Methods find the selected index by scanning up from 1, move the X marker up or down by
 * renaming, hand out the path for the next copy, and delete or rename ranges of copies. All state
 * lives in file names on disk. Each method rebuilds the Temp path from _f and creates that folder
 * if it is absent, and addZero pads each index to five digits.
 */
package Util;

import java.io.File;

public class CL_Temp
{
  /**
   * Tells whether a plain copy one past the selected index exists, e.g. selected base[00003X].ext
   * makes it test base[00004].ext; getCurrentSelectedTempFile runs three times here, rescanning
   * the folder each time.
   */
  public static boolean existsNextTempFile(File _f)
  {
    String sExtension = CL_File.getExtension(_f);
    // The base name is the file name with the extension and its dot cut off, so "plan.png" gives
    // "plan".
    String sFilenameWithoutExtension = _f.getName().substring(0, _f.getName().length() -
      sExtension.length() - 1);
    
    // The parent path is the full path minus the name and one separator, so _f must carry a
    // directory part; a bare name makes the end index negative.
    String sDirectory = _f.getPath().substring(0, _f.getPath().length() - 
      _f.getName().length() - 1) + File.separator + "Temp";
    
    if(!new File(sDirectory).exists()) new File(sDirectory).mkdir();
    
    // The end index stops one character short of "]", which drops the X, so "[00003X]" gives
    // "00003".
    String sCurrent = getCurrentSelectedTempFile(_f).getPath().substring(
      getCurrentSelectedTempFile(_f).getPath().lastIndexOf("[") + 1,
      getCurrentSelectedTempFile(_f).getPath().lastIndexOf("]") - 1);
    
    File file = new File(sDirectory + File.separator + sFilenameWithoutExtension +
      "[" + addZero(Integer.parseInt(sCurrent)+1) + "]." + sExtension);
        
    return file.exists();
  }
  
  /**
   * True when the selected copy exists and either is not index 1, or is index 1 while the plain
   * copy from getAfterTempFile, here base[00002].ext, is absent; false otherwise.
   */
  public static boolean existsPreviousTempFile(File _f)
  {
    if((getCurrentSelectedTempFile(_f).getName().contains("[00001X]") &&
      getCurrentSelectedTempFile(_f).exists() && !getAfterTempFile(_f).exists()) ||
      (!getCurrentSelectedTempFile(_f).getName().contains("[00001X]") &&
      getCurrentSelectedTempFile(_f).exists())) return true;
    
    return false;
  }
  
  /**
   * Uses the same index arithmetic as existsNextTempFile but returns the base[n+1].ext path
   * without checking that it exists.
   */
  public static File getNextTempFile(File _f)
  {
    String sExtension = CL_File.getExtension(_f);
    String sFilenameWithoutExtension = _f.getName().substring(0, _f.getName().length() -
      sExtension.length() - 1);
    
    String sDirectory = _f.getPath().substring(0, _f.getPath().length() - 
      _f.getName().length() - 1) + File.separator + "Temp";
    
    if(!new File(sDirectory).exists()) new File(sDirectory).mkdir();
    
    String sCurrent = getCurrentSelectedTempFile(_f).getPath().substring(
      getCurrentSelectedTempFile(_f).getPath().lastIndexOf("[") + 1,
      getCurrentSelectedTempFile(_f).getPath().lastIndexOf("]") - 1);
    
    return new File(sDirectory + File.separator + sFilenameWithoutExtension +
      "[" + addZero(Integer.parseInt(sCurrent)+1) + "]." + sExtension);
  }
  
  /**
   * Picks the path where the next copy should be written, and renames and deletes files so that
   * this path becomes the selected one; with nothing at index 1 it returns base[00001X].ext.
   */
  public static File getNextSelectedTempFile(File _f)
  {
    String sExtension = CL_File.getExtension(_f);
    String sFilenameWithoutExtension = _f.getName().substring(0, _f.getName().length() -
      sExtension.length() - 1);
    
    String sDirectory = _f.getPath().substring(0, _f.getPath().length() - 
      _f.getName().length() - 1) + File.separator + "Temp";
    
    if(!new File(sDirectory).exists()) new File(sDirectory).mkdir();
    
    int i = 1;
    
    File xFile = new File(sDirectory + File.separator + sFilenameWithoutExtension +
      "[" + addZero(i) + "X]." + sExtension);
    File plainFile = new File(sDirectory + File.separator + sFilenameWithoutExtension +
      "[" + addZero(i) + "]." + sExtension);
    if(!xFile.exists() && !plainFile.exists()) return new File(sDirectory +
      File.separator + sFilenameWithoutExtension + "[" + addZero(i) + "X]." +
      sExtension);
    // Walks up past plain copies until index i has an X copy or has no plain copy.
    while(!xFile.exists() && plainFile.exists())
    {
      i++;
      xFile = new File(sDirectory + File.separator + sFilenameWithoutExtension +
        "[" + addZero(i) + "X]." + sExtension);
      plainFile = new File(sDirectory + File.separator + sFilenameWithoutExtension +
        "[" + addZero(i) + "]." + sExtension);
    }
    // The marker is taken off index i before the new X path is handed out.
    if(xFile.exists()) xFile.renameTo(plainFile);
    plainFile = new File(sDirectory + File.separator + sFilenameWithoutExtension +
      "[" + addZero(i+1) + "]." + sExtension);
    // A plain copy at i+1 means the selection was not at the end: with [00001], [00002X] and
    // [00003], i is 2, [00002X] becomes [00002], then [00002] and [00003] are deleted and [00002X]
    // is returned.
    if(plainFile.exists())
    {
      deleteTempFilesAfterIncrement(_f, i);
      return new File(sDirectory + File.separator + sFilenameWithoutExtension +
        "[" + addZero(i) + "X]." + sExtension);
    }
    // At the end of the history, e.g. [00001] and [00002X], the new path is [00003X].
    return new File(sDirectory + File.separator + sFilenameWithoutExtension +
      "[" + addZero(i+1) + "X]." + sExtension);
  }
  
  /**
   * Runs the same scan as getNextSelectedTempFile without renaming anything, and returns the plain
   * path one past the index where it stops.
   */
  public static File getAfterTempFile(File _f)
  {
    String sExtension = CL_File.getExtension(_f);
    String sFilenameWithoutExtension = _f.getName().substring(0, _f.getName().length() -
      sExtension.length() - 1);
    
    String sDirectory = _f.getPath().substring(0, _f.getPath().length() - 
      _f.getName().length() - 1) + File.separator + "Temp";
    
    if(!new File(sDirectory).exists()) new File(sDirectory).mkdir();
    
    int i = 1;
    File xFile = new File(sDirectory + File.separator + sFilenameWithoutExtension +
      "[" + addZero(i) + "X]." + sExtension);
    File plainFile = new File(sDirectory + File.separator + sFilenameWithoutExtension +
      "[" + addZero(i) + "]." + sExtension);
    
    while(!xFile.exists() && plainFile.exists())
    {
      i++;
      xFile = new File(sDirectory + File.separator + sFilenameWithoutExtension +
        "[" + addZero(i) + "X]." + sExtension);
      plainFile = new File(sDirectory + File.separator + sFilenameWithoutExtension +
        "[" + addZero(i) + "]." + sExtension);
    }
    
    plainFile = new File(sDirectory + File.separator + sFilenameWithoutExtension +
      "[" + addZero(i+1) + "]." + sExtension);

    return plainFile;
  }
  
  /**
   * Returns the X-marked path one past where the same scan stops, and touches no files.
   */
  public static File getAfterSelectedTempFile(File _f)
  {
    String sExtension = CL_File.getExtension(_f);
    String sFilenameWithoutExtension = _f.getName().substring(0, _f.getName().length() -
      sExtension.length() - 1);
    
    String sDirectory = _f.getPath().substring(0, _f.getPath().length() - 
      _f.getName().length() - 1) + File.separator + "Temp";
    
    if(!new File(sDirectory).exists()) new File(sDirectory).mkdir();
    
    int i = 1;
    File xFile = new File(sDirectory + File.separator + sFilenameWithoutExtension +
      "[" + addZero(i) + "X]." + sExtension);
    File plainFile = new File(sDirectory + File.separator + sFilenameWithoutExtension +
      "[" + addZero(i) + "]." + sExtension);
    while(!xFile.exists() && plainFile.exists())
    {
      i++;
      xFile = new File(sDirectory + File.separator + sFilenameWithoutExtension +
        "[" + addZero(i) + "X]." + sExtension);
      plainFile = new File(sDirectory + File.separator + sFilenameWithoutExtension +
        "[" + addZero(i) + "]." + sExtension);
    }
    return new File(sDirectory + File.separator + sFilenameWithoutExtension +
      "[" + addZero(i+1) + "X]." + sExtension);
  }
  
  /**
   * Returns the X-marked path at the first index that has an X copy or lacks a plain copy; with
   * [00001] and [00002X] it gives base[00002X].ext, and with an empty folder base[00001X].ext,
   * which may not exist.
   */
  public static File getCurrentSelectedTempFile(File _f)
  {
    String sExtension = CL_File.getExtension(_f);
    String sFilenameWithoutExtension = _f.getName().substring(0, _f.getName().lastIndexOf("."));
    
    String sDirectory = _f.getPath().substring(0, _f.getPath().length() - 
      _f.getName().length() - 1) + File.separator + "Temp";
    
    if(!new File(sDirectory).exists()) new File(sDirectory).mkdir();
    
    int i = 1;
    File xFile = new File(sDirectory + File.separator + sFilenameWithoutExtension +
      "[" + addZero(i) + "X]." + sExtension);
    File plainFile = new File(sDirectory + File.separator + sFilenameWithoutExtension +
      "[" + addZero(i) + "]." + sExtension);
    // Because i is incremented after the names are built, the first pass rebuilds index 1 and each
    // later pass tests the previous pass's index, so the loop stops on the same index as the other
    // scans.
    while(!xFile.exists() && plainFile.exists())
    {
      xFile = new File(sDirectory + File.separator + sFilenameWithoutExtension +
        "[" + addZero(i) + "X]." + sExtension);
      plainFile = new File(sDirectory + File.separator + sFilenameWithoutExtension +
        "[" + addZero(i) + "]." + sExtension);
      i++;
    }
    return xFile;
  }
  
  /**
   * Moves the marker down one index: [nX] becomes [n], then [n-1] becomes [n-1X], and index 1 is
   * left unchanged. _f must be an X-marked name, because the character before "]" is dropped when
   * the number is read.
   */
  public static void decCurrentSelectedTempFile(File _f) 
  {
    String sCurrent = _f.getPath().substring(_f.getPath().lastIndexOf("[") + 1,
      _f.getPath().lastIndexOf("]") - 1);
    if(Integer.parseInt(sCurrent) > 1)
    {
      // replace swaps every occurrence of the bracket text anywhere in the path.
      File plainFile = new File(_f.getPath().replace("[" + sCurrent + "X]",
        "[" + sCurrent + "]"));
      File previousFile = new File(_f.getPath().replace("[" + sCurrent + "X]",
        "[" + addZero(Integer.parseInt(sCurrent)-1) + "]"));
      File previousXFile = new File(_f.getPath().replace("[" + sCurrent + "X]",
        "[" + addZero(Integer.parseInt(sCurrent)-1) + "X]"));
      if (_f.exists()) _f.renameTo(plainFile);
      if (previousFile.exists()) previousFile.renameTo(previousXFile);
    }
  }
  
  /**
   * Moves the marker up one index with the same renames as decCurrentSelectedTempFile and no upper
   * bound; the current copy loses its X even when [n+1] is missing.
   */
  public static void incCurrentSelectedTempFile(File _f) 
  {
    String sCurrent = _f.getPath().substring(_f.getPath().lastIndexOf("[") + 1,
      _f.getPath().lastIndexOf("]") - 1);
    File plainFile = new File(_f.getPath().replace("[" + sCurrent + "X]",
      "[" + sCurrent + "]"));
    File nextFile = new File(_f.getPath().replace("[" + sCurrent + "X]",
      "[" + addZero(Integer.parseInt(sCurrent)+1) + "]"));
    File nextXFile = new File(_f.getPath().replace("[" + sCurrent + "X]",
      "[" + addZero(Integer.parseInt(sCurrent)+1) + "X]"));
    if (_f.exists()) _f.renameTo(plainFile);
    if (nextFile.exists()) nextFile.renameTo(nextXFile);
  }
  
  /**
   * Renames every copy of _f's base name in Temp to _sRacine and keeps the bracket suffix and
   * extension, e.g. plan[00002X].png becomes copy[00002X].png when _sRacine is "copy".
   */
  public static void renumerateTempFiles(File _f, String _sRacine) 
  {
    String sExtension = CL_File.getExtension(_f);
    String sDirectory = _f.getPath().substring(0, _f.getPath().length() - _f.getName().length() - 1) +
      File.separator + "Temp";
    String sFilenameWithoutExtension = _f.getName().substring(0, _f.getName().length() - sExtension.length()-1);
    if(!new File(sDirectory).exists()) new File(sDirectory).mkdir();
    File[] files = new File(sDirectory).listFiles();
    for(int i=0; i<files.length; i++)
    {
      // The "[" after the base keeps out names that only begin with the base, such as
      // plan2[00001].png.
      if(files[i].getName().startsWith(sFilenameWithoutExtension + "["))
      {
        String sEndOfFilename = files[i].getName().substring(files[i].
          getName().lastIndexOf("["), files[i].getName().length());
        File renamedFile = new File(sDirectory + File.separator + _sRacine +
          sEndOfFilename);
        if(files[i].exists()) files[i].renameTo(renamedFile);
      }
    }
  }
  
  /**
   * Deletes every file in Temp whose name starts with the base name followed by "[", whatever its
   * index or marker.
   */
  public static void deleteTempFiles(File _f) 
  {
    String sFilenameWithoutExtension = _f.getName().substring(0, _f.getName().lastIndexOf("."));
    String sDirectory = _f.getPath().substring(0, _f.getPath().length() - _f.
      getName().length() - 1) + File.separator + "Temp";
    if(!new File(sDirectory).exists()) new File(sDirectory).mkdir();
    File[] files = new File(sDirectory).listFiles();
    for(int i=0; i<files.length; i++)
    {
      if(files[i].getName().startsWith(sFilenameWithoutExtension + 
        "[") && files[i].exists()) files[i].delete();
    }
  }
  
  /**
   * Deletes copies from index _n upward in both plain and X form, and stops at the first index
   * where neither exists, so copies after a gap remain.
   */
  public static void deleteTempFilesAfterIncrement(File _f, int _n) 
  {
    String sExtension = CL_File.getExtension(_f);
    String sFilenameWithoutExtension = _f.getName().substring(0, _f.getName().lastIndexOf("."));
    String sDirectory = _f.getPath().substring(0, _f.getPath().length() - _f.
      getName().length() - 1) + File.separator + "Temp";
    if(!new File(sDirectory).exists()) new File(sDirectory).mkdir();
    int i = _n;
    File xFile = new File(sDirectory + File.separator + sFilenameWithoutExtension +
      "[" + addZero(i) + "X]." + sExtension);
    File plainFile = new File(sDirectory + File.separator + sFilenameWithoutExtension +
      "[" + addZero(i) + "]." + sExtension);
    while(xFile.exists() || plainFile.exists())
    {
      if(xFile.exists()) xFile.delete();
      if(plainFile.exists()) plainFile.delete();
      i++;
      xFile = new File(sDirectory + File.separator + sFilenameWithoutExtension +
        "[" + addZero(i) + "X]." + sExtension);
      plainFile = new File(sDirectory + File.separator + sFilenameWithoutExtension +
        "[" + addZero(i) + "]." + sExtension);
    }
  }
  
  //addZero 5 to 00005
  private static String addZero(int _i)
  {
                                                                                  // Values from 10000 on get no padding, and every
                                                                                  // value below 10, zero and negatives included, takes
                                                                                  // this branch, so 0 gives "00000".
                                                                                  if(_i<10) return "0000" +_i; 
    if(_i<100 && _i>9) return "000" + _i; 
    if(_i<1000 && _i>99) return "00" + _i;
    if(_i<10000 && _i>999) return "0" + _i;
    else return _i+"";
  }
  
}

//EOF
