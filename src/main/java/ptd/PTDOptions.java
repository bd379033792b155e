/*
 * Keeps application options in static fields and persists them as a text file of TAG=value lines.
 * loadFromFile reads the whole file, splits it on the platform line separator and passes each pair
 * to setOption, which matches one of three tags and stores the trimmed value. saveToFile writes
 * the same three tags back, but only over a file that already exists, and it expects the two
 * public fields to be non-null, which init ensures. checkEvalTimer records an encoded timestamp on
 * first use. After that it reports true when the stored time lies in the future or more than 30
 * days back.
 */
package ptd;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class PTDOptions
{

  public static  String m_DefaultWorkspace;
  public static  String m_LicenseKey;
  private static String m_EvalTimer = "";
  /**
   * Integer division truncates the day count, so 30.9 days still passes and 31 days does not.
   */
  private static final long m_MaxEvalDays = 30;

  static String TAG_DEFAULT_WORKSPACE = "PTD_DEFAULT_WORKSPACE";
  static String TAG_LICENSE_KEY = "PTD_LICENSE_KEY";
  static String TAG_EVAL_TIMER = "PTD_DATA_FLAGS";

  public PTDOptions()
  {

  }

  public static void init()
  {
    m_DefaultWorkspace = "";
    m_LicenseKey = "";
    m_EvalTimer = "";
  }

  public static int loadFromFile(String sFile)
  {
    File afile = new File(sFile);
    String sOpts = "";
    String sLine = "";
    String LineSep = System.getProperty("line.separator");
    String OptSep = "=";
    String sTag = "";
    String sValue = "";
    int i;
    int j;

    // A missing path or a directory returns 0 and leaves every field unchanged.
    if (afile == null) return 0;
    if (!afile.isFile()) return 0;

    // Reading stops at end of stream, where read() returns -1. A read failure keeps whatever was
    // read so far.
    try
    {
      int c=0;
      FileReader aReader = new FileReader(afile);
      while ((c=aReader.read()) >= 0)
        sOpts += (char)c;
    }
    catch (Exception e)
    {
      Main.debug_out(e.getMessage());
    }

    // With "\n" as the separator, "A=1\n\nB=2" sets A, skips the empty line through the else
    // branch, and leaves "B=2" for the step after the loop. A line with no '=' or with '=' at
    // index 0 is dropped, and a value may itself contain '=' because only the first one splits the
    // line.
    while ((i=sOpts.indexOf(LineSep)) >= 0)
    {
      if (i > 0)
      {
        sLine = sOpts.substring(0, i);
        if ((j = sLine.indexOf(OptSep)) > 0)
        {
          sTag = sLine.substring(0, j);
          sValue = sLine.substring(j+1);
          // setOption's 0 result for an unknown tag is not checked, so unknown tags are ignored.
          setOption(sTag, sValue);
        }
        sOpts = sOpts.substring(i+LineSep.length());
      }
      else
        sOpts = sOpts.substring(i+LineSep.length());
    }

    // Handles the last line when it has no trailing separator; if the text ended with a separator,
    // this is empty and nothing is set.
    sLine = sOpts;
    if ((j = sLine.indexOf(OptSep)) > 0)
    {
      sTag = sLine.substring(0, j);
      sValue = sLine.substring(j+1);
      setOption(sTag, sValue);
    }

    // Returns 1 whenever the file existed, even if reading failed partway.
    return 1;
  }

  public static int saveToFile(String sFile)
  {
    File afile = new File(sFile);
    String OptSep = "=";
    BufferedWriter aWriter;


    if (afile == null) return 0;
    // Saving never creates the file: when it does not exist yet, this returns 0 and nothing is
    // written.
    if (!afile.isFile()) return 0;

    try
    {
      // FileWriter truncates the file, so any line not held in these three fields is lost on save.
      aWriter = new BufferedWriter(new FileWriter(afile));
      aWriter.write(TAG_LICENSE_KEY);
      aWriter.write(OptSep);
      aWriter.write(m_LicenseKey);
      aWriter.newLine();
      aWriter.write(TAG_DEFAULT_WORKSPACE);
      aWriter.write(OptSep);
      aWriter.write(m_DefaultWorkspace);
      aWriter.newLine();
      aWriter.write(TAG_EVAL_TIMER);
      aWriter.write(OptSep);
      aWriter.write(m_EvalTimer);
      aWriter.newLine();
      aWriter.close();
    }
    catch (Exception e)
    {
      Main.debug_out(e.getMessage());
    }

    return 1;
  }

  public static int setOption(String sTag, String sValue)
  {

   // Trimming lets " PTD_LICENSE_KEY = abc " match and store "abc"; tags still match exactly and
   // case-sensitively.
   sTag = sTag.trim();
   sValue = sValue.trim();

   if (sTag.compareTo(TAG_DEFAULT_WORKSPACE) == 0)
   {
     m_DefaultWorkspace = sValue;
     return 1;
   }
   else if (sTag.compareTo(TAG_LICENSE_KEY) == 0)
   {
     m_LicenseKey = sValue;
     return 1;
   }
   else if (sTag.compareTo(TAG_EVAL_TIMER) == 0)
   {
     m_EvalTimer = sValue;
     return 1;
   }

   return 0;
  }

  public static String getFilePath(String sIn)
  {
    String Ret;
    String bSlash = "\\";
    String fSlash = "/";
    int bi = sIn.lastIndexOf(bSlash);
    int fi = sIn.lastIndexOf(fSlash);
    int i;

    // The later of the two separators wins. For a/b\c.txt the index is 3, so getFilePath gives
    // "a/b" and getFileFile gives "c.txt".
    i = (bi > fi) ? bi : fi;

    // With no separator, the whole input is returned, which is the same result getFileFile gives.
    if (i >= 0)
    {
      Ret = sIn.substring(0, i);
    }
    else
       Ret = sIn;

    return Ret;
  }

  public static String getFileFile(String sIn)
  {
    String Ret;
    String bSlash = "\\";
    String fSlash = "/";
    int bi = sIn.lastIndexOf(bSlash);
    int fi = sIn.lastIndexOf(fSlash);
    int i;

    i = (bi > fi) ? bi : fi;

    if (i >= 0)
    {
      Ret = sIn.substring(i+1);
    }
    else
       Ret = sIn;

    return Ret;
  }

  public static boolean checkEvalTimer()
  {
    // An empty timer means none was loaded. If the options file does not exist, the save below
    // does nothing and the next start takes this branch again.
    if (m_EvalTimer.length() <= 0)
    {
      // First Time: make timer and return to allow gui to run
      m_EvalTimer = makeEvalTimer();
      saveToFile(getOptionsFile());
      return false;
    }
    
    String CurrTimer = makeEvalTimer();

    // A stored time 31 days and 2 hours back gives 31, which exceeds the limit. A stored value
    // that is not valid base 22 makes Long.parseLong throw NumberFormatException out of this
    // method.
    long daydiff = calcDayDiff(m_EvalTimer, CurrTimer);

    if (daydiff < 0) return true;
    if (daydiff > m_MaxEvalDays) return true;

    return false;

  }

  // Encodes the current time as halved, offset milliseconds in base 22
  private static String makeEvalTimer()
  {
    long iMills = System.currentTimeMillis();
    iMills /= 2L;
    iMills += -538574848L;
    return Long.toString(iMills, 22);
  }

  /**
   * Reverses makeEvalTimer. The halving there drops the lowest bit, so the result can be one
   * millisecond below the original time.
   */
  private static long calcMillis(String s)
  {
    long iMills = Long.parseLong(s, 22);
    iMills -= -538574848L;
    iMills *= 2;
    return iMills;
  }

  private static long calcDayDiff(String s1, String s2)
  {
    long i1 = calcMillis(s1);
    long i2 = calcMillis(s2);
    long daydiff = (i2 - i1) / 86400000L;

    return daydiff;
  }

  public static String getOptionsFile()
  {
    // This is the file that checkEvalTimer saves to.
    String sOptsFile = Main.getAppDir() + "/ptd_options.dat";
    return sOptsFile;
  }

}
